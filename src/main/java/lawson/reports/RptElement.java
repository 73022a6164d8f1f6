/*
 * Holds name and value strings, both empty, but only value has a setter.
 */
package lawson.reports;

public class RptElement {

  String name = "";
  String value = "";

  public RptElement() {
  }

  public void setValue(String value)
  {
    this.value = value;
  }
}
