/*
 * FieldInfo implementation for a tab label that stores its value, id, name, type, size, parent
 * container and flags, and answers most other FieldInfo queries with fixed false, null, -1 or
 * empty results. The key number, detail line, required, initial value and similar setters discard
 * their arguments. Setting the value is its one active behaviour: a value ending in 2 brings a
 * named folder to the front of the LWTabFolder holding the parent FolderPanel. getFieldSizeValue
 * and setFieldSizeValue route to the plain value accessors, so that path also triggers the folder
 * switch.
 */
package lawson.jed;

import java.awt.Container;
import java.util.Vector;

/**
 * <p>Title: TabLabelField.java</p>
 * <p>Description: Class for simulating a FieldClient class for the Tab Label
 *    field in the Client Menu Edit function.
 */

public class TabLabelField implements FieldInfo
{
   public Container getParent()
   {
      return parent;
   }

   public void setParent(Container parent)
   {
      this.parent = parent;
   }
   
   public int getFieldSize()
   {
       return fldSize;
   }

   public void setFieldSize(int value)
   {
       fldSize = value;
   }
   
   public String getValue()
   {
       return value;
   }

   public String getValue(boolean ignoreUnviewed)
   {
      // getInitialValue is always null here, so an unviewed field asked with ignoreUnviewed true
      // reports null instead of its stored value.
      if (ignoreUnviewed && isUnviewed())
          return getInitialValue();
      else
          return getValue();
   }
   
   boolean unviewed = false;
   public boolean isUnviewed()
   {
     return unviewed;
   }
   
   public void setUnviewed(boolean value)
   {
      unviewed = value;
   }
   
   public void setValue(String value)
   {
       this.value = value;
       /* A value ending in '2' names a folder that is brought to the front
        * of the enclosing tab folder.
        */
       if (value != null && value.length() > 1
           && value.charAt(value.length() - 1) == '2')
       {
           // Strips the trailing 2 to get the folder id, so "ABC2" shows folder "ABC"; the length
           // check skips a lone "2", whose id would be empty.
           String folderId = value.substring(0, value.length() - 1);
           // Only a FolderPanel parent whose own parent is an LWTabFolder is switched; any other
           // arrangement just keeps the value.
           if (parent != null && parent instanceof FolderPanel)
           {
              Container tabFolder = ((FolderPanel)parent).getParent();
              if (tabFolder != null && tabFolder instanceof LWTabFolder)
              {
                 ((LWTabFolder)tabFolder).show(folderId);
              }
           }
       }
   }

   /**
    * The ignoreExitProgram flag has no effect here.
    */
   public void setValue(String value, boolean ignoreExitProgram)
   {
      setValue(value);
   }

   public String getFieldId()
   {
       return fieldId;
   }

   public void setFieldId(String value)
   {
       fieldId = value;
   }

   public String getFieldName()
   {
       return fieldName;
   }
   
   public void setFieldName(String value)
   {
       fieldName = value;
   }
   
   public String getFieldType()
   {
       return fieldType;
   }

   public void setFieldType(String value)
   {
       fieldType = value;
   }
   
   public String getKeyNumber()
   {
     return null;
   }
   public String getSuperKeyNumber()
   {
     return null;
   }
   public void setSuperKeyNumber(String keyNumber)
   {
   }
   public void setKeyNumber(String keyNumber)
   {
   }
   public int getDetailLineNbr()
   {
     return -1;
   }	
   public void setDetailLineNbr1(int detailLineNbr)
   {
   }
   public boolean getUpdated()
   {
     return false;
   }

   public void setUpdated(boolean value)
   {
   }

   public String getFieldSizeValue()
   {
     return getValue();
   }
   public void setFieldSizeValue(String value)
   {
     setValue(value);
   }
   //for validated fields   
   boolean[] fldFlags = new boolean[FLDFLAG_CNT];
   /**
    * Fixed type tag returned by getFieldInfoType, letting callers tell a tab label apart from
    * other FieldInfo kinds.
    */
   private static final int fieldInfoType = FIELDINFOTYPE_TABLABELFIELD;
   
   public void setFldFlags(boolean[] value)
   {
     // Copies element by element into the fixed array of FLDFLAG_CNT flags; a shorter input leaves
     // the remaining flags unchanged, and a longer one throws ArrayIndexOutOfBoundsException.
     for (int i=0; i<value.length; i++)
     {
             fldFlags[i] = value[i];
     }
   }
   public boolean hasSelect()
   {
     return false;
   }
   public boolean hasDup()
   {
     return false;
   }
   public boolean hasDetail()
   {
     return false;
   }
   public boolean hasSelectRule()
   {
     return false;
   }
   public boolean hasRule()
   {
     return false;
   }
   public boolean hasNumericRule()
   {
     return false;
   }
   public boolean setsNumericRule()
   {
     return false;
   }
   public boolean isNewFld()
   {
     return false;
   }
   public boolean hasDefine()
   {
     return false;
   }
   public String getDefineForm()
   {
     return null;
   }
   public void setDefineForm(String formName)
   {
   }
   public boolean getKNImport()
   {
     return false;
   }
   public void setKNImport(boolean kNImport)
   {
   }

   public Vector getValFldNbrs()
   {
     return null;
   }

   public void setValFldNbrs(Vector valFldNbrs)
   {
   }

   public boolean isRequired()
   {
     return false;
   }
   public void setRequired(boolean value)
   {
   }
   public String getHelpInfo()
   {
     return "";
   }
   public String getInitialValue()
   {
     return null;
   }
   public void setInitialValue(String value)
   {
   }
   public String getFieldBtn()
   {
     return null;
   }
   public void setFieldBtn(String value)
   {
   }
   public String getDetailRegion()
   {
     return null;
   }
   public void setDetailRegion(String value)
   {
   }
   public int getFieldInfoType()
   {
     return fieldInfoType;
   }

   public boolean isKeyField()
   {
     return false;
   }
   
  public void setKeyField(boolean value)
  {
  }

  private Container parent;

  private String fieldId;
  private String fieldName;
  private String fieldType;
  private int fldSize;

  private String value;
  
  ////////////////////////////Table Specific Methods///////////////////////////
  private short occurs = -1;
  /**
   * Starts at -1 until setOccurs stores a value; nothing else in this class reads it.
   */
  public short getOccurs()
  {
    return occurs;
  }

  public void setOccurs(short occurs)
  {
    this.occurs = occurs;
  }
}
