package lawson.jed;

/**
 * An Object that maintains basic information about a form menu label.
 */
public class FormMenu
{
  public String parent;
  public String token;
  public String productLine;
  public String label;
  public int sequence;

  /**
    * Resets the form menu to its default state.
    */
  public void reset()
  {
    // Clears every field and puts sequence back to 0.
    parent = null;
    token = null;
    productLine = null;
    label = null;
    sequence = 0;
  }

  /**
    * To String Method.
    * @return a string representation of the menu's instance variables.
    */
  public String toString()
  {
    // parent is not included in the output.
    return new StringBuffer("FormMenu token=")
      .append(token)
      .append(" productLine=")
      .append(productLine)
      .append(" label=")
      .append(label)
      .append(" sequence=")
      .append(sequence).toString();
  }
}
