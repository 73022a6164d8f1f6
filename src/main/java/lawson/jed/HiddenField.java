/*
 * Holds a form field with no visible component: a value string plus metadata such as ids, key
 * numbers, size, flags and a table that maps codes to descriptions. addTranslation fills that
 * table, and the first code added becomes the default value that getLabel falls back to. Setting a
 * value pushes the matching description into every field registered with addTranslateField. When
 * setValFldNbrs and setFormKeyNumberInterface have both been called, it also copies the raw value
 * into the fields those ids name in the interface's field-id table. getParent always returns null.
 */
package lawson.jed;

class HiddenField implements FieldInfo, TranslationField {
    private java.util.Hashtable translations; // maps code to description
    private String value;
    private String fieldId;
    private String fieldName;
    private String keyNumber;
    private String superKeyNumber;
    private String fieldType;
    private String token;
    /**
     * -1 means no detail line; while it stays negative, setText skips detail-field targets.
     */
    private int detailLine = -1;
    private int size;

    public java.awt.Container getParent() {
	return null;
    }

    public HiddenField() {
        transFields = new java.util.Vector();
    }

    public int getFieldSize() {
        return size;
    }

    public void setFieldSize(int size) {
	this.size = size;
    }

    public String getValue() {
        return value;
    }

    /**
     * When a translation is asked for and the field is marked unviewed, the initial value stands
     * in for the current one.
     */
    public String getValue(boolean translation) {
        if (translation && isUnviewed()) {
            return getInitialValue();
        }
        else {
            return getValue();
        }
    }

    /**
     * Reverse lookup that scans the table for a description equal to label and returns its code:
     * with code A mapped to Active, getValue("Active") returns "A". Gives an empty string when
     * there is no table or no match. If two codes share a description, the one returned depends on
     * Hashtable enumeration order.
     */
    public String getValue(String label) {
	if (translations == null)
	    return ("");
	java.util.Enumeration en = translations.keys();
	String key;
	while (en.hasMoreElements()) {
	    key = (String)en.nextElement();
	    if (((String)translations.get(key)).equals(label))
		return key;
	}
	return ("");
    }

    /**
     * Read by getValue(boolean) to decide whether the initial value replaces the current one.
     */
    boolean unviewed = false;
    public boolean isUnviewed() {
        return unviewed;
    }
    public void setUnviewed(boolean flag) {
        unviewed = flag;
    }
    public String getFormToken() {
        return token;
    }
    public void setFormToken(String t) {
        token = t;
    }

   /**
    * A null value is replaced by the default and stored, so a later getValue sees the default too.
    * Returns the description for the code, or the code itself when it has no translation.
    */
   public String getLabel() {
	String ll = null;
	if (value == null)
	    value = defaultValue;
	if (translations != null)
	    ll = (String)translations.get(value);
	if (ll != null)
	    return ll;
	else
	    return value;
    }

    /**
     * Works like getLabel() but for any code; a null argument means the current value, and the
     * default is not substituted here.
     */
    public String getLabel(String ii) {
	String ll = null;
	if (ii == null)
	    ii = value;
	if (translations != null)
	    ll = (String)translations.get(ii);
        if (ll != null)
            return ll;
        else
            return ii;
    }

    public void setValue(String val) {
        setValue(val, true);
    }

    /**
     * set decides whether the raw value is also copied to the fields named by valFldNbrs. setText
     * calls this form with false on each target, so a HiddenField target does not copy it any
     * further.
     */
    public void setValue(String val, boolean set) {
        value = val;
	// check all subfields with translateWith() set to this field,
	// and make sure they reflect proper value
	if (translations != null) {
	    for (int i = 0; i < transFields.size(); i++) {
		FieldInfo fi = (FieldInfo)transFields.elementAt(i);
		// A null value clears the translate fields with an empty string; a code with no
		// translation passes null to them.
		if (val != null) {
		    fi.setValue((String)translations.get(val));
		} else {
		    fi.setValue("");
		}
	    }
	}
        if (set)
            setText(val, set);
    }

    /**
     * Each id in valFldNbrs is looked up in the interface's field-id table, and ids with no entry
     * are skipped. Detail fields receive the value at this field's own detail line, and only when
     * that line is set.
     */
    protected void setText(String val, boolean set) {
        if (set && knInterface != null && valFldNbrs != null) {
            java.util.Enumeration en = valFldNbrs.elements();
            if (en != null) {
                java.util.Hashtable table = knInterface.getFieldIdTable();
                while(en.hasMoreElements()) {
                    FieldInfo info = (FieldInfo) table.get((String)en.nextElement());
                    if (info != null) {
                        if (info instanceof DetailFieldInfo) {
                            DetailFieldInfo dInfo = (DetailFieldInfo) info;
                            if (getDetailLineNbr() >= 0) {
                                dInfo.setValue(getDetailLineNbr(), val);
                            }
                        } else {
                            info.setValue(val, false);
                        }
                    }
                }
            }
        }
    }

    public boolean labelExists(String label) {
	java.util.Enumeration en = translations.elements();
	while (en.hasMoreElements()) {
	    String lbl = (String)en.nextElement();
	    if (lbl.equals(label))
		return true;
	}
	return false;
    }

    /**
     * The first translation added creates the table and becomes defaultValue. A repeated code
     * replaces its earlier description, and a null label or code is ignored.
     */
    public void addTranslation(String label, String abbr) {
	if (label == null || abbr == null)
	    return;
	if (translations == null) {
	    translations = new java.util.Hashtable();
	    defaultValue = abbr;
	}
	translations.put(abbr, label);
    }

    private java.util.Vector transFields; // translateWith() fields
    public void addTranslateField(FieldInfo field) {
	transFields.addElement(field);
    }

    public String getFieldId() {
        return fieldId;
    }
    public void setFieldId(String s) {
        fieldId = s;
    }

    public String getFieldName() {
        return fieldName;
    }
    public void setFieldName(String s) {
        fieldName = s;
    }

    public String getFieldType() {
        return fieldType;
    }
    public void setFieldType(String s) {
        fieldType = s;
    }

    public String getKeyNumber() {
        return keyNumber;
    }
    public String getSuperKeyNumber() {
        return superKeyNumber;
    }
    public void setSuperKeyNumber(String s) {
        superKeyNumber = s;
    }
    public void setKeyNumber(String s) {
        keyNumber = s;
    }

    public int getDetailLineNbr() {
        return (detailLine);
    }

    /**
     * Any negative line is normalized to -1.
     */
    public void setDetailLineNbr1(int a) {
        if (a >= 0)
            detailLine = a;
        else
            detailLine = -1;
    }

    private boolean updated = false;
    public boolean getUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * A null value comes back as size spaces: size 3 gives three spaces, and size zero or less
     * gives an empty string.
     */
    public String getFieldSizeValue() {
        String val = getValue();
        if (val == null) {
            val = "";
            for (int idx = 0; idx < size; idx++) {
                val += " ";
            }
            return val;
        }
        else {
            return val;
        }
    }

    public void setFieldSizeValue(String s) {
    }

    /**
     * Indexed by the FLDFLAG_ constants, which come from the implemented interfaces.
     */
    boolean[] fldFlags = new boolean[FLDFLAG_CNT];

    /**
     * Copies element by element, so later changes to the caller's array do not reach this field.
     * flags must have no more than FLDFLAG_CNT entries, and with fewer entries the remaining flags
     * keep their values.
     */
    public void setFldFlags(boolean[] flags) {
        for (int i = 0; i < flags.length; ++i)
            fldFlags[i] = flags[i];
    }
    public boolean hasSelect() {
        return (fldFlags[FLDFLAG_SELECT]);
    }

    public boolean hasDup() {
        return (fldFlags[FLDFLAG_DUP]);
    }

    public boolean hasDetail() {
        return (fldFlags[FLDFLAG_DETAIL]);
    }

    public boolean hasSelectRule() {
        return (fldFlags[FLDFLAG_SELECTRULE]);
    }

    public boolean hasRule() {
        return (fldFlags[FLDFLAG_RULE]);
    }

    public boolean hasNumericRule() {
        return (fldFlags[FLDFLAG_NUMERICRULE]);
    }

    public boolean setsNumericRule() {
        return (fldFlags[FLDFLAG_SETSNUMERICRULE]);
    }

    public boolean isNewFld() {
        return (fldFlags[FLDFLAG_NEWFLD]);
    }

    public boolean hasDefine() {
        return (fldFlags[FLDFLAG_DEFINE]);
    }

    String defineForm;
    public String getDefineForm() {
        return defineForm;
    }

    public void setDefineForm(String df) {
        defineForm = df;
    }

    private boolean knImport;
    public boolean getKNImport() {
        return knImport;
    }

    public void setKNImport(boolean flag) {
        knImport = flag;
    }
    private java.util.Vector valFldNbrs;
    public java.util.Vector getValFldNbrs() {
        return valFldNbrs;
    }
    public void setValFldNbrs(java.util.Vector v) {
        valFldNbrs = v;
    }
    private FormKeyNumberInterface knInterface;
    public void setFormKeyNumberInterface(FormKeyNumberInterface fkni) {
        knInterface = fkni;
    }

    private String defaultValue;

    private boolean required = false;
    private String initialValue;
	String fieldBtn;
	String detailRegion;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getHelpInfo() {
        return "";
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialVal) {
        initialValue = initialVal;
    }
    
    public String getFieldBtn() {
		return fieldBtn;
	}

	public void setFieldBtn(String fieldBtn) {
		this.fieldBtn = fieldBtn;
	}
	
	public String getDetailRegion() {
		return detailRegion;
	}

	public void setDetailRegion(String detailRegion) {
		this.detailRegion = detailRegion;
	}

    private static final int fieldInfoType = FIELDINFOTYPE_HIDDENFIELD;
    public int getFieldInfoType() {
        return fieldInfoType;
    }
    
    private boolean keyFieldFlag;
    public boolean isKeyField() {
    	return keyFieldFlag;
    }
    public void setKeyField(boolean keyFieldFlag) {
    	this.keyFieldFlag = keyFieldFlag;
    }

    /**
     * -1 until setOccurs is called.
     */
    private short occurs = -1;
    public short getOccurs() {
        return occurs;
    }

    public void setOccurs(short occurs) {
        this.occurs = occurs;
    }
}
