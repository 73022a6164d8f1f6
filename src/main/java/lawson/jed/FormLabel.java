package lawson.jed;

/**
 * An Object that maintains basic information about a form/scrn label.
 */
public class FormLabel
{
  /**
   * Same values as FormField's LEFT, CENTER and RIGHT alignment codes.
   */
  public final static short LEFT  = 1;
  public final static short CENTER = 2;
  public final static short RIGHT  = 3;

  public String text;
  public String longText;  // if longtext is defined
  public int    row;
  public int    column;
  public short  align = LEFT;
  public short  size = 10;
  public String parent;

  /**
    * Resets the label to its default state.
    */
  public void reset()
  {
    // Restores the field initializers: align LEFT and size 10, with every other field null or
    // zero.
    text     = null;
    longText = null;
    row      = 0;
    column   = 0;
    align    = LEFT;
    size     = 10;
    parent   = null;
  }

  /**
    * To String Method.
    * @return a string representation of the label's instance variables.
    */
  public String toString()
  {
    // longText and align are not included in the output.
    return new StringBuffer("FormLabel text=")
      .append(text)
      .append(" position=(")
      .append(row)
      .append(",")
      .append(column)
      .append(") size=")
      .append(size)
      .append(" parent=")
      .append(parent)
      .append("]").toString();
  }

}
