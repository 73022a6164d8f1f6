/*
 * A date input that also holds screen-field metadata (ids, key numbers, flags, detail line) and
 * copies its value into linked fields. When its own value is empty, getValue fills it from a
 * default key-number field or from the initial value. setText then pushes each new value to the
 * fields named in valFldNbrs, looked up through the FormKeyNumberInterface table. Losing focus
 * without a format error pushes the current value again. For an editable field that shows a year
 * and has no select flag, the arrow opens a CalendarFrame, and its Ok action writes the chosen
 * date back through formatDate.
 */
package lawson.jed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DateField extends DateInput implements FieldInfo, ActionListener {
  private String fieldId;
  private String fieldName;
  private String keyNumber;
  private String superKeyNumber;
  private String fieldType;
  /**
   * -1 means the field is not on a detail line; setText and the default key-number lookup branch
   * on a negative value here.
   */
  private int detailLine=-1;
  private boolean updated=false;

  /**
   * Width used to pad getFieldSizeValue and reported in getHelpInfo.
   */
  private int size;

  public DateField(String value, boolean showYear, boolean showCentury) {
    super(value, showYear, showCentury);
  }

  public DateField(String value) {
    this(value, true, true);
  }

  public DateField(boolean showYear, boolean showCentury) {
    this(null, showYear, showCentury);
  }

  //----------------------------------------------------------------------
  // These methods are defined in the FieldInfo interface
  //----------------------------------------------------------------------

  public int getFieldSize() {
    return size;
  }

  public void setFieldSize(int size) {
    this.size=size;
  }


  public DateField() {
      this(null, true, true);
  }

  
  public String getFieldId() {
    return fieldId;
  }

  public void setFieldId(String s) {
    fieldId=s;
  }

  public String getFieldName() {
    return fieldName;
  }

  public void setFieldName(String s) {
    fieldName=s;
  }

  public String getFieldType() {
    return fieldType;
  }

  public void setFieldType(String s) {
    fieldType=s;
  }

  public String getKeyNumber() {
    return keyNumber;
  }

  public String getSuperKeyNumber() {
    return superKeyNumber;
  }

  public void setKeyNumber(String s) {
    keyNumber=s;
    // The arrow is drawn for a select field or a calendar field; a press arrives in
    // processActionEvent as ARROW_SELECTED.
    if (hasSelect() || isCalendarEnabled()) {
      setDrawArrow(true);
    }
  }

  public void setCalendarEnable() {
    if (hasSelect() || isCalendarEnabled()) {
      setDrawArrow(true);
    }
  }

  public void setSuperKeyNumber(String s)  {
    superKeyNumber=s;
  }

  public int getDetailLineNbr() {
    return detailLine;
  }


  /**
   * Any negative number is folded to -1 so the single "not a detail line" value holds.
   */
  public void setDetailLineNbr1(int dtlLineNbr)  {
    if(dtlLineNbr < 0) {
      detailLine = -1;
    } else {
      detailLine = dtlLineNbr;
    }
  }


  public boolean getUpdated() {
    return updated;
  }

  public void setUpdated(boolean updated) {
      this.updated=updated;
  }

  public String getFieldSizeValue() {
    String tempstr = getValue();
    // When getValue yields null, size blanks are returned instead, e.g. size 8 gives eight spaces.
    if (tempstr == null) {
        tempstr = "";
        for(int i=0; i < size; i++)
            tempstr = tempstr + " ";
        return tempstr;
    } else {
        return tempstr;
    }
  }


  public void setFieldSizeValue(String s) {}

  //----------------------------------------------------------------------
  //  scrfldinfo flags for key number, dup line, etc.
  //----------------------------------------------------------------------
  boolean[] fldFlags = new boolean[FLDFLAG_CNT];
  /**
   * s must have no more than FLDFLAG_CNT entries; flags past s.length keep their previous values.
   */
  public void setFldFlags(boolean[] s) {
    for (int i=0;i<s.length;i++) {
      fldFlags[i]=s[i];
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

  String defineForm;
  public String getDefineForm() {
    return defineForm;
  }

  public void setDefineForm(String s) {
    defineForm=s;
  }

  private boolean knImport;
  public boolean getKNImport() {
    return knImport;
  }

  public void setKNImport(boolean b) {
    knImport=b;
  }

  private String defaultKN;
  public String getDefaultKN() {
    return defaultKN;
  }

  public void setDefaultKN(String s) {
    defaultKN=s;
  }

  private Vector valFldNbrs;
  public Vector getValFldNbrs() {
    return valFldNbrs;
  }

  public void setValFldNbrs(Vector v) {
    valFldNbrs = v;
  }

  private FormKeyNumberInterface knInterface;

  public void setFormKeyNumberInterface(FormKeyNumberInterface ki) {
    knInterface=ki;
  }

  private String getDefaultKNValue(Hashtable table) {
    if(getDefaultKN()==null || getDefaultKN().length()<=0) return null;
    Vector v=(Vector)table.get(getDefaultKN());
    if(v==null) return null;

    for(int i=0;i<v.size();i++) {
      FieldInfo fi=(FieldInfo)v.elementAt(i);

      if(this.detailLine<0) {
        String s=fi.getValue();
        if(s!=null && s.length()!=0) return s;
      } else {
        if(fi instanceof DetailFieldInfo) {
          DetailFieldInfo dfi=(DetailFieldInfo)fi;
          for(int k=0;k<detailLine;k++) {
            String s=dfi.getValue(k);
            if(s!=null && s.length()!=0) return s;
          }
        } else {
          String s=fi.getValue();
          if(s!=null && s.length()!=0) return s;
        }
      }
    }

    return null;
  }

  private boolean required=false;
  public boolean isRequired() {
    return required;
  }

  public void setRequired(boolean b) {
    required=b;
  }

  /**
   * For example, a required field of size 8 gives "Required, Date 8".
   */
  public String getHelpInfo() {
      String s = "";
      if(required)
	s = "Required, ";
      else 
	s = "Optional, ";

      return s + "Date " + size;
  }


  /**
   * DateInput.setValue fills the display buffer; the two-argument setText in this class only
   * copies the raw string into linked fields.
   */
  public void setValue(String i) {
    super.setValue(i);
    this.setText(i, true);
  }

  /**
   * Passing update false stores the value without copying it on, which setText uses on linked
   * fields so that values do not bounce back and forth.
   */
  public void setValue(String i, boolean update) {
    super.setValue(i);
    this.setText(i, update);
  }

  /**
   * setText writes only into linked fields whose occurs is below 1, and the default here is -1.
   */
  private short occurs=-1;
  public short getOccurs() {
    return occurs;
  }
  public void setOccurs(short occurs) {
    this.occurs=occurs;
  }


  /**
   * For each field id in valFldNbrs the FieldInfo comes from knInterface's field-id table. A
   * detail field gets the value at this field's detail line number, and a plain field gets it with
   * update false. Nothing happens when update is false or when either the interface or the id list
   * is missing.
   */
  protected void setText(String s, boolean update) {
    if(update) {
       if(knInterface==null || valFldNbrs==null) return;
       Enumeration e=valFldNbrs.elements();
       if(e==null) return;

       Hashtable ht = knInterface.getFieldIdTable();
       while(e.hasMoreElements()) {
         String fldId=(String)e.nextElement();
         FieldInfo fi = (FieldInfo) ht.get(fldId);
         if(fi!=null){
           if(fi instanceof DetailFieldInfo) {
             DetailFieldInfo dfi=(DetailFieldInfo)fi;
             // A detail field has no line to write into when this field is not on a detail line.
             if(this.getDetailLineNbr()<0) continue;
             if(dfi.getOccurs()<1) dfi.setValue(this.getDetailLineNbr(), s);
           } else {
             if ( fi.getOccurs()<1 ) fi.setValue(s, false);
           }
         }
       }
    }
  }

  private String initialValue;
  public String getInitialValue() {
    return initialValue;
  }

  public void setInitialValue(String s) {
    initialValue=s;
  }

  /**
   * The default key number value is tried first and initialValue second. On a detail line the
   * initial value is taken only when the line's function code appears in lDataFCs. Any result found
   * is applied with update true, so linked fields get it as well.
   */
  private String setDefaultValue() {
    String s=null;
    if(knInterface!=null && knInterface.getDefaultValue()) {
      // uv is false here, so the source fields give their real values even when they are marked
      // unviewed.
      s=getDefaultKNValue(knInterface.getKeyNumberTable(),false);
    }
    if((s==null || s.length()==0) && initialValue!=null && initialValue.length() !=0) {
      if(detailLine==-1) {
        s=initialValue;
      } else if (knInterface!=null){
        String fc=knInterface.getLineFC(detailLine);
        String lDataFCs=knInterface.getScrInfo().lDataFCs;
        if(fc!=null && fc.length()!=0 && lDataFCs!=null) {
          // indexOf is a substring test, e.g. fc "A" matches an lDataFCs of "ACD".
          if(lDataFCs.indexOf(fc)!=-1) s=initialValue;
        }
      }
    }

    // update true also copies the default into linked fields.
    if(s!=null) this.setValue(s, true);
    return s;
  }

  /**
   * After a default is applied, the value is read again from the buffer, so the result is in
   * buffer format rather than the raw default; a default of "1/5/24" becomes 20240105 in setValue
   * before it fills the buffer.
   */
  public String getValue(){
     String s=super.getValue();
     if(s==null || s.length()==0) {
       if(setDefaultValue()!=null) {
         s=super.getValue();
       }
     }
     return s;
  }

  public String getValue(boolean uv){
    // An unviewed field returns its initial value and leaves the buffer and the default lookup
    // alone.
    if(uv && isUnviewed()) return getInitialValue();
    return this.getValue();
  }

  boolean unviewed=false;
  public boolean isUnviewed() {
    return unviewed;
  }
  public void setUnviewed(boolean b) {
    unviewed=b;
  }

  /**
   * getValue resets errorMessage and parses the buffer; the value is copied on only when that
   * parse succeeds, and the superclass still receives every focus event.
   */
  public void processFocusEvent(FocusEvent evt) {
    if (evt.getID()==FocusEvent.FOCUS_LOST) {
      String s=getValue();
      if(getErrorMessage()==null) {
        setText(s, true);
      }
    }
    super.processFocusEvent(evt);
  }

  String fieldBtn;
  String detailRegion;

  public String getFieldBtn() {
    return this.fieldBtn;
  }
  public void setFieldBtn(String s) {
    this.fieldBtn=s;
  }

  public String getDetailRegion() {
    return this.detailRegion;
  }
  public void setDetailRegion(String s) {
    this.detailRegion=s;
  }

  private static final int fieldInfoType = FIELDINFOTYPE_DATEFIELD;
  public int getFieldInfoType() {
    return fieldInfoType;
  }

  //  Determine if Field is one defined to be key field
  private boolean keyFieldFlag;
  public boolean isKeyField() {
    return keyFieldFlag;
  }

  public void setKeyField(boolean b) {
    keyFieldFlag = b;
  }

  private String getDefaultKNValue(Hashtable table, boolean uv) {
    if(getDefaultKN()==null || getDefaultKN().length()<=0) return null;
    Vector v=(Vector)table.get(getDefaultKN());
    if(v==null) return null;

    for(int i=0;i<v.size();i++) {
      FieldInfo fi=(FieldInfo)v.elementAt(i);
      if(fi==this) continue;

      if(this.detailLine<0) {
        String s=fi.getValue(uv);
        if(s!=null && s.length()!=0) return s;
      } else {
        if(fi instanceof DetailFieldInfo) {
          DetailFieldInfo dfi=(DetailFieldInfo)fi;
          for(int k=detailLine-1;k>=0;k--) {
            String s=dfi.getValue(k, uv);
            if(s!=null && s.length()!=0) return s;
          }
        } else {
          String s=fi.getValue(uv);
          if(s!=null && s.length()!=0) return s;
        }
      }
    }

    return null;
  }


  CalendarFrame calendarFrame;
  
  public CalendarFrame getCalendarFrame() {
    return calendarFrame;
  }

  /**
   * A select field never gets a calendar, so its arrow event goes to the action listener.
   */
  public boolean isCalendarEnabled() {
    if (editable && showYear && !hasSelect())
      return true;
    else
      return false;
  }
 
  /**
   * The frame is built once, and this field registers as its listener so that Ok reaches
   * actionPerformed.
   */
  private void createCalendarDialog() {
    if (calendarFrame==null) {
      calendarFrame = new CalendarFrame();
      calendarFrame.addActionListener(this);
      calendarFrame.pack();
    }
  }

  void showCalendarDialog() {
    createCalendarDialog();
    if (!calendarFrame.isVisible()) {
      // Only an 8-character YYYYMMDD value is loaded, and the month is made 0-based, e.g. 20240105
      // gives 2024, 0, 5. A parse failure leaves the calendar on its previous date.
      String date = getValue();
      if (date.length() == 8) {
        int y = 0;
        int m = 0;
        int d = 0;
        try {
          y = Integer.parseInt(date.substring(0, 4));
          m = Integer.parseInt(date.substring(4, 6))-1;
          d = Integer.parseInt(date.substring(6));
          calendarFrame.setDate(y, m, d);
        } catch (Exception e) {}
      }
      calendarFrame.show();
    }
  }

  protected void processActionEvent(ActionEvent evt) {
    // Any event other than a calendar-enabled arrow press is forwarded unchanged to the registered
    // listener.
    if (evt.getID()==ARROW_SELECTED && isCalendarEnabled()){
      showCalendarDialog();
    } else {
      if (actionListener!=null)
        actionListener.actionPerformed(evt);
    }
  }

  public void actionPerformed(ActionEvent evt) {
    // Only the Ok command from this field's own calendar is acted on. formatDate adds one to the
    // month, so formatDate(2024, 0, 5) gives 20240105, and setValue then copies that value on.
    if (evt.getSource()==calendarFrame && evt.getID()==ActionEvent.ACTION_PERFORMED) {
      if (evt.getActionCommand().equals("Ok")) {
        this.setValue(this.formatDate(calendarFrame.getYear(), calendarFrame.getMonth(), calendarFrame.getDay()));
      }
    }
  }
}
