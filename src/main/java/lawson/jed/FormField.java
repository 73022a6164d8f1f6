package lawson.jed;

import java.util.Vector;

/**
 * An Object that maintains basic information about a form field.
 * A field can have one of the following types:
 * <ul>
 * <li> TEXT (FormField.TEXT) - Text input/output field.
 * <li> OUTPUT (FormField.OUTPUT) - Text output only field.
 * <li> TOOLBAR (FormField.TOOLBAR) - Toolbar field.
 * <li> SYSTEM (FormField.SYSTEM) - System display field.
 * <li> FORM_BUTTON (FormField.FORM_BUTTON) - Text button.
 * <li> CHOICE_LIST (FormField.CHOICE_LIST) - Drop down choice list.
 * <li> HIDDEN (FormField.HIDDEN) - Hidden field.
 * <li> HIDDEN_KEY (FormField.HIDDEN_KEY) - Hidden key field.
 * <li> FUNCTION_CODE (FormField.FUNCTION_CODE) - Function code field.
 * <li> OUTPUT_DATE (FormField.OUTPUT_DATE) - Output only date field.
 * <li> OUTPUT_CHOICE_LIST (FormField.OUTPUT_CHOICE_LIST) - Output field related to a choice list.
 * <li> TAB_LABEL_FLAG (FormField.TAB_LABEL_FLAG) - Tab label flag field.
 * </ul>
 *
 * <p>When a field is part of a form, a specific row, column position and size
 * is set for the field. These attributes determine where the field is located
 * and how much of the form needs to be used to display the field.
 *
 * The reset method is used to return the FormField instance to its default state.
 */
public class FormField implements Cloneable
{
  /**
   * Codes stored in fieldType. Each value from 1 to 12 is distinct, so fieldType is compared by
   * plain equality.
   */
  public final static short TEXT = 1;
  public final static short OUTPUT = 2;
  public final static short TOOLBAR = 3;
  public final static short FORM_BUTTON = 4;
  public final static short CHOICE_LIST = 5;
  public final static short HIDDEN = 6;
  public final static short SYSTEM = 7;
  public final static short HIDDEN_KEY = 8;
  public final static short FUNCTION_CODE = 9;
  public final static short OUTPUT_DATE = 10;
  public final static short OUTPUT_CHOICE_LIST = 11;
  public final static short TAB_LABEL_FLAG = 12;

  /**
   * Codes for editType. reset() stores TEXT in editType, which has the same value (1) as ANY.
   */
  public final static short ANY     = 1;
  public final static short UPPER   = 2;
  public final static short LOWER   = 3;
  public final static short NUMERIC = 4;
  public final static short DATE    = 5;
  public final static short SIGNED  = 6;

  /**
   * Same values as FormLabel.LEFT, CENTER and RIGHT.
   */
  public final static short LEFT   = 1;
  public final static short CENTER = 2;
  public final static short RIGHT  = 3;

  public String id;                  // The location ID string associated with this field
  public String name;                // The logical name associated with this field
  public String keyNumber;           // Key number of the field
  public String superKeyNumber;
  public String fc;                  // Function code associated with the field
  public String token;               // Hidden field input's token
  public String translateField;      // Field on form that defines choice list or toolbar translation
  public Vector valFldNbrs;          // Validation field numbers
  public String fieldBtn;            // Field number of the field button associated with this field
  public int row;                    // Row of the field's position
  public int column;                 // Column of the field's position
  public short fieldType;            // Field types... (see note above)
  public String fieldTypeName;       // type name text for field in toolbar
  public short editType;
  public short size = 10;
  public short decimal;
  public short align = LEFT;         // Field alignment
  public String label;               // Describes the field or text of a button
  public String value;               // Value associated with the field
  public String description;         // Description of the field
  public boolean isUserDefined = false;
  public boolean isKey = false;      // True if the field is a key field
  public boolean isFunctionCode = false; // True if the field is the function code field
  public String defaultKN;           // Default key number for the field
  public String parent;              // Field controlling scope
  public String detailRegion;        // determine which detail region it belongs to if it is a detail field
  public Vector itemLabels;
  public Vector itemValues;
  public Vector itemRanges;
  public Vector translateValues;
  public Vector detailLocations;     // Holds information for each detail location
  public Vector fldValues;           // List of values for a choice list output
  public Vector detailOccurs;        // Occurrence number of each detail location
  public boolean required;
  /**
   * Ten per-field flags. reset() sets every one back to false.
   */
  boolean[] fldFlags = new boolean[FieldInfo.FLDFLAG_CNT];
  String defineForm;
  boolean dtlHeaderField;            // Indicates whether the field is a detail panel hidden field
  /**
   * -1 is both the initial value and the value reset() restores.
   */
  short occurs = -1;
  private short maxLen;			

  /**
    * Resets the field to its default state.
    */
  public void reset()
  {
    id = null;
    name = null;
    keyNumber = null;
    row = 0;
    column = 0;
    fieldType = TEXT;
    editType = TEXT;
    size = 10;
    decimal = 0;
    align = LEFT;
    label = null;
    fc = null;
    token = null;
    value = null;
    description = null;
    translateField = null;

    // valFldNbrs is created lazily by addValFldNbr, so it may be null here. Its elements are
    // cleared before the reference is dropped. A shallow clone holding the same Vector is emptied
    // as well.
    if (valFldNbrs != null)
      valFldNbrs.removeAllElements();

      valFldNbrs = null;   
 
    isKey = false;
    isFunctionCode = false;
    isUserDefined = false;
    parent = null;
    detailRegion = null;
    // Like valFldNbrs, these vectors may be null here, so each is null-checked.
    // They are emptied in place, which also empties them for any clone that shares them.
    if (itemLabels != null)
      itemLabels.removeAllElements();
    if (itemValues != null)
      itemValues.removeAllElements();
    if (itemRanges != null)
      itemRanges.removeAllElements();
    // translateValues is emptied but its reference is kept, so later adds go into the same Vector.
    if (translateValues != null)
      translateValues.removeAllElements();
    itemLabels = null;
    itemValues = null;
    itemRanges = null;
    if (detailLocations != null)
      detailLocations.removeAllElements();
    detailLocations = null;
    defineForm = null;
	
      // Restores knImport to its initial value of true.
      setKNImport(true);
     maxLen = 0;     
    // After reset() a field is required, while a newly constructed field starts with required
    // false.
    required = true;
    dtlHeaderField = false;
    occurs = -1;
    for (int i=0; i < fldFlags.length; i++)
      fldFlags[i] = false;
  }

  /**
    * To String Method.
    * @return a string representation of the field's instance variables.
    */
  public String toString()
  {
    return new StringBuffer("FormField [id=")             //$NON-NLS-1$
      .append(id)                    
      .append(" name=")              //$NON-NLS-1$
      .append(name)
      .append(" key=")               //$NON-NLS-1$
      .append(keyNumber)
      .append(" type=")              //$NON-NLS-1$
      .append(fieldType)
      .append(" position=(")         //$NON-NLS-1$
      .append(row)
      .append(",")                   //$NON-NLS-1$
      .append(column)
      .append(") size=")             //$NON-NLS-1$
      .append(size)
      .append(" label=")             //$NON-NLS-1$
      .append(label)
      .append(" value=")             //$NON-NLS-1$
      .append(value)
      .append(" parent=")            //$NON-NLS-1$
      .append(parent)
      .append("]").toString();       //$NON-NLS-1$
  }  	
    
  /**
   * Object.clone is shallow: the Vectors, the fldFlags array and the strings are shared with the
   * original. Because this class implements Cloneable, the null return is reached only if
   * super.clone throws.
   */
  public Object clone()
  {
    //The cloned object must implement Cloneable  interface 
    FormField clonedFormField;
    try
    {
      clonedFormField = (FormField)super.clone();
      return clonedFormField;
    }
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }
  
  
  
 public short getMaxLen() {
	return maxLen;
}

 public void setMaxLen(short maxLen) {
	this.maxLen = maxLen;
}
 
 private boolean knImport = true ;

 public boolean getKNImport(){
	 return knImport;
 }
 public void setKNImport(boolean knImport )
 {
   this.knImport = knImport;
 }

 /**
  * The first call creates the vector with capacity 2, growing by 2. A null fldNbr still creates
  * the vector but adds nothing. Duplicates are added again.
  */
 public void addValFldNbr(String fldNbr)
{    
       if ( valFldNbrs == null)
          valFldNbrs = new Vector(2, 2);

       if (fldNbr != null)   
          valFldNbrs.addElement(fldNbr);	
}
}
