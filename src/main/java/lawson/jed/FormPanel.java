package lawson.jed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A regular AWT panel that uses RowColLayout as its layout manager. Also
 * has methods to allow you to draw rectangles on the panel in an easy
 * row/column form, complete with a label. Caches the tiled background
 * image so it will redraw quickly.
 * <p>
 * Usage thoughts:
 * <ul>
 *   <li>Instantiate and pass in an initial font to setLayoutFont(). Do not
 *       use setLayout(), which has no effect on this component.<p>
 *   <li>Add rectangles via addRectangle() calls. Spacers are added for the
 *       corners of rectangles wider than one column.
 * </ul>
 */
public class FormPanel extends Panel
{
  private boolean inDetailList = false;
  private boolean inFolder = false;
  private boolean unviewed = false;


  private RowColLayout layoutMgr;
  private Vector rectangles;
  private LWLabel savedLabel;

  /**
   * bgTile is the source image. bgImage is a panel-sized tiled copy, built lazily in paint() and
   * set to null whenever the tile or the panel size changes.
   */
  private Image bgTile;
  private Image bgImage;

  private Color rectHiliteColor = null;
  private Color rectShadowColor = null;
  private Color rectLabelColor = Color.black;

  static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12); //$NON-NLS-1$

  /**
    * Basic constructor.
    */
  public FormPanel()
  {
    this(defaultFont);
  }

  /**
    * Font constructor, that should be used if at all possible.
    */
  public FormPanel(Font f)
  {
    layoutMgr = new RowColLayout(f);
    // super.setLayout is needed because this class's setLayout ignores its argument.
    super.setLayout(layoutMgr);
  }


  /**
    * Overridden to not let anyone else break the layout manager.
    */
  public void setLayout(LayoutManager l)
  {
  }


  /**
    * Set the default font for columns. For a smaller font that still fits
    * in the same amount of space, this should be set before any components
    * are added.
    */
  public void setLayoutFont(Font f)
  {
    // Does nothing if no layout manager has been created yet.
    if(layoutMgr != null)
      layoutMgr.setFont(f);
  }


  /**
    * Sets the image to be tiled as the background for the form.
    */
  public void setBackgroundImage(Image img)
  {
    // Dropping the cache makes the next paint() re-tile from the new image. A null image gives a
    // plain background fill.
    bgTile = img;
    bgImage = null;
    repaint();
  }


  /**
    * Get the color to be used for drawn Rectangle edge labels.
    */
  public Color getRectLabelColor()        { return rectLabelColor; }

  /**
    * Set the color to be used for drawn Rectangle edge labels.
    * Passing null leaves the current color unchanged.
    */
  public void setRectLabelColor(Color c)
  {
    if(c != null)
      rectLabelColor = c;
  }


  /**
    * Get the highlight color to be used for drawn Rectangles.
    * Returns null if not set.
    */
  public Color getRectHiliteColor()        { return rectHiliteColor; }

  /**
    * Get the shadow color to be used for drawn Rectangles.
    * Returns null if not set.
    */
  public Color getRectShadowColor()        { return rectShadowColor; }

  /**
    * Set the colors to be used for drawn Rectangles.
    * Passing null for either will result in the system defaults being used.
    */
  public void setRectangleColor(Color hiCol, Color shCol)
  {
    rectHiliteColor = hiCol;
    rectShadowColor = shCol;
  }


  /**
    * Adds a rectangle to the form, to be drawn as a single etchedBorder.
    *
    * @param   fRect   The rectangle to add, with its row/column position,
    *                  size and an optional label to be placed along the top.
    */
  public void addRectangle(FormRectangle fRect)
  {
    // A rectangle with a negative position or a non-positive size is silently ignored.
    if(fRect.row < 0 || fRect.column < 0 ||
       fRect.width <= 0 || fRect.height <= 0)
      return;

    Component lab;
    RowColConstraint cons;
    boolean inTopLabel;

    // Only a non-empty label counts as a top label. An empty string still gets an LWLabel below,
    // because that check tests only for null.
    inTopLabel = ((fRect.label != null && fRect.label.length() > 0) ? true : false);

    // If this is the first rectangle being added to the panel,
    // set things up accordingly.
    if(rectangles == null)
      rectangles = new Vector(10,10);

    // If rectangle height is only 1, don't draw the line across the bottom
    if(fRect.height == 1)
      fRect.drawBottom = false;

    // Fix up the bottom of this one due to another being up above, OR
    // the rectangles on the top being too wide to fit on the bottom.
    for(int i=0;i<rectangles.size();i++)
    {
      FormRectangle fRctng = (FormRectangle)rectangles.elementAt(i);

      // If we're going to draw our bottom, see if we really shouldn't cause
      // we're too close to someone trying to draw their top.
      if(fRect.drawBottom)
      {
        boolean thisInTopLabel = ((fRctng.label != null && fRctng.label.length() > 0) ? true : false);
        // This check compares rows only, not columns. Example: a new rectangle at row 3 with
        // height 4 ends on row 6. If an earlier labelled rectangle starts on row 6, the new one
        // skips its bottom line.
        if((fRctng.row == fRect.row + fRect.height - 1) && thisInTopLabel)
          fRect.drawBottom = false;
      }

      // Causes lines to be drawn differently on previous objects if this
      // rectangle touches them.
      if(inTopLabel)
      {
        // An earlier rectangle loses its bottom line when its last row is this rectangle's first
        // row and their column ranges overlap. Example: columns 0-9 and a new start at column 5
        // overlap. Only rectangles already added are adjusted.
        if(fRctng.row + fRctng.height - 1 == fRect.row &&  // is direct neighbor
          ((fRctng.column >= fRect.column && fRctng.column < fRect.column + fRect.width) ||
           (fRect.column >= fRctng.column && fRect.column < fRctng.column + fRctng.width)))
        {
          fRctng.drawBottom = false;
        }
      }
    }

    rectangles.addElement(fRect);

    // Put spacers at the corners of the rectangle.
    if(fRect.width > 1)
    {
      // Spacers go in the top-left and bottom-right cells. A one-column rectangle gets none.
      layoutMgr.addSpacer(fRect.row, fRect.column);
      layoutMgr.addSpacer(fRect.row + fRect.height - 1, fRect.column + fRect.width - 1);
    }

    if(fRect.label != null)
    {
      lab = new LWLabel(fRect.label, LWLabel.LEFT);
      lab.setForeground(rectLabelColor);

      cons = new RowColConstraint();
      cons.row = fRect.row;
      // The label starts two columns in from the left edge and takes one column per character;
      // paint() cuts the top line at the same column + 2 offset. Example: "Totals" on a rectangle
      // at column 4 spans columns 6-11.
      cons.column = fRect.column + 2;
      cons.columnSpan = fRect.label.length();

      // Save off the first label so we can get the font during the drawing
      // cycle and attempt to position the edge correctly on the rectangle.
      if(savedLabel == null)
        savedLabel = (LWLabel)lab;

      add(lab, cons);
    }
  }


  /**
   * Skips the default background clear, because paint() fills the whole area itself.
   */
  public void update(Graphics g)
  {
    paint(g);
  }


  public void paint(Graphics g)
  {
    int xPos,yPos,width,height;
    int labelXPos1=0,labelWidth1,labelXPos2=0;
    Font font;

    // A zero-sized panel draws nothing and builds no cached image.
    if(getSize().width <= 0 || getSize().height <= 0)
      return;

    if((bgImage == null) && (bgTile != null) && prepareImage(bgTile, this))
    {
      bgImage = createImage(getSize().width, getSize().height);
      Graphics bgGraphics = bgImage.getGraphics();
      tileImage(bgGraphics, bgTile);
      bgGraphics.dispose();
    }

    if(bgImage != null)
      g.drawImage(bgImage, 0, 0, this);
    else
    {
      g.setColor(getBackground());
      g.fillRect(0, 0, getSize().width, getSize().height);
    }

    // Children are painted over the background, and the rectangle lines are drawn after the
    // children.
    super.paint(g);

    if(rectangles != null)
    {
      for(int i=0;i<rectangles.size();i++)
      {
        FormRectangle fRect = (FormRectangle)rectangles.elementAt(i);

        // The border always goes around the width and height,
        // but a calculation must be done to make the background gap
        // match up with the label's string length.
        xPos = layoutMgr.getColumnOffset(this, fRect.column, 5);
        yPos = layoutMgr.getRowOffset(this, fRect.row, 2);
        // Width and height are measured from the first cell's offset to the last cell's offset.
        width = layoutMgr.getColumnOffset(this, fRect.column + fRect.width - 1, 5) - xPos;
        height = layoutMgr.getRowOffset(this, fRect.row + fRect.height - 1, 2) - yPos;

        if(fRect.label != null)
        {
          if(savedLabel != null)
            font = savedLabel.getFont();
          else
            font = getFont();

          labelWidth1 = getFontMetrics(font).stringWidth(fRect.label);

          labelXPos1 = layoutMgr.getColumnOffset(this, fRect.column + 2, 4) - 4; // line goes up almost to the end of the string
          // The line resumes after the text width plus 10 pixels. Example: start 100 and text
          // width 40 give a gap from 100 to 150.
          labelXPos2 = labelXPos1 + labelWidth1 + 5 + 5;
        }

        // Edges are drawn twice, in the shadow colour and then one pixel over in the highlight
        // colour. When no colour is set, darker() or brighter() of the background is used.
        if(rectShadowColor != null)
          g.setColor(rectShadowColor);
        else
          g.setColor(getBackground().darker());

        if(width > 0)
        {
          if(fRect.label != null)
          {
            g.drawLine(xPos, yPos-1, labelXPos1, yPos-1);
            g.drawLine(labelXPos2, yPos-1, xPos+width-2, yPos-1);
          }
          else
            g.drawLine(xPos+1, yPos-1, xPos+width-2, yPos-1);

          // drawBottom was already decided in addRectangle(), so paint() does no overlap checks.
          if(fRect.drawBottom)
            g.drawLine(xPos, yPos+height-1, xPos+width-2, yPos+height-1);
        }

        if(height > 0)
        {
          g.drawLine(xPos-1, yPos, xPos-1, yPos+height-2);
          g.drawLine(xPos+width-1, yPos, xPos+width-1, yPos+height-2);

        }

        if(rectHiliteColor != null)
          g.setColor(rectHiliteColor);
        else
          g.setColor(getBackground().brighter());

        if(width > 0)
        {
          if(fRect.label != null)
          {
            g.drawLine(xPos+1, yPos, labelXPos1, yPos);
            g.drawLine(labelXPos2, yPos, xPos+width-2, yPos);
          }
          else
            g.drawLine(xPos+1, yPos, xPos+width-2, yPos);

          if(fRect.drawBottom)
            g.drawLine(xPos+1, yPos+height, xPos+width-2, yPos+height);  // 1 pixel before corner
        }

        if(height > 0)
        {  // 1 pixel before corner
          g.drawLine(xPos, yPos+1, xPos, yPos+height-2);
          g.drawLine(xPos+width, yPos+1, xPos+width, yPos+height-2);
        }
      }
    }
  }


  /**
    * Tile the raw background image onto the Graphics object within
    * the form area of the panel.
    */
  protected void tileImage(Graphics g, Image img)
  {
    int x=0, y=0, w=getSize().width, h=getSize().height;
    Graphics g2;

    if(img == null)
      return;

    // Works on a copy so the clip does not change the caller's Graphics; the copy is disposed at
    // the end.
    g2 = g.create();

    g2.clipRect(0,0,w,h);

    // Tile up/left to bottom/right.
    while(y < h)
    {
      while(x < w)
      {
        g2.drawImage(img, x, y, this);
        x += img.getWidth(this);
      }
      x = 0;
      y += img.getHeight(this);
    }

    g2.dispose();
  }



  /**
   * Sets the size of the panel, discarding the cached background when the size changes.
   */
  public void setSize(int w, int h)
  {
    // The cache is dropped only when the size really changes, so a move alone keeps it.
    if(getSize().width != w || getSize().height != h)
      bgImage = null;

    super.setSize(w,h);
  }


  public void setSize(Dimension d)
  {
    setSize(d.width, d.height);
  }


  /**
   * This sets the bounds of the object.
   */
  public void setBounds(int x, int y, int w, int h)
  {
    if(getSize().width != w || getSize().height != h)
      bgImage = null;

    super.setBounds(x,y,w,h);
  }


  public void setBounds(Rectangle r)
  {
    setBounds(r.x, r.y, r.width, r.height);
  }


  /**
   * This removes all of the components and rectangles from within the object.
   */
  public void removeAll()
  {
    // savedLabel is not cleared, so later paints still take the font from the first label ever
    // added.
    super.removeAll();

    if(rectangles != null)
      rectangles.removeAllElements();
  }

  /**
   * This sets the unviewed flag on all FieldInfo components.
   */

  public void setUnviewedFlag(boolean flag)
  {
    // Only FieldInfo children are changed; other components are skipped.
    Component components[] =  super.getComponents();

    for (int i = 0; i < getComponentCount(); i++)
    {
      if (components[i] != null)
      {
         if ( components[i] instanceof FieldInfo)
            ((FieldInfo)components[i]).setUnviewed(flag);
      }
    }
  }
}
