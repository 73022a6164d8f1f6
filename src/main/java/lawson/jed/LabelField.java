package lawson.jed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is derived from LWLabel. NED intercepts
 * setText() and updates fields linked to this one when Text
 * is changed, in addition to invoking the LWLabel setText method.
 *
 */
public class LabelField extends LWLabel  implements FieldInfo
{

 private FormKeyNumberInterface knInterface;

  public LabelField( String labelText, int x, int y)
  {
    super( labelText, x, y);
  }

  public int getFieldSize( ) { return size; }
  public void setFieldSize( int newSize ) { size = newSize; }

  public String getFieldId( ) { return fieldId; }
  public void setFieldId( String id) { fieldId = id; }

  public String getFieldName( ) { return fieldName; }
  public void setFieldName( String name) { fieldName = name; }

  public String getFieldType( ) { return fieldType; }
  public void setFieldType( String type) { fieldType = type; }

  public String getKeyNumber( ) { return keyNumber; }
  public String getSuperKeyNumber( ) { return superKeyNumber; }
  public void setKeyNumber( String keyNbr) { keyNumber = keyNbr; }
  public void setSuperKeyNumber( String superKeyNbr) { superKeyNumber = superKeyNbr; }

  public String getValue( ) { return getText(); }

  public void setValue( String newText)
  { setText( newText ); }

  public void setValue(String newText, boolean updateLinked) 
  { setText( newText, updateLinked ); }
  public void setText( String newText )
  {
    setText( newText, true );
  }

  public void setText( String newText , boolean updateLinked )
  {
    super.setText( newText );
    if( updateLinked && ( knInterface != null) && (valFldNbrs != null) )
    {
      Enumeration nbrList = valFldNbrs.elements();
      if( nbrList != null )
      {
	FieldInfo linkedFld;
      	Hashtable fldTbl = knInterface.getFieldIdTable( );
      	String nbr;
        while( nbrList.hasMoreElements() != false )
        {
      	  nbr = (String) nbrList.nextElement();
      	  linkedFld = (FieldInfo) fldTbl.get( nbr );
	  if( linkedFld != null )
	  {
	    if( linkedFld instanceof DetailFieldInfo )
	    {
	      // only detail lines are forwarded to detail fields
	      if( getDetailLineNbr() >= 0 )
	      {
	        ((DetailFieldInfo) linkedFld ).setValue( getDetailLineNbr(), newText );
	      }
	    }
	    else if( linkedFld instanceof InputField )
	    {
	      ((InputField) linkedFld).setText( newText, false );
	    }
	    else
	    {
	      linkedFld .setValue( newText );
	    }
	  }
        }
      }
    }
  }
  public int getDetailLineNbr( ) { return detailLine;}
  public void setDetailLineNbr1( int detailLineNbr )
  {
    if( detailLineNbr >= 0 )
    {
      detailLine = detailLineNbr;
    }
    else
    {
      detailLine = -1;
    }
  }

  public boolean getUpdated( ) { return updated;}
  public void setUpdated( boolean flag ) { updated = flag;}

  /**
   * This routine gets the current field value padded to the
   * full size (length) of the field according to the field
   * definition for this field. This routine should be overriden
   * by the object implementing the Label object to return the
   * formated, padded string for the field.
   * @return String current field value of the field padded to
   *    the full size of the field.
   */
  public String getFieldSizeValue( )
  {
    String sz = getValue();
    if( sz == null)
    {
      sz = "";
      for( int i=0; i < getFieldSize();i++)
      {
        sz +=" ";
      }
    }
    return sz;
  }

  /**
   * This routine sets the field value padding to the
   * full size (length) of the field according to the field
   * definition for this field. This routine should be overriden
   * by the object implementing the Label object to accept the
   * new value and save it in the appropriate structure for
   * the field.
   * @param - String value of the field padded to
   *    the full size of the field.
   */
  public void setFieldSizeValue( String newSize )
  {
  }

  boolean[] fldFlags = new boolean[FLDFLAG_CNT];
  String defineForm;

  private String fieldId;
  private String fieldName;
  private String keyNumber;
  private String superKeyNumber;
  private String fieldType;
  private int detailLine = -1;
  private boolean updated = false;

  public void setFldFlags( boolean[] flags)
  {
    for( int i=0; i<flags.length;i++)
    {
      fldFlags[i] = flags[i];
    }
  }

  public boolean hasSelect() { return fldFlags[FLDFLAG_SELECT]; }
  public boolean hasDup() { return fldFlags[FLDFLAG_DUP]; }
  public boolean hasDetail() { return fldFlags[FLDFLAG_DETAIL]; }
  public boolean hasSelectRule() { return fldFlags[FLDFLAG_SELECTRULE]; }
  public boolean hasRule() { return fldFlags[FLDFLAG_RULE]; }
  public boolean hasNumericRule() { return fldFlags[FLDFLAG_NUMERICRULE]; }
  public boolean setsNumericRule() { return fldFlags[FLDFLAG_SETSNUMERICRULE]; }
  public boolean isNewFld() { return fldFlags[FLDFLAG_NEWFLD]; }
  public boolean hasDefine() { return fldFlags[FLDFLAG_DEFINE]; }
  public String getDefineForm() { return defineForm; }
  public void setDefineForm( String defineForm ) { this.defineForm = defineForm;}

  private boolean knImport;
  private Vector valFldNbrs;

  public boolean getKNImport() { return knImport; }
  public void setKNImport( boolean knImport ) { this.knImport = knImport; }

  public Vector getValFldNbrs() { return valFldNbrs; }
  public void setValFldNbrs( Vector fldNbrs ) { valFldNbrs = fldNbrs; }

  public void setFormKeyNumberInterface( FormKeyNumberInterface knIntface )
  {
    knInterface = knIntface;
  }

  /**
   * Determine whether field must be given a value by the user
   *
   * @return <code>true</code> if field must be given a value by the user.
   */
  public boolean isRequired() { return required; }

  /**
   * Saves a flag to know if field must be given a value by the user.
   */
  public void setRequired(boolean required) { this.required = required; }

  private boolean required = false;
  private String initialValue;

  /**
   * Retrieve help information, if given, for the @link(LawsonField):
   */
  public String getHelpInfo() { return ""; }

  /**
   * Returns any initial value for the @link(LawsonField):
   */
  public String getInitialValue() { return initialValue; }
  public void setInitialValue(String initialValue) { this.initialValue = initialValue; }

  public String getValue(boolean applyInitialValue) {
    return applyInitialValue && isUnviewed() ? getInitialValue() : getValue();
  } 

  boolean unviewed = false;
  String fieldBtn;
  String detailRegion;
  private final static int fieldInfoType = FIELDINFOTYPE_LABELFIELD;
  public boolean isUnviewed() { return unviewed; }
  public void setUnviewed(boolean unviewed){ this.unviewed = unviewed; }

  public String getFieldBtn(){ return fieldBtn; };
  public void setFieldBtn(String fieldBtn) { this.fieldBtn = fieldBtn; }

  public String getDetailRegion() { return detailRegion; }
  public void setDetailRegion(String detailRegion) { this.detailRegion = detailRegion; }

  public  int getFieldInfoType(){ return fieldInfoType ; }


  private boolean keyFieldFlag;
  public boolean isKeyField()                    { return keyFieldFlag; }
  public void setKeyField( final boolean value ) { keyFieldFlag = value; } 
  private short occurs = -1;
  public short getOccurs()                   { return occurs; }
  public void setOccurs( final short value ) { occurs = value; }

}
