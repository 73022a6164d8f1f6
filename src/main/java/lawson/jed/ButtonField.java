package lawson.jed;

/**
 * Button field on a form.  A button can have value fields attached to it, which are reset
 * to their initial values (or cleared) through resetBtnValFlds.
 */

class ButtonField extends java.awt.Button implements FieldInfo {

  /**
   * Stored and returned unchanged through getFormToken and setFormToken; nothing in this class
   * reads it otherwise.
   */
  private String token; // default text field token
  private String fc;

  private String fieldId;
  private String fieldName;

  private String keyNumber;
  private String superKeyNumber;
  private String value;

  private String fieldType;
  private int    detailLine = -1;
  private boolean updated = false;
  private int size;

  public ButtonField() {
	super();
  }

  /**
   * Constructor allowing user defined button label
   */
  public ButtonField(String s) {
	super(s);
  }

  public int getFieldSize() { return size; }
  public void setFieldSize(int size) { this.size = size; }
  public String getFieldId() { return fieldId; }
  public void setFieldId(String s) { this.fieldId = s; }

  public String getFieldName() { return fieldName; }
  public void setFieldName(String s) { this.fieldName = s; }

  public String getFieldType() { return fieldType; }
  public void setFieldType(String s) { this.fieldType = s; }

  public String getKeyNumber() { return keyNumber; }
  public String getSuperKeyNumber() { return superKeyNumber; }
  public void setKeyNumber(String s) { this.keyNumber = s;}
  public void setSuperKeyNumber(String s) { this.superKeyNumber = s;}

  public String getValue() {
	return this.value;
  }
  /**
   * The translate flag is ignored, so this returns the same as getValue().
   */
  public String getValue(boolean translate) { return this.value; }

  boolean unviewed = false;

  public boolean isUnviewed() { return unviewed; }
  public void setUnviewed(boolean unviewed) { this.unviewed = unviewed; }

  private String initialValue;
  public String getInitialValue() { return initialValue; }
  public void setInitialValue(String iVal) { initialValue = iVal; }

  /**
   * Sets the value and uses it as the button label; a null value blanks and hides the button.
   */
  public void setValue(String value) {
	this.value = value;
	if(value!=null){
		setLabel(value);
		this.setVisible(true);
	    // Invalidate only when the new label no longer fits, so the next layout pass can widen the
	    // button.
	    if (this.getSize().width < this.getPreferredSize().width) {
			invalidate();
		}
	} else {
	    setLabel("");
	    this.setVisible(false);
	}
  }

  /**
   * Return the form token for the button
   */
  public String getFormToken() { return this.token; }

  /**
   * Set the form token for the button
   */
  public void setFormToken(String s) { this.token = s; }

  /**
   * return the form control
   */
  public String getFC() { return this.fc; }

  /**
   * set the form control
   */
  public void setFC(String s) { this.fc = s; }

  public int getDetailLineNbr() { return detailLine; }
  /**
   * Any negative number is stored as -1, meaning "not on a detail line"; resetBtnValFlds relies on
   * this through its >= 0 test.
   */
  public void setDetailLineNbr1(int n) {
	// set the value if not negative
	if (n >= 0) {
	    detailLine = n;
	} else {
	    detailLine = -1;
	}
  }

  /**
   * Return boolean indicating if this button field has been updated.
   */
  public boolean getUpdated() {return this.updated; }

  /**
   * Set boolean indicating button field has been updated.
   */
  public void    setUpdated(boolean b) { this.updated = b; }

  /**
   * Returns the value, or a blank string of the field's size if there is no value
   */
  public String getFieldSizeValue() {
	  // A null value is padded to the field size, so size 3 gives three spaces, and size 0 or less
	  // gives "".
	  String val = getValue();
	  if (val == null) {
		  val = "";
		  for (int i = 0; i < size; i++) {
			  val += " ";
		  }
		  return val;
	  } else {
		  return val;
	  }
  }

  public void setFieldSizeValue(String value) {
  }

  /***** enhanced functionality for button *****/
  boolean[] fldFlags = new boolean[FLDFLAG_CNT];
  String defineForm;
  private boolean knImport;

  // list of fld numbers for VALFLDs that reference this button
  private java.util.Vector valFldNbrs;

  /**
   * Copy the given field flags into this button
   */
  public void setFldFlags(boolean[] b) {
	// Copies b.length entries, so b must not be longer than 10.
	for(int i=0;i<b.length;i++){
		fldFlags[i]=b[i];
	}
  }

  public boolean hasSelect() { return fldFlags[FLDFLAG_SELECT]; }
  public boolean hasDup() { return fldFlags[FLDFLAG_DUP]; }
  public boolean hasDetail() { return fldFlags[FLDFLAG_DETAIL];}
  public boolean hasSelectRule() { return fldFlags[FLDFLAG_SELECTRULE];}
  public boolean hasRule() { return fldFlags[FLDFLAG_RULE];}
  public boolean hasNumericRule() { return fldFlags[FLDFLAG_NUMERICRULE]; }

  public boolean setsNumericRule() { return fldFlags[FLDFLAG_SETSNUMERICRULE]; }
  public boolean isNewFld() { return fldFlags[FLDFLAG_NEWFLD]; }
  public boolean hasDefine() { return fldFlags[FLDFLAG_DEFINE]; }
  public String getDefineForm() { return defineForm; }
  public void setDefineForm(String s) { defineForm = s; }

  public boolean getKNImport() { return knImport; }
  public void setKNImport(boolean b) { this.knImport = b; }

  public java.util.Vector getValFldNbrs() {
	return (this.valFldNbrs);
  }

  public void setValFldNbrs(java.util.Vector valFldNbrs) {
	this.valFldNbrs = valFldNbrs;
  }

  // required status of the field
  private boolean required = false;

  public boolean isRequired() {
	return required;
  }

  public void setRequired(boolean value) {
	required = value;
  }

  /**
   * Returns Help Text associated with the field.
   */
  public String getHelpInfo() {
    return "Command Button Help";
  }

  /**
   * The translate flag is ignored; this behaves exactly like setValue(String).
   */
  public void setValue(String value, boolean translate) {
	this.setValue(value);
  }


  boolean buttonClicked = false;
  String fieldBtn;
  String detailRegion;

  private static final int fieldInfoType = FIELDINFOTYPE_BUTTONFIELD;

  private boolean keyFieldFlag;
  private short occurs;

  private FormKeyNumberInterface knInterface;

  public void setButtonClicked(boolean clicked) {
	this.buttonClicked = clicked;
  }

  public boolean isButtonClicked() {
	return this.buttonClicked;
  }

  public String getFieldBtn() {
	return this.fieldBtn;
  }

  public void setFieldBtn(String btnFldId) {
	this.fieldBtn = btnFldId;
  }

  public String getDetailRegion() {
	  return this.detailRegion;
  }

  public void setDetailRegion(String region) {
	  this.detailRegion = region;
  }

  public int getFieldInfoType() {
	return fieldInfoType;
  }

  public boolean isKeyField() {
	return keyFieldFlag;
  }

  public void setKeyField(boolean flag) {
	  keyFieldFlag = flag;
  }

  public short getOccurs() {
	return occurs;
  }

  public void setOccurs(short occurs) {
	this.occurs = occurs;
  }

  public void setFormKeyNumberInterface(FormKeyNumberInterface knInterface) {
	this.knInterface = knInterface;
  }

  public void resetBtnValFlds() {
	  resetBtnValFlds(false);
  }

  /**
   * Set the value fields of this button to their initial values
   * @param clear If this parameter is true the values are set to null instead
   */
  public void resetBtnValFlds(boolean clear) {

	  // setFormKeyNumberInterface must be called before this, since the interface is used here
	  // without a null check.
	  int detailLineNbr = getDetailLineNbr();
	  java.util.Vector btnValFlds = knInterface.getBtnValFlds(this.getFieldId());
	  java.util.Hashtable fieldIdTable = knInterface.getFieldIdTable();

	  // A button with no value fields leaves everything unchanged.
	  if(btnValFlds != null) {
		  java.util.Enumeration valFlds = btnValFlds.elements();
		  String fldId;
		  FieldInfo fi;
		  DetailField df;

		  while(valFlds.hasMoreElements()) {
			  fldId = (String)valFlds.nextElement();

			  fi = (FieldInfo) fieldIdTable.get(fldId);
			  // A button on a detail line resets only detail fields, and only on its own line.
			  if(detailLineNbr >= 0 && fi instanceof DetailField){
				  df = (DetailField)fi;
				  if( clear ){
					  df.setValue(detailLineNbr, null);
				  }
				  else{
					  df.setValue(detailLineNbr, df.getInitialValue());
				  }
			  }
			  else if(detailLineNbr < 0 && !(fi instanceof DetailField)){
				  if( clear ){
					  fi.setValue(null);
				  }
				  else{
					  fi.setValue(fi.getInitialValue());
				  }
			  }
		  }
	}
  }

  /**
   * used for debugging to display info about this fld
   */
  public String toString() {
	String str = "Button, fieldId=[" + fieldId + "]," +
			     "fieldName=[" + fieldName + "]," +
			     "value=[" + value + "]," +
			     "token=[" + token + "]," +
			     "fc=[" + fc + "]," +
			     "keyNumber=[" + keyNumber + "]," +
			     "superKeyNumber=[" + superKeyNumber + "]," +
			     "fieldType=[" + fieldType + "]," +
			     "detailLine=[" + detailLine + "]," +
			     "updated=[" + updated + "]," +
			     "size=[" + size + "],";
	return str;
  }

  /***** end enhanced functionality for button *****/

}
