package lawson.reports;

import java.util.Vector;

/**
 * Properties of one report group: its display name, the tag of its element in the report XML,
 * its level (0 is the top) and its elements (RptElementProperties).
 */
public class RptGroupProperties {

  String name = "";
  String tagName = "";
  int    level = 0;
  Vector elements = new Vector();

  public RptGroupProperties() {
  }

  public void setName(String name)
  {
    this.name = name;
  }
  public void setTagName(String tagName)
  {
    this.tagName = tagName;
  }
  public void setLevel(String level)
  {
    Integer Int = new Integer(level);
    this.level = Int.intValue();
  }
}
