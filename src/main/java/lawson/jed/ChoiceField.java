/*
 * Makes a menu of label/value choices into a form field that carries field metadata and keeps
 * other fields in step with it. Setting a value, or handling an action, copies the selected label
 * to every registered translation field. Setting a value can also send the raw value to linked
 * value fields, looked up through the key-number interface's field id table. Numeric values have
 * their leading zeroes stripped both when items are added and when values are read. Reading an
 * empty value may fall back to the initial value.
 */
package lawson.jed;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ChoiceField extends TranslateMenu
        implements FieldInfo, TranslationField {

    public ChoiceField(int sz) {
        super(sz);
        // Created here because setValue and processActionEvent loop over this vector without a
        // null check.
        transFields = new Vector();
    }

    private String fieldId;
    private int size;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String id) {
        fieldId = id;
    }

    public int getFieldSize() {
        return size;
    }

    public void setFieldSize(int sz) {
        size = sz;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String nm) {
        fieldName = nm;
    }

    private String fieldName, keyNumber, superKeyNumber;
    private int detailLine = -1;
    private boolean isFC = false;
    private boolean updated = false;

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String tp) {
        fieldType = tp;
    }

    public String getKeyNumber() {
        return keyNumber;
    }

    public String getSuperKeyNumber() {
        return superKeyNumber;
    }

    public void setKeyNumber(String s) {
        keyNumber = s;
    }

    public void setSuperKeyNumber(String s) {
        superKeyNumber = s;
    }

    private String fieldType;

    public int getDetailLineNbr() {
        return detailLine;
    }

    /**
     * Any negative line is stored as -1. getValue reads -1 as "not on a detail line", and
     * setValFld only forwards to detail fields when the line is 0 or more.
     */
    public void setDetailLineNbr1(int ln) {
        if (ln >= 0) {
            detailLine = ln;
        } else {
            detailLine = -1;
        }
    }

    public String getValue() {
        // A numeric value such as "0042" comes back as "42". A value that does not parse is
        // returned unchanged, such as null, blank or "12a", because the exception is swallowed.
        String value = super.getValue();
        if (type == NUMERIC) {
            // strip off leading zeroes
            try {
                value = String.valueOf(Integer.parseInt(value));
            } catch (Exception e) {
            }
        }
        if (value != null && value.length() != 0) {
            return value;
        }
        // An empty or null value outside a detail line falls back to the initial value. On a
        // detail line, it falls back only for a field that is not a function code, has an
        // interface, and whose line function code appears as a substring of the screen's lDataFCs.
        if (detailLine == -1) {
            value = initialValue;
        } else if (knInterface != null && !isFC) {
            String lineFC = knInterface.getLineFC(detailLine);
            String lDataFC = knInterface.getScrInfo().lDataFCs;
            if (lineFC != null && lineFC.length() != 0 && lDataFC != null && lDataFC.indexOf(lineFC) != -1) {
                value = initialValue;
                // Storing the fallback also pushes it to translation and value fields, so a read
                // can change other fields.
                setValue(value, true);
            }
        }
        return value;
    }

    public String getValue(boolean viewed) {
        // An unviewed field reports its initial value here without changing the value it holds.
        if (viewed && isUnviewed()) {
            return getInitialValue();
        }
        return getValue();
    }

    boolean unviewed = false;
    private FormKeyNumberInterface knInterface;

    public boolean isUnviewed() {
        return unviewed;
    }

    public void setUnviewed(boolean b) {
        unviewed = b;
    }

    public void setValue(String s) {
        setValue(s, true);
    }

    /**
     * Updates the menu first so that getSelectedLabel reflects the new value. If nothing is
     * selected, translation fields receive an empty string.
     */
    public void setValue(String val, boolean setValFld) {
        super.setValue(val);

        String label = getSelectedLabel();
        if (label == null) {
            label = "";
        }

        for (int i = 0; i < transFields.size(); ++i) {
            FieldInfo fi = (FieldInfo) transFields.elementAt(i);
            fi.setValue(label);
        }
        if (setValFld) {
            setValFld(val, setValFld);
        }
    }

    private short occurs = -1;

    public short getOccurs() {
        return occurs;
    }

    public void setOccurs(short o) {
        occurs = o;
    }

    /**
     * Does nothing without an interface or a list of value field ids. Ids that are not in the
     * table are skipped.
     */
    protected void setValFld(String val, boolean set) {
        if (!set || knInterface == null || valFldNbrs == null) {
            return;
        }
        Enumeration vfE = valFldNbrs.elements();
        if (vfE == null) {
            return;
        }
        // pass the value on to the linked value fields; detail fields
        // receive it on this field's detail line
        Hashtable idTable = knInterface.getFieldIdTable();
        while (vfE.hasMoreElements()) {
            String id = (String) vfE.nextElement();
            FieldInfo fi = (FieldInfo) idTable.get(id);
            if (fi != null) {
                if (fi instanceof DetailFieldInfo) {
                    DetailFieldInfo dfi = (DetailFieldInfo) fi;
                    // A detail target is only set when this field sits on a detail line and the
                    // target's occurs count is below 1.
                    if (getDetailLineNbr() >= 0 && dfi.getOccurs() < 1) {
                        dfi.setValue(getDetailLineNbr(), val);
                    }
                } else if (fi.getOccurs() < 1) {
                    // Passing false stops a target of this class from forwarding the value again
                    // to its own value fields.
                    fi.setValue(val, false);
                }
            }
        }
    }

    public void addTranslation(String tran, String actual) {
        addItem(tran, actual);
    }

    /**
     * Numeric items are stored zero-stripped so they match what getValue returns; "007" is stored
     * as "7". A value that does not parse is logged and stored as given. setType must therefore
     * run before items are added.
     */
    public void addItem(String tran, String actual) {
        if (type == NUMERIC) {
            String val;
            try {
                val = String.valueOf(Integer.parseInt(actual));
            } catch (Exception e) {
                val = actual;
                System.out.println("addTranslation, value [" +
                        actual + "] label [" + tran + "]");
            }
            super.addItem(tran, val);
        } else {
            super.addItem(tran, actual);
        }
    }

    private Vector transFields;

    public void addTranslateField(FieldInfo fi) {
        transFields.addElement(fi);
    }

    /**
     * Refreshes translation fields after a user choice, but unlike setValue it leaves value fields
     * untouched.
     */
    public void processActionEvent(ActionEvent ae) {
        super.processActionEvent(ae);
        String label = getSelectedLabel();
        if (label == null) {
            label = "";
        }

        for (int i = 0; i < transFields.size(); ++i) {
            FieldInfo fi = (FieldInfo) transFields.elementAt(i);
            fi.setValue(label);
        }
    }

    public void setFormKeyNumberInterface(FormKeyNumberInterface fkni) {
        knInterface = fkni;
    }

    public void processFocusEvent(FocusEvent fe) {
        if (fe.getID() == FocusEvent.FOCUS_LOST) {
            // On focus loss the current value is set again with forwarding. Through getValue this
            // can apply the initial-value fallback and resync the linked fields before the base
            // class handles the event.
            setValue(getValue(), true);
        }
        super.processFocusEvent(fe);
    }

    public void setFunctionCode(boolean b) {
        isFC = b;
    }

    public boolean isFunctionCode() {
        return isFC;
    }

    public boolean getUpdated() {
        return updated;
    }

    public void setUpdated(boolean b) {
        updated = b;
    }

    public String getFieldSizeValue() {
        String val = getValue();
        // Only null is padded: a size of 3 gives three spaces. An empty string is returned as is.
        if (val == null) {
            val = "";
            for (int i = 0; i < size; ++i) {
                val += " ";
            }
            return val;
        }

        return val;
    }

    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int t) {
        // The local copy is what getValue, addItem and getHelpInfo read.
        type = t;
        super.setType(t);
    }

    // do nothing as there is no fieldSizeValue to set
    public void setFieldSizeValue(String val) {
    }

    boolean[] fldFlags = new boolean[FLDFLAG_CNT];
    String defineForm;
    private boolean knImport;
    private Vector valFldNbrs;

    /**
     * Copies element by element. The given array must not be longer than FLDFLAG_CNT, or this
     * throws. Flags beyond the given array keep their previous values.
     */
    public void setFldFlags(boolean[] flags) {
        for (int i = 0; i < flags.length; ++i) {
            fldFlags[i] = flags[i];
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

    public void setDefineForm(String df) {
        defineForm = df;
    }

    public boolean getKNImport() {
        return knImport;
    }

    public void setKNImport(boolean b) {
        knImport = b;
    }

    public Vector getValFldNbrs() {
        return valFldNbrs;
    }

    public void setValFldNbrs(Vector vc) {
        valFldNbrs = vc;
    }

    private boolean required = false;
    private String initialValue;
    String fieldBtn, detailRegion;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean r) {
        required = r;
    }

    /**
     * A required numeric field of size 5 gives "Required, Numeric 5". A type other than ANY or
     * NUMERIC leaves only "Required, " or "Optional, ".
     */
    public String getHelpInfo() {
        String info = "";
        if (required) {
            info += "Required, ";
        } else {
            info += "Optional, ";
        }
        switch (type) {
            case ANY:
                info += "Alpha " + size;
                break;
            case NUMERIC:
                info += "Numeric " + size;
                break;
            default:
        }

        return info;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String val) {
        initialValue = val;
    }

    public String getFieldBtn() {
        return fieldBtn;
    }

    public void setFieldBtn(String btn) {
        fieldBtn = btn;
    }

    public String getDetailRegion() {
        return detailRegion;
    }

    public void setDetailRegion(String region) {
        detailRegion = region;
    }

    private static final int fieldInfoType = FIELDINFOTYPE_CHOICEFIELD;

    public int getFieldInfoType() {
        return fieldInfoType;
    }

    private boolean keyFieldFlag;

    public boolean isKeyField() {
        return keyFieldFlag;
    }

    public void setKeyField(boolean b) {
        keyFieldFlag = b;
    }

}
