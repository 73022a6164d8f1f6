package lawson.jed;

/**
 * An Object that maintains basic information for a form part. This includes
 * panels, folders, folder tabs, and detail groups.
 */
public class FormRegion
{
  /**
   * Codes stored in type. A new or reset region is a PANEL.
   */
  public final static short PANEL = 1;
  public final static short FOLDER = 2;
  public final static short FOLDER_TAB = 3;
  public final static short DETAIL = 4;

  // Whether the region is inside a detail area.
  public boolean inDetail = false;

  public String id;      // Location id in ID record
  public String fldId;   // Field id in form definition
  public String name;    // Logical name of ID record item
  public short  type = PANEL;
  public int    row;
  public int    column;
  /**
   * A newly constructed region spans 1 row, while reset() sets rowSpan to 0.
   */
  public int    rowSpan = 1;
  public int    detailLines;
  public String parent;

  /**
    * Resets the region to its default state.
    */
  public void reset()
  {
    // Clears every field, including inDetail and detailLines.
    id = null;
    fldId = null;
    name = null;
    type = PANEL;
    row = 0;
    column = 0;
    rowSpan = 0;
    detailLines = 0;
    inDetail = false;
    parent = null;
  }


  /**
    * To String Method.
    * @return a string representation of the object.
    */
  public String toString()
  {
    // name is not included in the output.
    return new StringBuffer("FormRegion [id=")           //$NON-NLS-1$
      .append(id)                    
      .append(" fldId=")             //$NON-NLS-1$
      .append(fldId)
      .append(" type=")              //$NON-NLS-1$
      .append(type)
      .append(" position=(")         //$NON-NLS-1$
      .append(row)
      .append(",")                   //$NON-NLS-1$
      .append(column)
      .append(") parent=")           //$NON-NLS-1$
      .append(parent)
      .append(" inDetail=")          //$NON-NLS-1$
      .append(inDetail)
      .append(" rowSpan=")           //$NON-NLS-1$
      .append(rowSpan)
      .append(" lines=")             //$NON-NLS-1$
      .append(detailLines)
      .append("]").toString();       //$NON-NLS-1$
  }

}
