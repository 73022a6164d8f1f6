package lawson.jed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements all the methods of DetailFieldInfo interface.
 * It stores detail field information for a detail field in a Jed screen.
 * It holds all the composite fields within detail region.
 * @see lawson.jed.DetailFolderField
 */

class DetailField implements DetailFieldInfo
{
   /**
    * nbrLines caps how many composite fields addField accepts, and nextIndex counts those added.
    * The loops below stop at nextIndex, so they never reach a slot that was not filled.
    */
   int     nbrLines;
   int     nextIndex;
   int     firstRow;
   int     column;
   int     columnSpan;
   /**
    * 1 is java.awt.Label.CENTER. setAlignment stores any int without checking it.
    */
   int     align = 1;
   int     size;

   FieldInfo [] fields;
   LabelField[] labels;
   Container parent;
   String  value;
   String  fieldId;
   String  fieldName;
   String  keyNumber;
   String  superKeyNumber;
   String  fieldType;

   /**
    * Constructor for DetailField class.
    * @param parent Container (panel or region) to hold this field
    * @param nbrLines number of lines in this field
    */
   public DetailField (Container parent, int nbrLines) {

     // With a null parent or no lines, nothing is set: nbrLines stays 0 and fields stays null, so
     // addField then ignores every call.
     if (parent == null || nbrLines <= 0)
        return;

     this.nbrLines = nbrLines;
     this.parent = parent;
     fields = new FieldInfo[this.nbrLines];
   }

   /**
    * Get the container (panel or region) holding this field.
    * @return the parent container of this field
    */
   public Container getParent() {
     return parent;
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
    * Add a field to this DetailField object.
    * @param comp the field information for the component
    */
   public void addField(FieldInfo comp) {

     // Fields beyond nbrLines are dropped without notice. With 3 lines, the fourth call does
     // nothing.
     if (nextIndex >= nbrLines)
        return;

     // Populate information for the detail field
     if (fieldName == null)
          fieldName = comp.getFieldName();

     // A name or type is taken over only while it is still null, so the first added field wins,
     // and a value set earlier through setFieldName or setFieldType is kept.
     if (fieldType == null)
          fieldType = comp.getFieldType();

     fields[nextIndex++] = comp;

   }

   /**
    * Get field's number of lines (or occurrences).
    * @return number of lines
    */
   public int getNumberOfLines() {
      return nbrLines;
   }

   /**
    * Get field's first row number.
    * @return first row number
    */
   public int getFirstRow() {
      return firstRow;
   }

   /**
    * Set field's first row number.
    * @param firstRow first row number
    */
   public void setFirstRow(int firstRow) {
      this.firstRow = firstRow;
   }

   /**
    * Get field's position starting column.
    * @return column number
    */
   public int getColumn() {
      return column;
   }

   /**
    * Set field's position starting column.
    * @param col column number
    */
   public void setColumn(int col) {
      this.column = col;
   }

   /**
    * Get field's span (or width) in the number of columns.
    * @return number of columns
    */
   public int getColumnSpan() {
      return columnSpan;
   }

   /**
    * Set field's span (or width) in the number of columns.
    * @param colSpan number of columns
    */
   public void setColumnSpan(int colSpan) {
      this.columnSpan = colSpan;
   }

   /**
    * Get specific composite field component by index.
    * @return java.awt.Component
    */
   public Component getComponent(int index) {
     try
     {
       // Catching Exception turns an out-of-range index, an unset array or an entry that is not an
       // AWT Component into null.
       return (Component) fields [index];
     }
     catch(Exception ex)
     {
       return null;
     }
   }

   /**
    * Get specific composite field component by index.
    * @return FieldInfo object
    */
   public FieldInfo getField(int index) {
     // Unlike getFieldInfo, a bad index throws here.
     return fields [index];
   }

   /**
    * Get specific composite field component by index.
    * @return FieldInfo object, or null if invalid index
    */
   public FieldInfo getFieldInfo(int index) {
     try
     {
       return fields [index];
     }
     catch(Exception ex)
     {
       return null;
     }
   }

   /**
    * Get this component's data field identifier.
    * @return data field identifier
    */
   public String getFieldId() {
      return fieldId;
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
    * Set this component's data field identifier.
    * @param dataFieldIdentifier data field identifier
    */
   public void setFieldId(String dataFieldIdentifier) {
      fieldId = dataFieldIdentifier ;
   }

   /**
    * Get this data field's name, which is the first msg text.
    * @return data field name
    */
   public String getFieldName() {
      return fieldName;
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
    * Set this detail field's super key number.
    * @param key this detail field's super key number
    */
   public void setSuperKeyNumber(String key) {
      superKeyNumber = key;
   }

   /**
    * Set this detail field's key number.
    * @param key this detail field's key number
    */
   public void setKeyNumber(String key) {
      keyNumber = key;
   }

   /**
    * Get this detail array's current element index.
    * Always 0 for a detail field.
    * @return current element index
    */
   public int getDetailLineNbr()
   {
     // A detail field has no current line of its own, so this is always 0 and setDetailLineNbr1
     // ignores its argument.
     return 0;
   }

   /**
    * Set this detail array's current element index.
    * Does nothing for a detail field.
    * @param index current element index
    */
   public void setDetailLineNbr1(int index)
   {
   }

   /**
    * Get this field's value.
    * @param index detail line number where this field resides
    * @return this field's value, or null if invalid index
    */
   public String getValue(int index) {
     try
     {
       // Only an out-of-range index becomes null. The index must point at a slot already filled by
       // addField.
       return fields [index].getValue();
     }
     catch (ArrayIndexOutOfBoundsException ex)
     {
       return null;
     }
   }

   /**
    * Set this field's value.
    * @param index detail line number where this field resides
    * @param value this field's value.
    */
   public void setValue(int index, String value) {
     // Out-of-range indexes are ignored. The value goes straight to that line's composite field.
     try
     {
       (fields [index]).setValue(value);
     }
     catch (ArrayIndexOutOfBoundsException ex) { }
   }

   /**
    * Get this field's value.
    * @return null - Error overloading method
    */
   public String getValue()
   {
     // A single value has no meaning for several lines, so this always returns null, and
     // getFieldSizeValue relies on that.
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
    * Set this field's value.
    * This method will set the values for ALL the fields in details.
    * @param value this field's value
    */
   public void setValue(String value) {
     // One value is written to every added line, not to one line only.
     for (int i = 0; i < nextIndex; i++)
         (fields [i]).setValue(value);
   }

   /**
    * If any of the fields value were changed, this will return true.
    * @return true if any of the fields value were changed
    */
   public boolean getUpdated()
   {
     // Stops at the first changed line.
     for (int i = 0; i < nextIndex; i++)
          if ((fields [i]).getUpdated())
                return true;

     return false;
   }


   /**
    * Set or clear the mark that the field values were changed.
    * This will set/unset the updated mark for ALL the fields in details.
    * @param value new updated status
    */
   public void setUpdated(boolean value) {
     for (int i = 0; i < nextIndex; i++)
          (fields [i]).setUpdated(value);
   }

   /**
    * Get the flag indicating whether the field's values has been changed.
    * It is up to the application to reset this flag.
    * @param index detail line number where this field resides
    * @return true if field's value has been changed
    */
   public boolean getUpdated(int index)
   {
      // There is no range check, so a bad index throws.
      return (fields [index]).getUpdated();
   }

   /**
    * Set or clear the flag indicating whether the field's value is changed.
    * @param index detail line number where this field resides
    * @param value new updated status - true if value has changed
    */
   public void setUpdated(int index, boolean value)
   {
     (fields [index]).setUpdated(value);
   }

   /**
    * Set the alignment (text justification) for this message.
    * (LEFT, CENTER, or RIGHT)
    * @param align alignment
    * @see java.awt.Label
    */
   public void setAlignment(int align) {
     this.align = align;
   }


   /**
    * Get the alignment (text justification) for this message.
    * (LEFT, CENTER, or RIGHT)
    * @return alignment
    * @see java.awt.Label
    */
   public int getAlignment() {
     return (align);
   }


    /**
     * Add item to the choice field, toolbar field, et al
     */
    public void addItem(String desc, String value)

    {
       if (value == null || desc == null)
         return;

       // Every added line gets the item, and composites of other types ignore it. A null desc or
       // value drops the item for all lines.
       for (int i = 0; i < nextIndex; i++)
       {
          FieldInfo comp = fields [i];
          if (comp instanceof ChoiceField)
              ((ChoiceField)comp).addItem(desc, value);

          else if (comp instanceof LWToolbarField)
              ((LWToolbarField)comp).addButton(desc, value);

          else if (comp instanceof HiddenField)
              ((HiddenField)comp).addTranslation(desc, value);
       }
    }

    /**
     * Add range item to ChoiceField.
     * The "p.x" property of a point is the desc
     * The "p.y" property of a point is the value
     * @param p a java.awt.Point object that contains desc/value in its x/y
     */
   public void addRangeItem(Point p)
   {
      for (int i = 0; i < nextIndex; i++)
      {
         FieldInfo comp = fields [i];
         if (comp instanceof ChoiceField)
             ((ChoiceField)comp).addRangeItem(p);
      }
   }


   /**
    * This method returns a string containing this field's value.
    * If this field's value is null, it returns a string with length equal
    * to this field's length. This method is for compatibility purpose.
    * @return this field's value, or whitespace of length equal to field length.
    */
    public String getFieldSizeValue()
    {
        // getValue() is always null here, so the result is always size spaces: size 6 gives six
        // spaces and size 0 gives "".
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
    * Does nothing for a detail field. This method is for compatibility purpose.
    */
    public void setFieldSizeValue(String s)
    {
    }


    /**
     * There are ten slots, and the accessors below read indexes 0 to 8.
     */
    boolean[] fldFlags = new boolean [FLDFLAG_CNT];  //MAX_FLDFLAG_SIZE = 10

    public void setFldFlags(boolean[] flags)
    {
        // An array longer than 10 throws ArrayIndexOutOfBoundsException partway through the copy.
        // A shorter one leaves the remaining slots as they were.
        for (int i=0; i<flags.length; i++)
            fldFlags[i] = flags[i];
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
        // Help comes from the first line's composite only, and it is empty until a field has been
        // added.
        FieldInfo dfld = (fields == null) ? null : fields [0];
        if (dfld == null)
            return "";
        else
            return dfld.getHelpInfo();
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
     * Initial values are kept per line number. Hashtable rejects null, so setInitialValue with a
     * null img throws NullPointerException, and a line never set reads back as null.
     */
    private Hashtable initialValue = new Hashtable();
    public String getInitialValue(int index)
    {
      return (String)(initialValue.get(new Integer(index)));
    }
    public void setInitialValue(int index, String img)
    {
      initialValue.put(new Integer(index),img);
    }

        /**
         * This is here for polymorphic treatment of DetailFields. Does nothing;
         * for a DetailField the initial value must be set for a specific line.
         */
        public void setInitialValue(String s)
        {
            return;
        }

        /**
         * This method is not valid for the detail field base class
         */
        public String getInitialValue()
        {
            return null;
        }


    /**
     * Return the value of the given line of this detail field object.
     * If test is true and the field is unviewed, the initial value is returned.
     * @param line the line number of the value
     * @param test true if the initial value is wanted for unviewed data
     * @return the value of the field on that line
     */
    public String getValue(int line, boolean test)
    {
      // The unviewed flag covers the whole field. When it is set, every line answers with its
      // stored initial value, or null if none was stored.
      if (test && isUnviewed())
          return getInitialValue(line);
      else
          return getValue(line);
    }

        boolean unviewed = false;

        public boolean isUnviewed()
        {
            return unviewed;
        }
        public void setUnviewed(boolean unviewed)
        {
            this.unviewed = unviewed;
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
         * 4 marks a DetailField, while DetailFolderField returns 5, so callers can tell the two
         * apart.
         */
        private static final int fieldInfoType = FIELDINFOTYPE_DETAILFIELD;

        /**
         * Return the type of this field info object (Detail Field).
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
