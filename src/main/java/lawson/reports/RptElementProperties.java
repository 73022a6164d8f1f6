/*
 * Holds one report element's descriptive strings and its occurs, size, row and column numbers,
 * which are parsed from text and stay -1 until set. Setting the name also recomputes tagName.
 */
package lawson.reports;

public class RptElementProperties {

  String baseName = "";
  String name = "";
  String tagName = "";        //remove all spaces
  String description =  "";
  String type = "";
  String key = "";
  int occurs = -1;
  int size = -1;
  int row = -1;
  int col = -1;

  public RptElementProperties() {
  }

  public void setBaseName(String baseName)
  {
    this.baseName = baseName;
  }
  public void setName(String name)
  {
    this.name = name;
    setTagName();
  }

  /**
   * Removes only ' ' characters, so "Vendor Name" becomes "VendorName" while tabs stay; the
   * default empty name gives an empty tag.
   */
  public void setTagName()
  {
    char   c;
    String tagName = "";
    for (int i=0; i<name.length(); i++) {
        c = name.charAt(i);
        if (c != ' ') {
            tagName = tagName.concat("".concat(String.valueOf(c)));
        }
    }
    this.tagName = tagName;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }
  public void setType(String type)
  {
    this.type = type;
  }
  public void setKey(String key)
  {
    this.key = key;
  }
  /**
   * Text that is null or not a decimal integer throws NumberFormatException and leaves the field
   * unchanged, as in the other numeric setters.
   */
  public void setOccurs(String text)
  {
    Integer Int = new Integer(text);
    this.occurs = Int.intValue();
  }
  public void setSize(String text)
  {
    Integer Int = new Integer(text);
    this.size = Int.intValue();
  }
  public void setRow(String text)
  {
    Integer Int = new Integer(text);
    this.row = Int.intValue();
  }
  public void setCol(String text)
  {
    Integer Int = new Integer(text);
    this.col = Int.intValue();
  }
}
