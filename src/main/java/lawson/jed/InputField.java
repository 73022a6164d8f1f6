/*
 * Combines a TextBox with form-field metadata (ids, key numbers, a flag array, detail line,
 * occurs) and keeps related fields in step with its value. Reading an empty field through getValue
 * fills in a default and writes it back with propagation. That default is taken first from another
 * field listed under this field's default key number, and otherwise from the initial value.
 * setText(String, boolean) copies a value to each field whose id is in valFldNbrs, looked up in
 * the FormKeyNumberInterface table; it runs on focus loss and from setValue. For numeric editable
 * fields without select, the arrow opens a Calculator, and its Ok result is normalized by
 * verifyNumericValue before being set.
 */
package lawson.jed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class InputField extends TextBox implements FieldInfo, ActionListener {

	private String fieldId;
	private String fieldName;
	private String keyNumber;
	private String superKeyNumber;
	private String fieldType;
	
	
	/**
	 * -1 marks a field that is not on a detail line; setDefautlValue, setText and
	 * getDefaultKNValue branch on it, and setDetailLineNbr1 maps every negative input to -1.
	 */
	private int detailLine = -1;
	private boolean updated = false;
	/**
	 * Only setFieldSize writes this field, the constructors don't; getHelpInfo reads it when
	 * maxChars is 0.
	 */
	private int size;

	public 	InputField(String buf, int size) {
		super(buf, size);

	}

	public 	InputField(String buf) {
		this(buf, buf.length());
	}

	public 	InputField(int size) {
		this(null, size);
	}

	public 	InputField() {
		this(null, 10);
	}
	
	public int getFieldSize(){
		return this.size;
	}
	
	public void setFieldSize(int size){
		 this.size = size;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fldId) {
		fieldId = fldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fName) {
		fieldName = fName;
	}
	
	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fType) {
		fieldType = fType;
	}

	public String getKeyNumber() {
		return keyNumber;
	}
	
	public String getSuperKeyNumber(){
		return superKeyNumber;
	}
	
	public void setSuperKeyNumber(String skn){
		superKeyNumber = skn;
	}

	public void setKeyNumber(String kn) {
		// Paired with the same check in setFldFlags, so the drop-down arrow appears whichever of
		// the key number and the select flag is set last.
		keyNumber = kn;
		
		if (hasSelect()) {
			setDrawArrow(true);
		}
	}

	//return default, if there is any, regardless of non-blank
	private String setDefautlValue() {
		// Returns the chosen default, or null, and also stores it; a key-number default is tried
		// only when the interface's getDefaultValue() is true, and an empty one counts as none.
		String result = null;
		if (knInterface != null && knInterface.getDefaultValue()) {
			result = getDefaultKNValue(
					knInterface.getKeyNumberTable(),
					false
					);
		}

		// if no default KN then set defaultValue to initial value
		if (result == null || result.length() == 0) {
			// Off a detail line the initial value is the fallback; on a detail line it applies
			// only when the line's getLineFC code occurs as a substring of the screen's lDataFCs,
			// and not at all without knInterface.
			if (detailLine == -1) {
				result = initialValue;
			}
			else if (knInterface != null) {
				String lineFC = knInterface.getLineFC(
						detailLine 
						);
				String lineDetailFCs = knInterface.getScrInfo().lDataFCs;
				if (lineFC != null && lineFC.length() != 0 && lineDetailFCs != null) {
					if (lineDetailFCs.indexOf(lineFC) != -1) {
						result = initialValue;
					}
				}
			}
		}
		// Setting with kn true also propagates the default to the valFldNbrs targets.
		if (result != null) {
			setValue(result, true);
		}
		return result;
	}         
	
	public String getValue() {
		String valueString = getText();
		// Only an empty field triggers a default; a non-empty value is returned untouched and
		// nothing is propagated.
		if (valueString == null || valueString.length() == 0) {
			if (setDefautlValue() != null) {
				valueString = super.getText();
			}
		}
		return valueString;
	}
	public String getValue(boolean initFlag) {
		// With initFlag, a field the user has not viewed reports its initial value instead of its
		// text, and no default lookup happens.
		if (initFlag && isUnviewed()) {
			return getInitialValue();
		}
		return getValue();

	}
	
	boolean unviewed = false;
	private String initialValue;
	private FormKeyNumberInterface knInterface;
	
	public boolean isUnviewed() {
		return unviewed;
	}

	public void setUnviewed(boolean unviewedIn) {
		unviewed = unviewedIn;
	}
	
	public void setValue(String val) {
		super.setText(val);
		// This overload always propagates, unlike setValue(val, false), which only changes the
		// text.
		setText(val, true);
	}
	public void setValue(String val, boolean kn) {
		super.setText(val);
		if (kn) {
			setText(val, kn);
		}
	}

	public String getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(String buf) {
		initialValue = buf;
	}
	
	private short occurs = -1;

	public short getOccurs() {
		return occurs;
	}

	public void setOccurs(short occ) {
		occurs = occ;
	}
	

	/**
	 * Propagates the value to the fields listed in valFldNbrs.
	 *
	 *@param update  if false, nothing is propagated
	 */
	public void setText(String text, boolean update) {
		// With no interface or no target list there is nothing to propagate, so the field also
		// works without them.
		if (!update || knInterface == null ||
				valFldNbrs == null) {
			return;
		}
		
		Enumeration e = valFldNbrs.elements();
		if (e == null) {
			return;
		}
		Hashtable ht = knInterface.getFieldIdTable();
		while (e.hasMoreElements()) {
			FieldInfo fi =
				(FieldInfo) ht.get((String)e.nextElement());
			if (fi != null) {
				// A detail target receives the value at this field's own line index, and only when
				// this field is on a detail line and the target's getOccurs() is below 1; a header
				// field skips detail targets.
				if (fi instanceof DetailFieldInfo) {
					DetailFieldInfo dfi = (DetailFieldInfo)fi;
					if (getDetailLineNbr() >= 0     //is s detail field
							&& dfi.getOccurs() < 1) {   //a single occur on the target
							dfi.setValue(getDetailLineNbr(),
									text
									);
					}
				}
				else if (fi.getOccurs() < 1) {   //something defined on the screen
					// For an InputField target, false sets its text without propagating again, so
					// chained or mutual targets do not recurse.
					fi.setValue(text, false);
				}
			}
		}
	}
	public void processFocusEvent(FocusEvent fe) {
		if (fe.getID() == FocusEvent.FOCUS_LOST) {
			// getValue may first fill in a default, so leaving an empty field can both set and
			// propagate that default.
			setText(getValue(), true);  // execute key-number rules 
		}
		super.processFocusEvent(fe);
	}
	public int getDetailLineNbr() {
		return detailLine;
	}

	public void setDetailLineNbr1(int dln) {
		if (dln < 0) {
			detailLine = -1;
			return;
		}
		detailLine = dln;
	}
	
	public boolean getUpdated() {
		return updated;
	}
	public void setUpdated(boolean upd) {
		updated = upd;
	}
	
	public String getFieldSizeValue() {
		return getBuffer();
	}
	public void setFieldSizeValue(String buf) {
		setBuffer(buf);
	}
	boolean fldFlags[] = new boolean[FLDFLAG_CNT];
	String defineForm;
	private boolean knImport;
	private Vector valFldNbrs;
	private String defaultKN;

	public void setFldFlags(boolean flags[]) {
		// Copies element by element into the FLDFLAG_CNT array: a shorter input leaves the
		// remaining flags as they were, and a longer one throws ArrayIndexOutOfBoundsException.
		for (int i=0; i < flags.length; i++) {
			fldFlags[i] = flags[i];
		}
		if (hasSelect() && keyNumber != null) {
			setDrawArrow(true);
		}
		// Password mode is only switched on here, never off.
		if (isPassword()) {
			super.setPassword(true);
		}
	}

	public boolean hasSelect() {
		return fldFlags[FLDFLAG_SELECT];
	}

	public boolean hasDup() {
		return fldFlags[FLDFLAG_DUP];
	}

	public boolean hasDetail() {
		return fldFlags[FLDFLAG_DETAIL];
	}

	public boolean hasSelectRule() {
		return fldFlags[FLDFLAG_SELECTRULE];
	}

	public boolean hasRule() {
		return fldFlags[FLDFLAG_RULE];
	}
	
	public boolean isPassword() {
		return fldFlags[FLDFLAG_PASSWORD];
	}

	public boolean hasNumericRule() {
		return fldFlags[FLDFLAG_NUMERICRULE];
	}

	public boolean setsNumericRule() {
		return fldFlags[FLDFLAG_SETSNUMERICRULE];
	}

	public boolean isNewFld() {
		return fldFlags[FLDFLAG_NEWFLD];
	}

	public boolean hasDefine() {
		return fldFlags[FLDFLAG_DEFINE];
	}

	public String getDefineForm() {
		return defineForm;
	}

	public void setDefineForm(String form) {
		defineForm = form;
	}

	public boolean getKNImport() {
		return knImport;
	}

	public void setKNImport(boolean flag) {
		knImport = flag;
	}

	public Vector getValFldNbrs() {
		return valFldNbrs;
	}

	public void setValFldNbrs(Vector kn) {
		valFldNbrs = kn;
	}

	public String getDefaultKN() {
		return defaultKN;
	}
	public void setDefaultKN(String defKN) {
		defaultKN = defKN;
	}
	public void setFormKeyNumberInterface(FormKeyNumberInterface fkni) {
		knInterface = fkni;
	}

	private String getDefaultKNValue(Hashtable flds, boolean init) {
		// Searches the fields stored in flds under defaultKN, skipping this one, and returns the
		// first non-empty value found, or null.
		String fvalue = null;

		if (getDefaultKN() == null || getDefaultKN().length() <= 0) {
			return fvalue;
		}
		Vector v = (Vector) flds.get(getDefaultKN());
		if (v == null) {
			return null;
		}
		for (int i=0; i<v.size(); ++i) {
			FieldInfo fi = (FieldInfo)v.elementAt(i);
			if (fi == this) {
				continue;
			}
			// A header field takes any sibling's value as it is.
			if (detailLine < 0) {   //not a detail field
				fvalue = fi.getValue(init);
				if (fvalue != null
						&& fvalue.length() != 0) {
					return fvalue;
				}
			}
			else {  //detail field
				if (fi instanceof DetailFieldInfo) {
					for (int j=detailLine-1; j>-1; --j) {
						fvalue = ((DetailFieldInfo)fi).getValue(
								j,
								init
								);
						if (fvalue != null
								&& fvalue.length() != 0) {
							return fvalue;
						}
					}
				}
				else {
					// A non-detail sibling feeds a detail field the same way it feeds a header
					// field.
					fvalue = fi.getValue(init);
					if (fvalue != null
							&& fvalue.length() != 0) {
						return fvalue;
					}
				}
			}
		}
		return null;
	}

	private boolean required = false;
	String fieldBtn;
	String detailRegion;
	private static final int fieldInfoType = FIELDINFOTYPE_INPUTFIELD;
	private boolean keyFieldFlag;
	Calculator calculator;

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean flag) {
		required = flag;
	}

	public String getHelpInfo() {
		int nbrChars = 0;
		String helpInfo = "";
		if (required) {
			helpInfo = "Required, ";
		}
		else {
			helpInfo = "Optional, ";
		}

		// The width comes from maxChars, falling back to size when maxChars is 0.
		nbrChars = maxChars != 0
		? maxChars
		: size;
		
		switch(super.fieldType) {
			case ANY:	// alpha
				helpInfo = new StringBuffer(String.valueOf(helpInfo)).append("Alpha ").append(nbrChars).toString();
				break;
			case NUMERIC:	// numeric
				if (decimal == 0) {
					helpInfo = new StringBuffer(String.valueOf(helpInfo)).append("Numeric ").append(nbrChars).toString();
				}
				else {
					// With decimals one character is subtracted, so required, maxChars 9 and
					// decimal 2 give "Required, Numeric 8.2"; types other than ANY and NUMERIC get
					// only the "Required, " or "Optional, " prefix.
					helpInfo = new StringBuffer(String.valueOf(helpInfo)).append("Numeric ").append(nbrChars - 1).append(".").append(decimal).toString();
				}
				break;
			default:
				break;
			}
		return helpInfo;
	}

	public String getFieldBtn() {
		return fieldBtn;
	}

	public void setFieldBtn(String fieldButn) {
		fieldBtn = fieldButn;
	}

	public String getDetailRegion() {
		return detailRegion;
	}

	public void setDetailRegion(String region) {
		detailRegion = region;
	}

	public int getFieldInfoType() {
		return fieldInfoType;
	}

	public boolean isKeyField() {
		return keyFieldFlag;
	}

	public void setKeyField(boolean flag) {
		keyFieldFlag = flag;
		// This only turns the arrow on; clearing the key flag leaves it drawn.
		if(hasSelect() || isCalculatorEnabled()) setDrawArrow(true);
		
	}
	public boolean isCalculatorEnabled(){
		return editable && !hasSelect() && getType() == NUMERIC;
	}
	
	private void createCalculatorDialog(){
		// Created once and reused; registering this field as listener is how the Ok press reaches
		// actionPerformed.
		if(calculator == null){
			calculator = new Calculator();
			calculator.addActionListener(this);
		}	


	}
	// Hooks for Calculator dialog
	void showCalculatorDialog(){
		createCalculatorDialog();
		String val = getValue();
		int len;
		if(val != null && (len = val.length()) > 0){
			// A trailing minus is moved to the front for the calculator, so "12.50-" is passed as
			// "-12.50"; an empty value leaves the calculator's previous contents.
			if(val.charAt(len -1) == '-'){
				val = '-' + val.substring(0, len-1);
			}
			
			calculator.setValue(val);
		}
		
		calculator.showInFrame();		
	}
	
	//hook for open of Calculator
	protected void processActionEvent(ActionEvent e) {
		// When the calculator is enabled the arrow event is handled here and not forwarded to
		// actionListener.
		if ( e.getID() == ARROW_SELECTED &&  isCalculatorEnabled()){
			showCalculatorDialog();
		}	
		else if (actionListener != null) {
			actionListener.actionPerformed(e);
		}
	}	
	//handle the ok from the calculator dialog 
    public void actionPerformed(ActionEvent e) {
		// Accepts only the Ok command from this field's own calculator; setValue then propagates
		// the normalized value.
		if(e.getSource() == calculator && e.getID() == ActionEvent.ACTION_PERFORMED &&
														e.getActionCommand().equals("Ok")) {
			String newVal = verifyNumericValue(calculator.getValue());
			setValue(newVal);
		}
	}
	//verify and pad the string value from the calculator; typically user types +'s or -'s
	protected String verifyNumericValue(String val){
		// Non-numeric fields, null and empty strings pass through unchanged.
		if(getType() != NUMERIC) return val;
		
		int decPos;
		int amtDigits;
	
		if (val == null || val.length() == 0) {
			return val;
		}
		// Any parse failure returns an empty string, which actionPerformed then writes into the
		// field.
		try {
			//First test to convert to number.
			String workingVal = val;
			int len = val.length();
			//handle negatives & convert all others to a double
			if(val.charAt(len -1) == '-'){
				workingVal = '-' + val.substring(0, len-1);
			}
			Double.valueOf(workingVal);
				
			// Count nbr char after decimal pt.
			decPos = workingVal.indexOf('.');				
			//no decimal position, add 1 for later check
			if(decPos == -1){
				// Appending ".0" gives every value a decimal point, so amtDigits and the substring
				// cuts below always have a position to work from.
				workingVal += ".0";
				decPos = workingVal.indexOf('.');				
			}
			//count right-hand digits
			amtDigits = workingVal.length() - decPos - 1;	
			// Extra digits are truncated, not rounded: with decimal 2, "1.239" becomes "1.23" and
			// "12.5" becomes "12.50".
			if (decimal > 0) {
				if (amtDigits > decimal) {
					workingVal = workingVal.substring(0, decPos + 1 + decimal);
				}
				else {
					if (amtDigits < decimal) {
						for (short j=0; j<decimal - amtDigits; ++j) {
							workingVal += "0";
						}
					}
				}
			}
			else {
				// With no decimals, everything from the point on is dropped, so "7" becomes "7.0"
				// and then "7".
				workingVal = workingVal.substring(0, decPos);
			}
			//if val is negative, put the sign at the end...
			if(workingVal.charAt(0) == '-'){
				// The sign goes back to the end, the trailing-minus form that showCalculatorDialog
				// reverses: "-12.5" with decimal 2 returns "12.50-".
				workingVal = workingVal.substring(1) + '-';
			}
			return workingVal;
		} catch (Exception e) {
			// bad number
			return "";
		}
	}
}
