package lawson.jed;

/**
 * A FieldValue object consists of a field identifier and its value.
 * <p>
 * You must provide an id or name and a value.
 * <p>
 * The constructor is would be
 * {@code <pre> FieldValue(String ID/Name, String Value)</pre>}
 * <p>
 *
 * @see lawson.jed.FormField
 * @see lawson.jed.FieldInfo
 */
public class FieldValue {
    /**
     * Exactly one of fldId and fldName is set by setIdOrName, chosen by whether the string starts
     * with '_'; the other stays null.
     */
    private String fldId;
    private String fldName;
    String keyNumber;

    String value;
    String superKeyNumber;
    int detailLine;

    /**
     * Constructs a FieldValue object with the default of zero for its
     * detail line.
     */
    public FieldValue() {
        this(null, null, 0);
    }

    /**
     * Constructs a FieldValue object with the default of zero for its detail line, unless the id
     * names a line.
     *
     * @param id is the Jed DataInfo id or the name for the field.
     *           Ids start with '_'; a ':' may be followed by a detail line number.
     * @param value is the string containing the value of the field.
     */
    public FieldValue(String id, String value) {
        this(id, value, 0);
    }

    /**
     * Construct a FieldValue object with the detail line number as a parameter.
     *
     * @param id is the Jed DataInfo id or the name for the field.
     *           Ids start with '_'; a ':' may be followed by a detail line number.
     * @param value is the string containing the value of the field.
     * @param detailLine is the integer detail line (zero based).
     */
    public FieldValue(String id, String value, int detailLine) {
        // A null id leaves both id and name null and keeps the given detail line; a line after a
        // colon in the id replaces it.
        this.detailLine = detailLine;
        setIdOrName(id);
        this.value = value;
    }

    /**
     * Private internal method to parse for the identifier or name of the field
     * and the detail line number following a colon.
     *
     * @param idOrName is the ID.
     */
    private void setIdOrName(String idOrName) {
        // A non-null id must be non-empty, because charAt(0) throws
        // StringIndexOutOfBoundsException on an empty string.
        if (idOrName != null) {
            int colon = idOrName.indexOf(':');
            if (idOrName.charAt(0) == '_') {
                // The text before the colon becomes the id, and the text after it is parsed as the
                // line: "_ABC:3" gives id "_ABC" and detail line 3.
                if (colon > 0) {
                    setId(idOrName.substring(0, colon));
                    try {
                        // A suffix that does not parse, such as "_ABC:" or "_ABC:x", is ignored.
                        // The id is still set and detailLine keeps its current value.
                        detailLine = Integer.parseInt(idOrName.substring(colon + 1));
                    } catch (Exception e) {
                    }
                }
                else {
                    setId(idOrName);
                }
            }
            else {
                // A colon at index 0 fails the colon > 0 test, so ":3" is kept whole as the name.
                // "QTY:2" gives name "QTY" and detail line 2.
                if (colon > 0) {
                    setName(idOrName.substring(0, colon));
                    try {
                        detailLine = Integer.parseInt(idOrName.substring(colon + 1));
                    } catch (Exception e) {
                    }
                }
                else {
                    setName(idOrName);
                }
            }
        }
    }

    /**
     * Returns the ID of this instance.
     */
    public String getId() {
        return fldId;
    }

    /**
     * Sets the ID of this instance.
     * @param anId is the ID.
     */
    public void setId(String anId) {
        fldId = anId;
    }

    /**
     * Returns the name of this instance.
     */
    public String getName() {
        return fldName;
    }

    /**
     * Sets the name of this instance.
     * @param aName is the name.
     */
    public void setName(String aName) {
        fldName = aName;
    }

    /**
     * Returns the value assigned to this instance.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of this instance.
     * @param aValue is the value.
     */
    public void setValue(String aValue) {
        value = aValue;
    }

    /**
     * Returns the key number of this instance.
     */
    public String getKeyNumber() {
        return keyNumber;
    }

    /**
     * Returns the super key number of this instance.
     */
    public String getSuperKeyNumber() {
        return superKeyNumber;
    }

    /**
     * Sets the key number of this instance.
     * @param key is the key.
     */
    public void setKeyNumber(String key) {
        keyNumber = key;
    }

    /**
     * Sets the super key number of this instance.
     * @param superKey is the super key.
     */
    public void setSuperKeyNumber(String superKey) {
        superKeyNumber = superKey;
    }

    /**
     * Returns the detail line number of this instance.
     */
    public int getDetailLine() {
        return detailLine;
    }

    /**
     * Sets the detail line number of this instance.
     * @param aDetailLine is the detail line.
     */
    public void setDetailLine(int aDetailLine) {
        detailLine = aDetailLine;
    }

    /**
     * Determines whether this instance is for a super key field only.
     */
    boolean superKeyOnly = true;

    /**
     * This flag starts true and stays true until setSuperKeyOnly(false) is called.
     */
    boolean superKeyOnly() {
        return superKeyOnly;
    }

    /**
     * Sets whether this instance is for a super key.
     * @param superKey is the state of a super key.
     */
    void setSuperKeyOnly(boolean superKey) {
        superKeyOnly = superKey;
    }

    /**
     * Determines whether this instance is for a key field only.
     */
    boolean keyOnly = true;

    /**
     * This flag starts true and stays true until setKeyOnly(false) is called.
     */
    boolean keyOnly() {
        return keyOnly;
    }

    /**
     * Sets whether this instance is for a key.
     * @param key is the state of the key.
     */
    void setKeyOnly(boolean key) {
        keyOnly = key;
    }

    /**
     * Returns a String object representing this FieldValue object's value.
     */
    public String toString() {
        // superKeyNumber and the two flags are left out of this text.
        return new StringBuffer("FieldValue [id=").append(fldId)
        .append(" name=").append(fldName)
        .append(" key=").append(keyNumber)
        .append(" value=").append(value)
        .append(" line=").append(detailLine)
        .append("]")
        .toString();
    }
}
