package lawson.jed;

import java.awt.Container;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements all the methods of FieldInfo interface.
 * It stores detail field information for a detail field in a Jed screen.
 * The field is a detail array or a regular field inside a Jed detail region.
 * Values for all lines are kept here; only the current line's value is
 * shown in the field component.
 * @see lawson.jed.DetailField
 */

class DetailFolderField implements DetailFieldInfo, FieldInfo
{
   /**
    * values keeps one stored value per line, but only the current line lives in the component. The
    * component may hold newer text than values[currentDtlLine] until that text is read back.
    */
   int     nbrLines;

   private int currentDtlLine;
   int     size;

   String[]  values;
   boolean[] updated;
   boolean[] lineUnviewed;
   Container parent;
   FieldInfo component;
   String  value;
   String  fieldId;
   String  fieldName;
   String  keyNumber;
   String  superKeyNumber;
   String  fieldType;

   /**
    * Constructor for DetailFolderField class.
    * @param comp field component for this detail field array entry
    * @param parent Container (panel or region) to hold this field
    * @param nbrLines number of lines in this field
    */
   public DetailFolderField (FieldInfo comp, Container parent, int nbrLines) {

     // With a null comp or parent or no lines, nothing is set and the per-line arrays stay null.
     if (comp == null  || parent == null || nbrLines <= 0)
        return;

     this.component = comp;
     this.nbrLines = nbrLines;
     this.parent = parent;

     values = new String[this.nbrLines];
     updated = new boolean[this.nbrLines];
     lineUnviewed = new boolean[this.nbrLines];
     // currentDtlLine is still 0 here, so line 0 starts viewed and every other line starts
     // unviewed.
     setLineUnviewed();
   }

   /**
    * Get the size (length) of this field.
    * @return this field's size
    */
   public int getFieldSize() {
     return size;
   }

   /**
    * Set the size (length) of this field.
    * @param size this field's size
    */
   public void setFieldSize(int size) {
     this.size = size;
   }

   /**
    * Get the container (panel or region) holding this field.
    * @return the parent container of this field
    */
   public Container getParent() {
     return parent;
   }

   /**
    * Get the component for this DetailFolderField object.
    * @return the detail field entry field component
    */
   public FieldInfo getComponent() {
     return component;
   }

   /**
    * Get field's number of lines (or occurrences).
    * @return number of lines
    */
   public int getNumberOfLines() {
      return nbrLines;
   }

   /**
    * Get this component's data field identifier.
    * @return data field identifier
    */
   public String getFieldId() {
      return fieldId;
   }

   /**
    * Set this component's data field identifier.
    * @param id data field identifier
    */
   public void setFieldId(String id) {
      fieldId = id;
   }

   /**
    * Get this data field's name, which is the first msg text.
    * @return data field name
    */
   public String getFieldName() {
      return fieldName;
   }

   /**
    * Get this component's data field type.
    * @return data field type
    */
   public String getFieldType() {
      return fieldType;
   }

   /**
    * Set this component's data field type.
    * @param fieldType data field type
    */
   public void setFieldType(String fieldType) {
     this.fieldType = fieldType;
   }

   /**
    * Set this data field's name.
    * @param fieldName data field name
    */
   public void setFieldName(String fieldName) {
     this.fieldName = fieldName;
   }

   /**
    * Get this detail field's key number.
    * @return this detail field's key number
    */
   public String getKeyNumber() {
      return keyNumber;
   }

   /**
    * Get this detail field's super key number.
    * @return this detail field's super key number
    */
   public String getSuperKeyNumber() {
      return superKeyNumber;
   }
   /**
    * Set this detail field's key number.
    * The key number is passed to the field component.
    * @param key this detail field's key number
    */
   public void setKeyNumber(String key) {
      keyNumber = key;
      // The key number also goes to an InputField component. Other component types only have it
      // stored here.
      if( component != null && component instanceof InputField)
          ((InputField)component).setKeyNumber (key);
   }

   /**
    * Set this detail field's super key number.
    * @param key this detail field's super key number
    */
   public void setSuperKeyNumber(String key) {
      superKeyNumber = key;
   }

   /**
    * Get this detail array's current element index.
    * @return current element index
    */
   public int getDetailLineNbr()
   {
     return currentDtlLine;
   }

   /**
    * Set this detail array's current element index.
    * The current line index is passed to the field component.
    * @param index current element index
    */
   public void setDetailLineNbr1(int index)
   {
     // Indexes outside 0 to nbrLines-1 are ignored. With 4 lines, 4 and -1 both leave the current
     // line as it is.
     if (index < nbrLines && index > -1)
     {
        currentDtlLine = index;
        if (component != null)
              component.setDetailLineNbr1(index);
     }
   }

   /**
    * Show this field's value from the specified index
    * to the component for a regular field object
    * The previous displayed field value of the field component is saved
    * before the new value (from the values storage array) is put to the
    * field value for display.
    * @param count detail line number where this field resides
    */
   public void showValue(int count)
   {
     if (component != null)
     try
     {
       // The component's text is saved to the old line before it is overwritten, otherwise edits
       // on that line would be lost. setDetailLineNbr1 saves nothing itself.
       values[currentDtlLine] = component.getValue();
       // An out-of-range count throws here and is caught. The old line is already saved, but the
       // component, the current line and the unviewed marks stay unchanged. With 3 lines,
       // showValue(3) only saves.
       component.setValue(values[count]);
       // This must follow the save, because the save indexes by the old currentDtlLine.
       setDetailLineNbr1(count);     // make the data show on the right line
       setLineUnviewed (count, false);   // this line is no longer unviewed
     }
     catch (ArrayIndexOutOfBoundsException ex) { }
   }


   /**
    * Get this field's value.
    * @param count detail line number where this field resides
    * @return this field's value
    */
   public String getValue(int count) {
     try
     {
       // Reading the current line first copies the component's text back into values, so live
       // edits are returned.
       if (count == currentDtlLine)
           values[currentDtlLine] = component.getValue();
       return values[count];
     }
     catch (ArrayIndexOutOfBoundsException ex)
     {
       return null;
     }
   }

   /**
    * Set this field's value.
    * @param count detail line number where this field resides
    * @param value this field's value.
    */
   public void setValue(int count, String value) {
     try
     {
       values[count] = value;
       // Only the current line is also pushed to the component. Other lines stay stored until
       // showValue shows them.
       if (count == currentDtlLine)
            component.setValue(value);
     }
     catch (ArrayIndexOutOfBoundsException ex)
     {
     }
   }

   /**
    * Get this field's value.
    * @return null - Error overloading method
    */
   public String getValue()
   {
     // Single-value reads always return null. Use getValue(line) instead.
     return null;
   }

   /**
    * Get this field's value.
    * @return null - Error overloading method
    */
   public String getValue(boolean test)
   {
     return null;
   }

   /**
    * Not valid for this class; prints an error message.
    * @param value this field's value
    */
   public void setValue(String value) {
     // Prints the message and returns, so no line's value changes.
     System.out.println("DetailFolderField setValue(value) Error: call setValue(detailLine,value) instead");
   }

   /**
    * Method to clear (set blank) the detail field
    */
   public void clearFieldFromCurrentLine() {
     int i;
     // Clears from the current line to the last and leaves earlier lines alone. With current line
     // 2 of 5, lines 2, 3 and 4 become null, and line 2 is cleared in the component too. Updated
     // flags are left as they are.
     for (i = currentDtlLine; i < nbrLines; i++)
     {
        setValue(i, null);
     }
   }

   /**
    * If any of the fields value were changed, this will return true.
    * @return true if field value was changed
    */
   public boolean getUpdated()
   {
     // Only setUpdated changes these flags. setValue and showValue never do.
     for (int i = 0; i < nbrLines; i++)
          if (updated[i])
                return true;

     return false;
   }

   /**
    * Set or clear the flag indicating whether the field's value has changed.
    * This will set/unset the updated mark for ALL the fields in details.
    * @param flag new updated status - true if value has changed
    */
   public void setUpdated(boolean flag) {
     int i;

     for (i = 0; i < this.nbrLines; i++)
          updated[i] = flag;
   }

   /**
    * Get the flag indicating whether the field's values has been changed.
    * It is up to the application to reset this flag.
    * @param count detail line number where this field resides
    * @return true if field's value has been changed
    */
   public boolean getUpdated(int count)
   {
      // There is no range check, so a bad count throws ArrayIndexOutOfBoundsException.
      return updated[count];
   }

   /**
    * Set or clear the flag indicating whether the field's value has changed.
    * @param count detail line number where this field resides
    * @param flag new updated status - true if value has changed
    */
   public void setUpdated(int count, boolean flag)
   {
     updated[count] = flag;
   }


   /**
    * Add a new item to a component
    */
   public void addItem(String desc, String value)
   {
       if (value == null || desc == null)
           return;

       if (component instanceof ChoiceField)
           ((ChoiceField)component).addItem(desc, value);

       else if (component instanceof LWToolbarField)
           ((LWToolbarField)component).addButton(desc, value);

       else if (component instanceof HiddenField)
          ((HiddenField)component).addTranslation(desc, value);
   }

   /**
    * Add choice field item range
    * The "p.x" property of a point is the desc
    * The "p.y" property of a point is the value
    */
   public void addRangeItem(Point p)
   {
       if (component instanceof ChoiceField)
           ((ChoiceField)component).addRangeItem(p);
   }

   /**
    * This method returns a string containing this field's value.
    * If this field's value is null, it returns a string with length equal
    * to this field's length. This method is for compatibility purpose.
    * @return this field's value, or whitespace of length equal to field length.
    */
    public String getFieldSizeValue()
    {
        // getValue() is always null here, so this always returns size spaces. Size 4 gives four
        // spaces.
        String result = getValue();
        if (result == null)
        {
            result = "";
            for (int i = 0; i < size; i++)
            {
              result += " ";
            }
        }
        return result;
    }


   /**
    * Does nothing for a detail folder field. This method is for
    * compatibility purpose.
    */
    public void setFieldSizeValue(String s)
    {
    }


    boolean[] fldFlags = new boolean [FLDFLAG_CNT];   //MAX_FLDFLAG_SIZE = 10

        /**
         * Copies the given flags and passes them on to an input field component.
         */
    public void setFldFlags(boolean[] flags)
    {
        // More than 10 flags throws partway through the copy. Fewer flags leave the remaining
        // slots as they were.
        for (int i=0; i<flags.length; i++)
            fldFlags[i] = flags[i];

        // The component gets the caller's array, not the copy held in fldFlags.
        if(component != null && component instanceof InputField) //A non-array detail field
            ((InputField)component).setFldFlags(flags);
    }

    public boolean hasSelect()    { return fldFlags[FLDFLAG_SELECT]; }
    public boolean hasDup()       { return fldFlags[FLDFLAG_DUP]; }
    public boolean hasDetail()    { return fldFlags[FLDFLAG_DETAIL]; }
    public boolean hasSelectRule(){ return fldFlags[FLDFLAG_SELECTRULE]; }
    public boolean hasRule()      { return fldFlags[FLDFLAG_RULE]; }
    public boolean hasNumericRule(){return fldFlags[FLDFLAG_NUMERICRULE]; }
    public boolean setsNumericRule(){return fldFlags[FLDFLAG_SETSNUMERICRULE]; }
    public boolean isNewFld()     { return fldFlags[FLDFLAG_NEWFLD]; }
    public boolean hasDefine()    { return fldFlags[FLDFLAG_DEFINE]; }

    String defineForm;

    public String getDefineForm()
    {
        return defineForm;
    }
    public void setDefineForm(String def)
    {
        defineForm = def;
    }

    private boolean knImport;   // IF Key Number is imported or not.
    private Vector valFldNbrs;  // VFM field numbers

    public boolean getKNImport() { return knImport; }
    public void    setKNImport(boolean flag)
                       {
                             knImport = flag;
                       }
    public Vector  getValFldNbrs()  { return valFldNbrs; }
    public void    setValFldNbrs (Vector val)
                       {
                           valFldNbrs = val;
                           // The same Vector is stored here and handed to the component.
                           if (component != null)
                           {
                               component.setValFldNbrs(val);
                           }

                       }


    private boolean required = false;

    /**
     * Returns true if this field is required, false otherwise.
     * @return true if this field is required, false otherwise
     */
    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * This method returns the help/hint for the current field
     */
    public String getHelpInfo()
    {
        if (component == null)
            return "";
        else
            return component.getHelpInfo();
    }

        /**
         * Does nothing here. This method is here for compatibility between
         * arrays and regular text fields.
         * @param addEndbar true if a end bar needs to be shown
         */
        public void setValue(String value, boolean addEndbar)
        {
             return;
        }


    /**
     * Hashtable rejects null, so a null img throws NullPointerException. A line never set reads
     * back as null.
     */
    private Hashtable initialValue = new Hashtable();

    /**
     * Returns the initial value of a field in a detail array so the data
     * can be shown in its unviewed state in Quick Review.
     * @param index the detail array index of the requested data field.
     */
    public String getInitialValue(int index)
    {
      return (String)(initialValue.get(new Integer(index)));
    }

    /**
     * Sets the initial value of a field in a detail array so the data
     * can be shown in its unviewed state in Quick Review.
     * @param index the detail array index of the requested data field.
     * @param img text to set the value to in the event the desired value is unviewed.
     */
    public void setInitialValue(int index, String img)
    {
      initialValue.put(new Integer(index),img);
    }

        /**
         * This is here for polymorphic treatment of DetailFields. Does nothing;
         * the initial value must be set for a specific line.
         * @param s initial value of the field
         */
        public void setInitialValue(String s)
        {
            return;
        }

        /**
         * This method is not valid for the detail field base class.
         * @return null
         */
        public String getInitialValue()
        {
            return null;
        }


    /**
     * Return the value of the specified line of this detail field object.
     * If the imagedFlag is true and the field is unviewed, return
     * the initial value instead.
     * @param line the line number of the data you want
     * @param imagedFlag true if you want the initial image (if applicable)
     * @return the value of the field on that line, or null if invalid index
     */
    public String getValue(int line, boolean imagedFlag)
    {
      try
      {
        // The check uses the field-wide unviewed flag, not lineUnviewed. When it is set, every
        // line answers with its initial value.
        if (imagedFlag && isUnviewed())
            return getInitialValue(line);
        else
            return getValue(line);
      }
      catch (ArrayIndexOutOfBoundsException ex)
      {
        return null;
      }
    }

        boolean unviewed = false;

        public boolean isUnviewed()
        {
            return unviewed;
        }

        public void setUnviewed(boolean unviewedFlag)
        {
            this.unviewed = unviewedFlag;
        }

         //called from showValue (index)
         private void setLineUnviewed(int index,boolean unviewedFlag)
         {
            lineUnviewed[index] = unviewedFlag;
         }

         public void setLineUnviewed() {
                // make all the lines unviewed except the current line
            int i;
            // Marks every line except currentDtlLine as unviewed. showValue clears the mark for
            // each line it shows.
            for (i = 0; i < nbrLines; i++)
            {
                if (i != currentDtlLine)
                   lineUnviewed[i]=true;
                else
                   lineUnviewed[i]=false;
            }
         }



    String fieldBtn;

    public String getFieldBtn()
    {
        return fieldBtn;
    }

    public void setFieldBtn(String s)
    {
        fieldBtn = s;
    }


    String detailRegion;

    public String getDetailRegion()
    {
        return detailRegion;
    }

    public void setDetailRegion(String s)
    {
        detailRegion = s;
    }


        /**
         * 5 marks a DetailFolderField, while DetailField returns 4.
         */
        private static final int fieldInfoType = FIELDINFOTYPE_DETAILFOLDERFIELD;

        /**
         * Return the type of this field info object (Detail Folder Field).
         */
        public int getFieldInfoType()
        {
            return fieldInfoType;
        }

        private boolean keyFieldFlag;

        public boolean isKeyField()
        {
           return keyFieldFlag;
        }

        public void setKeyField(boolean f)
        {
            keyFieldFlag = f;
        }



    /**
     * -1 until setOccurs is called.
     */
    private short occurs = -1;

    /**
     * Returns the static occurs count for this field.
     *
     * @return Number of static occurs for this field
     */
    public short getOccurs() {
        return occurs;
    }

    /**
     * Sets the static occurs count for this field.
     *
     * @param occurs Number of static occurs for this field
     */
    public void setOccurs(short occurs) {
        this.occurs = occurs;
    }
}
