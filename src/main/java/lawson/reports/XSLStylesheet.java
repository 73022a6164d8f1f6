package lawson.reports;

/**
 * One entry of an XSL stylesheet registry. The strings start empty, never null, and a new entry
 * is enabled.
 */
public class XSLStylesheet {

  String name = "";
  String description = "";
  String source = "";
  String options = "";
  String link = "";
  boolean fEnabled = true;

  public XSLStylesheet() {
  }

  public void setName(String name)
  {
    this.name = name;
  }
  public void setDescription(String description)
  {
    this.description = description;
  }
  public void setSource(String source)
  {
    this.source = source;
  }
  public void setOptions(String options)
  {
    this.options = options;
  }
  /**
   * Takes the registry's enabled attribute: only "true" enables the stylesheet.
   */
  public void setEnabled(String enabled)
  {
    this.fEnabled = enabled.compareTo("true") == 0;
  }
}
