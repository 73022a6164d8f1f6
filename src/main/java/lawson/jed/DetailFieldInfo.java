package lawson.jed;

/**
 * Extends the functionality of FieldInfo creating a discrete class for Detail
 * fields.
 */
public
interface DetailFieldInfo extends FieldInfo
{
    /**
     * Returns whether the field's values have been changed.
     * It is up to the application to reset this flag.
     * @param line the number of the persistent detail line if persistent.
     * For new lines, this is just the index of the new line
     * @return true if field's value has been changed
     */
    public boolean getUpdated(int line);

    /**
     * Sets the flag indicating whether the field's value has changed.
     * @param line the number of the persistent detail line if persistent.
     * For new lines, this is just the index of the new line
     * @param value new updated status - true if value has changed
     */
    public void setUpdated(int line, boolean value);

    /**
     * Returns this field's value.
     * @param line the number of the persistent detail line if persistent.
     * For new lines, this is just the index of the new line
     * @return field's value, or null if invalid index
     */
    public String getValue(int line);

    /**
     * Returns this field's value.
     * @param index detail line number where this field resides
     * @param image true if the initial image is wanted for unviewed data
     * @return this field's value, or null if invalid index
     */
    public String getValue(int index, boolean image);

    /**
     * Sets this field's value.
     * @param line the number of the persistent detail line if persistent.
     * For new lines, this is just the index of the new line
     * @param value field's value.
     */
    public void setValue(int line, String value);

    /**
     * Returns this field's initial value.
     * Used to retrieve unviewed data in Quick review
     */
    public String getInitialValue(int line);

    /**
     * Sets this field's initial value.
     * Used to set unviewed data in Quick review
     */
    public void setInitialValue(int line, String value);

    /**
     * Returns the number of lines this detail field contains.
     * @return number of lines
     */
    public int getNumberOfLines();

}
