package lawson.jed;

/**
 * An Object that maintains basic information about a form rectangle.
 */
public class FormRectangle
{
  /**
   * Position and size are in layout rows and columns. addRectangle() ignores the zero width and
   * height set by reset() until they are given real values.
   */
  public String  parent;
  public String  label;
  public int     row;
  public int     column;
  public int     width;
  public int     height;
  public boolean drawBottom = true;  // Flag set during addRectangle() processing so the actual draw method doesn't have to do it.

  /**
    * Resets the rectangle to its default state.
    */
  public void reset()
  {
    parent = null;
    label = null;
    row = 0;
    column = 0;
    width = 0;
    height = 0;
    // Back to true. addRectangle() may clear it again, even on rectangles that were added earlier.
    drawBottom = true;
  }

  /**
    * To String Method.
    * @return a string representation of this object.
    */
  public String toString()
  {
    return new StringBuffer("FormRectangle[row=")  //$NON-NLS-1$
      .append(row)
      .append(" column=")    //$NON-NLS-1$
      .append(column)
      .append(" width=")     //$NON-NLS-1$
      .append(width)
      .append(" height=")    //$NON-NLS-1$
      .append(height)
      .append(" label=")     //$NON-NLS-1$
      .append(label)
      .append(" parent=")    //$NON-NLS-1$
      .append(parent)
      .append("]").toString();   //$NON-NLS-1$
  }

}
