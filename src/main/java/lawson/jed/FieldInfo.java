/*
 * Declares what a form field exposes to the rest of the program: its id, name, type, size, key
 * numbers, detail-line placement, flags, and current and initial values. Each implementation
 * reports its kind through getFieldInfoType as one of the FIELDINFOTYPE codes 1 to 11, so code
 * holding only a FieldInfo reference can tell the kinds apart. The FLDFLAG constants are positions
 * in the boolean array given to setFldFlags.
 */
package lawson.jed;

import java.awt.Container;
import java.util.Vector;

public interface FieldInfo {
  
  // FIELDINFOTYPE constants are used to determine what type the FieldInfo object really is
  // when the object's cast is changed to FieldInfo.
  public static final int FIELDINFOTYPE_BUTTONFIELD       = 1;
  public static final int FIELDINFOTYPE_CHOICEFIELD       = 2;
  public static final int FIELDINFOTYPE_DATEFIELD         = 3;
  public static final int FIELDINFOTYPE_DETAILFIELD       = 4;
  public static final int FIELDINFOTYPE_DETAILFOLDERFIELD = 5;
  public static final int FIELDINFOTYPE_HIDDENFIELD       = 6;
  public static final int FIELDINFOTYPE_INPUTFIELD        = 7;
  public static final int FIELDINFOTYPE_LABELFIELD        = 8;
  public static final int FIELDINFOTYPE_LWTOOLBARFIELD    = 9;
  public static final int FIELDINFOTYPE_TABLABELFIELD    = 10;
  public static final int FIELDINFOTYPE_TEXTAREAFIELD    = 11;


  // Field flag indexes
  public static final int FLDFLAG_SELECT       = 0;
  public static final int FLDFLAG_DUP          = 1;
  public static final int FLDFLAG_DETAIL       = 2;
  public static final int FLDFLAG_SELECTRULE   = 3;
  public static final int FLDFLAG_RULE         = 4;
  public static final int FLDFLAG_NUMERICRULE  = 5;
  public static final int FLDFLAG_SETSNUMERICRULE = 6;
  public static final int FLDFLAG_NEWFLD       = 7;
  public static final int FLDFLAG_DEFINE       = 8;
  public static final int FLDFLAG_PASSWORD     = 9;
  /**
   * FLDFLAG_CNT is one past the last index (9), so it equals the number of flags and is the length
   * an array needs to hold one slot for each index 0 through 9.
   */
  public static final int FLDFLAG_CNT          = 10;


  // methods
  public int getFieldInfoType();
  /**
   * The signature matches java.awt.Component.getParent, so a Component subclass that implements
   * this interface already satisfies this method.
   */
  public Container getParent();

  public boolean getUpdated();
  public void setUpdated(boolean arg);

  public String getFieldId();
  public void setFieldId(String arg);
  public String getFieldName(); 
  public String getFieldType();
  /**
   * Size is exposed both as text and as an int, and each form has its own setter
   * (setFieldSizeValue and setFieldSize).
   */
  public String getFieldSizeValue();
  public int getFieldSize();
  public void setFieldType(String arg);
  public void setFieldName(String arg);
  public String getKeyNumber();
  public String getSuperKeyNumber();
  public Vector getValFldNbrs();
  public void setSuperKeyNumber(String arg);
  public void setValFldNbrs(Vector arg);
  public void setKeyNumber(String arg);
  public String getValue();
  public String getValue(boolean in_wfs);
  public void setValue(String arg);
  public void setValue(String arg, boolean do_updated);
  public int getDetailLineNbr();
  public void setDetailLineNbr1(int arg);
  public void setFieldSizeValue(String arg);
  public void setFieldSize(int arg); 
  /**
   * The array is indexed by the FLDFLAG constants, so an array shorter than FLDFLAG_CNT leaves out
   * the higher-numbered flags.
   */
  public void setFldFlags(boolean[] arg);
  public String getInitialValue();  
  public void setInitialValue(String arg); 
  public String getFieldBtn();
  public void setFieldBtn(String arg);
  public String getDetailRegion();
  public void setDetailRegion(String arg);
  public short getOccurs();
  public void setOccurs(short arg);
  public boolean hasSelect();
  public boolean hasDup();
  public boolean hasDetail();
  public boolean hasSelectRule();
  public boolean hasRule();
  public boolean hasNumericRule();
  public boolean setsNumericRule();
  public boolean isKeyField();
  public void setKeyField(boolean arg);  
  public boolean isNewFld();
  public boolean hasDefine();
  public String getDefineForm();
  public void setDefineForm(String arg);
  public boolean getKNImport();
  public void setKNImport(boolean arg);
  public boolean isRequired();
  public void setRequired(boolean arg);
  public boolean isUnviewed();
  public void setUnviewed(boolean arg);
  public String getHelpInfo();

}
