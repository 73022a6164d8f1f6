package lawson.jed;

import java.awt.Point;

/**
 * This interface is implemented by the object that receive form definition
 * data. The methods are called as the producer runs through the definition.
 * Each of these methods may be called more than once per form definition.
 * <p>
 * The definition should be received in the order that the method calls are made.
 * Re-declarations should overlay those previous to it as the new values can be
 * considered to be the current values for the fields.
 *
 * @see lawson.jed.FormDefnProducer
 * @see lawson.jed.JavaDefnProducer
 * @see lawson.jed.PEDDefnProducer
 */
public interface FormDefnConsumer {

    /**
     * Indicates that the form definition is beginning.
     *
     * <p>
     * <ul>
     * <li> Initialize data structures to hold information from the form.
     * <li> Will precede any other consumer calls.
     * </ul>
     */
    void createNewForm(ScreenInfo scrInfo);

    /**
     * Identifies a called window for consideration when expand a key value or data value.
     *
     * @param theForm is a form referred to in the form definition.
     */
    void addLocalForm(LocalForm theForm);

    /**
     * Identifies a new region for the form definition.
     *
     * <p>A region is a rectangular area as part of a form. Key, detail, and function
     * areas are typical regions which are direct subregions of a form.
     */
    void createFormRegion(FormRegion rgn);

    /**
     * Active detail starts. Fields declared after this call until the detail ends
     * should be put into the data structures for fields that are detail fields.
     *
     * <p>
     * <ul>
     *<li>Optional when the form contains no detail.
     * </ul>
     */
    void startDetailRegion(FormRegion rgn);

    /**
     * Active detail ends. Fields declared after the detail has ended should
     * not be put into the detail data structure.
     */
    void endDetailRegion();

    /**
     * Declares a label originating in the form.
     *
     * @param label is the label data.
     */
    void createFormLabel(FormLabel label);

    /**
     * Declares a field originating in the form.
     *
     * @param fieldInfo is the field data.
     */
    void createFormField(FormField fieldInfo);

    /**
     * Announces a field location and length placing it into the
     * required place for a form.
     *
     * @param fieldId is the field identifier.
     * @param row is the field row.
     * @param col is the field column.
     * @param fieldLength is the field length.
     * @param alignment is the field alignment.
     */
    void setFieldLocation(String fieldId, int row, int col, int fieldLength, String alignment);

    /**
     * Declares a temporary field for intermediate values.
     *
     * @param fld is the field data.
     */
    void createUserField(FormField fld);

    /**
     * Declares a menu.
     *
     * Optional, when a screen does not have menus.
     *
     * @param menu is the menu that is being used.
     */
    void createFormMenu(FormMenu menu);

    /**
     * Declares a translation field.
     *
     * @param fld is the field data.
     */
    void createTranslationField(FormField fld);

    /**
     * Creates a new rectangle in the Java client.
     *
     * @param rectangle is the rectangle data.
     */
    void createRectangle(FormRectangle rectangle);

    /**
     * Adds an item to a field.
     *
     * @param value is the value associated to this item.
     * @param text is the text for the item.
     * @param description is the description of the item.
     */
    void addItem(String value, String text, String description);

    /**
     * Adds a translated value for a previously defined item.
     *
     * @param value is the value of item.
     * @param valueType is the translation name.
     * @param translatedValue is the translated value itself.
     */
    void addValueTranslation(String value, String valueType, String translatedValue);

    /**
     * Adds a range to a field.
     *
     * @param fldId is the field identifier.
     * @param minMax is a point with the minimum and maximum for the range.
     */
    void addRangeItem(String fldId, Point minMax);

    /**
     * Sets the username for the form.
     */
    void setUserName(String user);

} // end interface FormDefnConsumer
