/*
 * Holds one report group's name, numeric ids, range and row values, an enabled flag, and content
 * and element vectors that the constructor creates empty.
 */
package lawson.reports;

import java.util.Vector;

public class RptGroup {

  String name = "";
  int    group = -1;
  int    level = -1;
  int    gid = -1;
  int    start = 0;
  int    end = 0;
  int    row = 0;
  boolean fEnable = true;
  Vector rptContentList = null;
  Vector rptElementList = null;

  public RptGroup() {

    rptContentList =  new Vector();
    rptElementList = new Vector();
  }

  public void setName(String name)
  {
    this.name = name;
    setGroup();
  }

  public void setLevel(String level)
  {
    Integer Int = new Integer(level);
    this.level = Int.intValue();
  }
  public void setGid(String gid)
  {
    Integer Int = new Integer(gid);
    this.gid = Int.intValue();
  }

  public void setGroup()
  {
    // Math.min keeps substring from throwing on names shorter than five characters, which give an
    // empty string.
    String tmpStr = this.name.substring(Math.min(5,this.name.length()));
  }
}
