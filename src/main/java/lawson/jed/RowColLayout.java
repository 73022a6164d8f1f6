package lawson.jed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A layout manager that arranges components vertically and horizontally
 * using row/column coordinates.
 * RowColLayout uses the metrics of its text font to:
 * <ul>
 *   <li> multiply the dimensions of each component by the average character
 *        size in order to place it within its row and column, and
 *   <li> define the size of its preferred layout size
 * </ul>
 * Use RowColLayout in the same way that you use GridBagLayout:
 * 1. Add your components to a frame using the add method,
 * 2. Create a RowColConstraint object to specify the row and column location
 *    of each individual component
 * 3. Call the setConstraints method, a method of RowColLayout, to specify these
 *    constraints for each component in your frame or window, and then
 * 4. Call show to the window. That's it.
 */

public class RowColLayout implements LayoutManager2, Serializable {

    /**
     * If a row or column has the last one, use the following as the adjustment
     */
    private static final int LAST_FIELD_ADJUSTMENT = 4;

    // Constants
    static public final int mROWS = 32;
    /**
     * childComps covers only mROWS by mCOLS cells. Constraints outside that grid are still laid
     * out, but they are never checked for duplicate positions.
     */
    static public final int mCOLS = 132;

    public static final int TOP    = 1;
    public static final int MIDDLE = 2;
    public static final int BOTTOM = 3;

    public static final int LEFT   = 4;
    public static final int CENTER = 5;
    public static final int RIGHT  = 6;

    /**
     * Maps each added component to its own copy of its constraint.
     */
    private Hashtable  children;

    // Components indexed by row and column (mROWS by mCOLS)
    private Component[][] childComps = new Component[mROWS][mCOLS];

    private int vertAlign = TOP;
    private int horzAlign = LEFT;

    /**
     * Pixel offsets of each row and column from the layout origin. addRow and addColumn keep these
     * the same length as rows and columns.
     */
    private int     rowOffsets[];
    private int     columnOffsets[];

    /**
     * Per-index position data. An entry is null until something is added at that index.
     */
    private RowColPosition rows[];
    private RowColPosition columns[];

    private int maxWidth;
    private int maxHeight;

    private int charWidth;
    private int charHeight;

    private int hSpace;
    /**
     * Default gap of 2 pixels between rows; hSpace defaults to 0.
     */
    private int vSpace = 2;

    /**
     * The result of the last call to <code>minimumLayoutSize</code>.
     */
    private Dimension lastSize = new Dimension(0, 0);

    /**
     * Margins surrounding the components.
     */
    private Insets   insets = new Insets(0, 0, 0, 0);

    /**
     * This is a test string used to get the metrics for the font
     * we'll be using.
     */
    private String metricsString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Set to true every time we change anything (font, component, etc)
     */
    private boolean recomputeSizes = true;

    // CONSTANTS ......................................................
    /**
     * We need a font to do our metrics calculations for, we'll use
     * the default text font.
     */
    private static final Font defaultFont = new Font("SansSerif",
                                                    Font.PLAIN, 12);
    /**
     * The textFont for the layout (can be changed before the layout
     * is created).
     */
    private static Font textFont = null;

    /**
     * The width of the arrow for a text box, if the <code>TextBox</code> has
     * variations.  (Initialized in <code>setFont</code>.)
     */
    public static int arrowWidth;

    /**
     * Static, so every layout shares it, and the last setFont call on any instance sets it. Each
     * instance keeps its own charWidth and charHeight.
     */
    public static double layoutCharWidth;

    /**
     * Create a new RowColLayout using the current text font, or the
     * default font if none has been set.
     */
    public RowColLayout() {
        this((Font) null);
    }

    /**
     * Create a new <code>RowColLayout</code> with the given font.
     *
     * @param font The font you intend to use in your panel.  If null, the
     *             current text font (or the default font) is used.
     */
    public RowColLayout(Font font) {
        children   = new Hashtable();
        rowOffsets = new int[mROWS];
        columnOffsets = new int[mCOLS];

        rows = new RowColPosition[mROWS];
        columns = new RowColPosition[mCOLS];

        setFont(font);

        maxWidth = 0;
        maxHeight = 0;
    }

    /**
     * Sets the default font for this layout.
     *
     * @precondition:  setFont must be called before you add any components
     *                 to this layout.
     *
     * @param tmpFont  The font to use; if null, the current text font (or
     *                 the default font) is kept.
     */
    public void setFont(Font tmpFont) {
        // Null keeps the shared textFont, and falls back to the default font only when none was
        // ever set.
        if (tmpFont != null) {
            textFont = tmpFont;
        } else if (textFont == null) {
            textFont = defaultFont;
        }

        // Get metrics for the string that we use to figure out the
        // average character width.
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(textFont);
        // Average advance of the 26 capital letters; for example, a string width of 182 pixels
        // gives 7.0. It is rounded to the nearest pixel for charWidth, so 7.5 becomes 8.
        layoutCharWidth = (double) fm.stringWidth(metricsString) /
                (double) metricsString.length();
        charWidth = (int) (layoutCharWidth + 0.5);
        // Only the maximum ascent is used, so descent is not part of a row's base height.
        charHeight = fm.getMaxAscent();

        arrowWidth = charHeight;

        recomputeSizes = true;
    }

    /**
     * Returns the vertical alignment of each component within
     * its row.
     */
    public int getVerticalAlignment() {
        return vertAlign;
    }

    /**
     * Specify the vertical alignment of components within their respective
     * rows.
     */
    public void setVerticalAlignment(int align) {
        // Any value outside TOP..BOTTOM becomes MIDDLE rather than keeping the current setting.
        if (align < TOP || align > BOTTOM)
            align = MIDDLE;

        vertAlign = align;
    }

    /**
     * Return the horizontal alignment of components within their respective
     * columns
     */
    public int getHorizontalAlignment() {
        return horzAlign;
    }

    /**
     * Specify the horizontal alignment of components within their respective
     * columns.
     */
    public void setHorizontalAlignment(int align) {
        // Any value outside LEFT..RIGHT becomes CENTER.
        if (align < LEFT || align > RIGHT)
            align = CENTER;

        horzAlign = align;
    }

    /**
     * Return the baseline spacing between rows
     */
    public int getVerticalSpace() {
        return vSpace;
    }

    /**
     * Set the baseline spacing between rows.
     */
    public void setVerticalSpace(int vs) {
        // Negative spacing is clamped to 0.
        vSpace = vs;
        if (vSpace < 0)
            vSpace = 0;
    }

    /**
     * Return the spacing subtracted from the width of a stretched component
     * that spans columns.
     */
    public int getHorizontalSpace() {
        return hSpace;
    }

    /**
     * Set the spacing subtracted from the width of a stretched component
     * that spans columns.
     */
    public void setHorizontalSpace(int hs) {
        hSpace = hs;
        if (hSpace < 0)
            hSpace = 0;
    }

    /**
     * Find the column offset for the given component.
     *
     * @param c The component to find the offset within
     * @param col The column (0..)
     * @param align Direction to align the component when returning an offset)
     *
     * @see #LEFT
     * @see #CENTER
     * @see #RIGHT
     * @see #TOP
     * @see #MIDDLE
     * @see #BOTTOM
     */
    public int getColumnOffset(Component c, int col, int align) {
        // Any column outside the offset array, including a negative one, gives 0.
        try {
            int width;

            int offset = columnOffsets[col];
            // The width is the gap to the next column's offset; the last column uses the
            // component's own width instead. With offsets 0, 8, 16, column 1 gives 8 for LEFT, 12
            // for CENTER and 15 for RIGHT.
            if (col < (columnOffsets.length - 1)) {
                width = columnOffsets[col + 1] - offset;
            } else {
                width = c.getSize().width - offset;
            }

            switch (align) {
            case LEFT:
                break;

            case CENTER:
                offset += width / 2;
                break;

            case RIGHT:
                offset += width - 1;
                break;

            default:
                break;
            }

            return offset;
        } catch (ArrayIndexOutOfBoundsException e) {
            return 0;
        }
    }

    /**
     * Find the row offset for a row
     *
     * @param c The component to find the offset within
     * @param row The row (0..)
     * @param align Direction to align the component when returning an offset)
     *
     * @see #LEFT
     * @see #CENTER
     * @see #RIGHT
     * @see #TOP
     * @see #MIDDLE
     * @see #BOTTOM
     */
    public int getRowOffset(Component c, int row, int align) {
        // Same rules as getColumnOffset, applied to row offsets and the component's height.
        try {
            int height;

            int offset = rowOffsets[row];
            if (row < (rowOffsets.length - 1)) {
                height = rowOffsets[row + 1] - offset;
            } else {
                height = c.getSize().height - offset;
            }

            switch (align) {
            case TOP:
                break;

            case MIDDLE:
                offset += height / 2;
                break;

            case BOTTOM:
                offset += height - 1;
                break;

            default:
                break;
            }

            return offset;
        } catch (ArrayIndexOutOfBoundsException e) {
            return 0;
        }
    }

    /**
     * Adds the specified component to the layout, using
     * the specified constraint object. For RowColLayout,
     * the constraint is a RowColConstraint object that specifies
     * the row and column position for a single component.
     *
     * @param component   The component to be added.
     * @param constraints A RowColConstraint object representing
     *                    the row/column location.
     */
    public void addLayoutComponent(Component component, Object constraints) {
        // Null or foreign constraint objects are ignored without a message.
        if (constraints == null)
            return;

        // We were given something that didn't have our
        // constraints, can't use it.
        if (constraints instanceof RowColConstraint == false)
            return;

        RowColConstraint constrained = (RowColConstraint) constraints;

        // Check that values are okay, if they aren't, then print
        // an error and return.
        if (constrained.row < 0 || constrained.column < 0) {
            // A negative row or column is rejected with a message, and nothing is added.
            System.out.println(new String("ERROR (" + getClass().getName() +
                        ":addLayoutComponent)" +
                        " Invalid row/col of [" + constrained.row + "/" +
                        constrained.column + "]"));
            return;
        }

        // Clone the constraints so that the caller can reuse the same
        // RowColConstraint object for several components.
        RowColConstraint tmpcon = (RowColConstraint) constrained.clone();

        // Save a copy of the component in this constraint.
        tmpcon.component = component;

        // Check to make sure that there isn't a component at this
        // row/col location.  If so, then we have a problem -- don't add
        // the element to our children.  Otherwise, add it to the hashtable
        // with a key of the individual component.
        boolean rowColTaken = false;
        // A position is only known to be taken inside the fixed grid. Beyond it, two components
        // can share a row and column.
        if ((tmpcon.row < mROWS) && (tmpcon.column < mCOLS) &&
            (childComps[tmpcon.row][tmpcon.column] != null)) {
            rowColTaken = true;
        }

        if (rowColTaken) {
            System.out.println(new String("Not adding " + component + " at " +
                                          tmpcon.row + "," + tmpcon.column));
        } else {
            // These grow the row and column arrays when needed, so they must run before anything
            // indexes rows or columns at this position.
            addRow(tmpcon.row, tmpcon);
            addColumn(tmpcon.column, tmpcon);

            // A null component is still recorded in its row and column, but not in children.
            if (component != null) {
                children.put(component, tmpcon);

                if ((tmpcon.row < mROWS) && (tmpcon.column < mCOLS)) {
                    childComps[tmpcon.row][tmpcon.column] = component;
                }
            }

            recomputeSizes = true;
        }
    }

    /**
     * Add a "spacer" to the layout.  You MUST have a component in the row so that
     * vertical spacing will work correctly, i.e. that <code>rows[n]</code> will
     * have a height other than zero (0).
     * <p>
     * This is particularly handy for tables where you want an entry in a row
     * that just contains some spacing and you don't have an obvious component to
     * fill it up.
     *
     * @param row    The row number to add the spacer entry
     * @param column The column number
     */
    public void addSpacer(int row, int column) {
        // A spacer is recorded only in its row and column, never in children. Only removing the
        // last component clears it. Negative indexes fail in addRow, and sizes are not marked for
        // recomputation here.
        RowColConstraint con = new RowColConstraint();

        con.row = row;
        con.column = column;

        addRow(row, con);
        addColumn(column, con);
    }

    /**
     * Adds the specified component to the layout, using the specified
     * name as a constraint.
     *
     * @param   name        the name to be associated with the component.
     * @param   component   the component to be added.
     *
     * Note:  For RowColLayout, the name is a "row,column" pair
     * (e.g. "3,6" is row 3, col 6) that indicates the placement of
     * the component.
     */
    public void addLayoutComponent(String name, Component component) {
        // For example, "3,6" gives row 3, column 6. A missing or unparseable token gives 0, so "3,
        // 6" (with a space) lands in column 0. Tokens after the second are ignored.
        if (name == null)
            return;

        RowColConstraint con = new RowColConstraint();
        StringTokenizer tokens = new StringTokenizer(name, ",");

        if (tokens.hasMoreTokens()) {
            try {
                con.row = Integer.parseInt(tokens.nextToken());
            } catch (Exception e) {
                con.row = 0;
            }
        }

        if (tokens.hasMoreTokens()) {
            try {
                con.column = Integer.parseInt(tokens.nextToken());
            } catch (Exception e) {
                con.column = 0;
            }
        }

        addLayoutComponent(component, con);
    }

    /**
     * Sets the constraints for the specified component in this layout
     * to a copy of the given <code>RowColConstraint</code> object.
     *
     * @param   component    the component to be modified.
     * @param   constraints  the new constraint object.
     */
    public void setConstraints(Component component,
                               RowColConstraint constraints) {
        // A null argument stores a constraint at row 0, column 0. Any earlier position of the
        // component is released, and the new one is recorded in the row and column lists.
        RowColConstraint tmpcon = (constraints != null) ?
                (RowColConstraint) constraints.clone() : new RowColConstraint();

        tmpcon.component = component;

        RowColConstraint old = (RowColConstraint) children.get(component);
        if (old != null) {
            rows[old.row].removeChild(old);
            if (rows[old.row].numberOfChildren() == 0) {
                rows[old.row] = null;
            }

            columns[old.column].removeChild(old);
            if (columns[old.column].numberOfChildren() == 0) {
                columns[old.column] = null;
            }

            if ((old.row < mROWS) && (old.column < mCOLS)) {
                childComps[old.row][old.column] = null;
            }
        }

        addRow(tmpcon.row, tmpcon);
        addColumn(tmpcon.column, tmpcon);

        children.put(component, tmpcon);
        recomputeSizes = true;

        if ((tmpcon.row < mROWS) && (tmpcon.column < mCOLS)) {
            childComps[tmpcon.row][tmpcon.column] = component;
        }
    }

    /**
     * Gets the constraints for the specified component. A copy is made
     * and returned.  (This was done to get around the shallow-copy that
     * happens in Java.)
     *
     * @param   component    the component to be queried.
     */
    public RowColConstraint getConstraints(Component component) {
        // Returns null for an unknown component. Otherwise it returns a copy, so changing the
        // result does not affect the layout.
        RowColConstraint con = (RowColConstraint) children.get(component);
        if (con != null) {
            con = (RowColConstraint) con.clone();
        }
        return con;
    }

    void addRow(int row, RowColConstraint con) {
        // Grows to row + 20 entries; for example, row 40 with 32 entries gives 60. Offsets grow
        // together with positions, so both arrays keep the same length.
        if (row >= rows.length) {
            int oldRowOffsets[] = rowOffsets;
            rowOffsets = new int[row + 20];
            System.arraycopy(oldRowOffsets, 0, rowOffsets, 0,
                             oldRowOffsets.length);
            oldRowOffsets = null;

            RowColPosition oldRows[] = rows;
            rows = new RowColPosition[row + 20];
            System.arraycopy(oldRows, 0, rows, 0, oldRows.length);
            oldRows = null;
        }

        RowColPosition pos;
        if ((pos = rows[row]) == null) {
            pos = new RowColPosition();
            // New rows start one character high. computeSize later replaces this with the tallest
            // child.
            pos.height = charHeight;
            rows[row] = pos;
        }

        if (con != null) {
            pos.addChild(con);
        }
    }

    /**
     * Same growth rule as addRow, applied to columns; a new column starts one character wide.
     */
    void addColumn(int column, RowColConstraint con) {
        if (column >= columns.length) {
            int oldColumnOffsets[] = columnOffsets;

            columnOffsets = new int[column + 20];
            System.arraycopy(oldColumnOffsets, 0, columnOffsets, 0,
                             oldColumnOffsets.length);
            oldColumnOffsets = null;

            RowColPosition oldColumns[] = columns;
            columns = new RowColPosition[column + 20];
            System.arraycopy(oldColumns, 0, columns, 0, oldColumns.length);
            oldColumns = null;
        }

        RowColPosition pos;
        if ((pos = columns[column]) == null) {
            pos = new RowColPosition();
            pos.width = charWidth;
            columns[column] = pos;
        }

        if (con != null) {
            pos.addChild(con);
        }
    }

    public void removeLayoutComponent(Component component) {
        RowColConstraint con = (RowColConstraint) children.get(component);
        if (con != null) {
            // A row or column left without children is set back to null, so computeSize skips it.
            rows[con.row].removeChild(con);
            if (rows[con.row].numberOfChildren() == 0) {
                rows[con.row] = null;
            }

            columns[con.column].removeChild(con);
            if (columns[con.column].numberOfChildren() == 0) {
                columns[con.column] = null;
            }

            children.remove(component);

            if ((con.row < mROWS) && (con.column < mCOLS)) {
                childComps[con.row][con.column] = null;
            }

            // Check to see if we've got anything left, if we don't, empty
            // everything.  This will help added to a "clear" or "erase" of
            // the top-level container.
            if (children.size() == 0) {
                // With no components left, every row, column and offset is cleared, including
                // spacers.
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = null;
                    rowOffsets[i] = 0;
                }

                for (int i = 0; i < columns.length; i++) {
                    columns[i] = null;
                    columnOffsets[i] = 0;
                }
            }
        }

        // Set even when the component was never added.
        recomputeSizes = true;
    }

    /**
     * Maximum and preferred sizes are always the same as the minimum size.
     */
    public Dimension maximumLayoutSize(Container target) {
        return minimumLayoutSize(target);
    }

    public Dimension preferredLayoutSize(Container target) {
        return minimumLayoutSize(target);
    }

    public Dimension minimumLayoutSize(Container target) {
        Insets insets = target.getInsets();

        if (recomputeSizes == true) {
            computeSize();
        }

        Dimension dim = new Dimension(0, 0);

        // Adds both this layout's own margins and the container's insets to the computed extent.
        dim.width += maxWidth +
                (this.insets.left + this.insets.right + insets.left + insets.right);
        dim.height += maxHeight +
                (this.insets.top + this.insets.bottom + insets.top + insets.bottom);

        // lastSize is only updated while the target is showing.
        if (target.isShowing()) {
            lastSize = dim;
        }

        return dim;
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Does nothing. Sizes are recomputed only when a change to this layout sets recomputeSizes.
     */
    public void invalidateLayout(Container target) {
    }

    boolean debug = false;
    static int debugCount = 0;

    /**
     * Compute the size of the layout using baseline row/column
     * placements.
     */
    void computeSize() {
        int tmpWidth = 0;
        int i;

        if (debug) {
            debugCount++;
            System.out.println(new String("RowColLayout(" + debugCount + ")" +
                                          " charWidth=" + charWidth));
            System.out.println(new String("RowColLayout(" + debugCount + ")" +
                                          " layoutCharWidth=" + layoutCharWidth));
        }

        maxWidth = 0;
        maxHeight = 0;
        // Starts from even spacing. With charHeight 12 and vSpace 2, rows sit at 0, 14, 28; with
        // charWidth 7, columns sit at 0, 8, 16.
        for (i = 0; i < rowOffsets.length; i++) {
            rowOffsets[i] = i * (charHeight + vSpace);
        }

        for (i = 0; i < columnOffsets.length; i++) {
            columnOffsets[i] = i * (charWidth + 1);
        }

        int prevXOffset = 0;

        // This pass only finds the right edge of the widest column, kept in tmpWidth. The offsets
        // it sets are replaced by even spacing below.
        for (i = 0; i < columns.length; i++) {
            int numChildren;
            if ((columns[i] != null) &&
                ((numChildren = columns[i].numberOfChildren()) != 0)) {
                columns[i].maxWidth = charWidth;
                columns[i].maxSpan = 1;
                columns[i].startingXOffset = prevXOffset;

                columnOffsets[i] = prevXOffset;

                // Compute the width of the column from the widest of
                // all of the elements in it.  (Ignores the stretch
                // constraint.)
                int n;
                for (n = 0; n < numChildren; n++) {
                    RowColConstraint tmpcon = columns[i].getChildAt(n);
                    if (tmpcon != null) {
                        int compWidth = 0;

                        Dimension compDim = null;

                        // If this component is a Container, then use its
                        // preferred width as is.
                        Component component = tmpcon.component;
                        // Non-containers get columnSpan * (charWidth + 1), or their preferred
                        // width when that is larger; a span of 10 at charWidth 7 gives 80. A span
                        // of 0 leaves the preferred width, with charWidth as the floor.
                        if ((component != null) && ((compDim = component.getPreferredSize()) != null) && (component instanceof java.awt.Container)) {
                            compWidth = compDim.width;
                        } else {
                            // If the comp's width is greater than the 
                            // "standard" width (i.e. a TextBox with a variation),
                            // then set the comp's width to be the actual width.
                            compWidth = tmpcon.columnSpan * (charWidth + 1);
                            if (compDim != null && compDim.width > compWidth) {
                                compWidth = compDim.width;
                            }
                        }

                        if (compWidth > columns[i].maxWidth) {
                            columns[i].maxWidth = compWidth;
                        }
                    }
                }

                columns[i].width = columns[i].maxWidth;
                columnOffsets[i] = i * (charWidth + 1);
                prevXOffset = columnOffsets[i];

                if (tmpWidth < (columnOffsets[i] + columns[i].maxWidth)) {
                    tmpWidth = columnOffsets[i] + columns[i].maxWidth;
                }
            } else {
                columnOffsets[i] = prevXOffset;
                prevXOffset += charWidth;
            }
        }

        // Reset the columnOffsets to even spacing: one character width
        // plus one pixel per column.
        for (i = 0; i < columnOffsets.length; i++) {
            // This is done whatever widths were found above, so a wide component can run into the
            // next column.
            columnOffsets[i] = i * (charWidth + 1);
        }

        // Nifty code to catch the row heights too!  (i.e. if a row element
        // is taller than charHeight, adjust the row offset to accomodate
        // this item.)
        for (i = 0; i < rows.length; i++) {
            // Row heights are rebuilt from scratch, so a row holding only spacers keeps a height
            // of 0.
            if (rows[i] != null) {
                rows[i].height = 0;
            }
        }

        for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
            RowColConstraint tmpcon = (RowColConstraint) e.nextElement();
            if (tmpcon == null || rows == null || columns == null)
                continue;

            int compHeight;

            RowColPosition tmpPosition = rows[tmpcon.row];
            Dimension compDim = null;

            if (tmpcon.component == null)
                continue;

            if ((compDim = tmpcon.component.getPreferredSize()) == null)
                continue;

            /* If a text box has a variation, then reduce the component 
             * width by the width of the arrow so that we fit the frame 
             * properly 
             */
            boolean hasVariation = false;
            if (tmpcon.component instanceof TextBox && 
                ((TextBox) tmpcon.component).drawArrow == true)
                hasVariation = true;

            if (hasVariation)
                compDim.width -= charWidth;

            // Only the preferred height matters here; the row takes the tallest one.
            compHeight = compDim.height;

            if (tmpPosition.height < compHeight) {
                tmpPosition.height = compHeight;
            }
        }

        // Create the rowOffsets using heights instead of the even spacing
        // if the height of the row is bigger than the charHeight
        int prevRow = -1;

        // Empty rows after a pushed-down row sit one charHeight below it, with no vSpace. An
        // occupied row starts at least vSpace below the bottom of the previous occupied row. For
        // example, with charHeight 12 and vSpace 2, a 30-pixel row 0 moves row 1 from 14 to 32; if
        // row 1 is 12 high, an empty row 2 moves from 28 to 44.
        for (i = 0; i < rows.length; i++) {
            if (i > 0 && (rowOffsets[i] - rowOffsets[i - 1]) < (charHeight + vSpace)) {
                rowOffsets[i] = rowOffsets[i - 1] + charHeight;
            }

            if (rows[i] == null)
                continue;

            if (prevRow >= 0) {
                if (rowOffsets[i] < rowOffsets[prevRow] + rows[prevRow].height + vSpace)
                    rowOffsets[i] = rowOffsets[prevRow] + rows[prevRow].height + vSpace;
            }

            prevRow = i;
        }

        if (prevRow >= 0) {
            // The height ends vSpace below the bottom of the last occupied row. With no rows it
            // stays 0.
            maxHeight = rowOffsets[prevRow] + rows[prevRow].height + vSpace;
        }

        maxWidth = tmpWidth;
        recomputeSizes = false;
    }

    /**
     * Container insets saved by the latest layoutContainer call.
     */
    private Insets par_insets;

    /**
     * This method is called when the container needs to be
     * laid out.  Lays out the layout manager.
     *
     * @param parent The container to be laid out
     */
    public void layoutContainer(Container parent) {
        Component comps[] = parent.getComponents();

        {
            par_insets = parent.getInsets();

            Component comp;
            Rectangle r = new Rectangle(0, 0, 0, 0);
            RowColPosition testRow, testCol;

            // Don't do anything if we're not showing.
            if (!parent.isShowing()) {
                // Nothing moves while the container is hidden, and pending recomputation stays
                // pending.
                return;
            }

            // If we need to recompute the offsets (for rows & cols), then
            // do that before we start moving things.
            if (recomputeSizes == true) {
                computeSize();

                recomputeSizes = false;
                lastSize = parent.getSize();
            }

            int avail_width = parent.getSize().width -
                                      (par_insets.left + par_insets.right);
            int avail_height = parent.getSize().height -
                                      (par_insets.top + par_insets.bottom);
            int e, b;

            // b and e shift the whole block inside the container, and they go negative when the
            // container is smaller than the layout. For example, with 400 pixels available,
            // maxWidth 300 and CENTER, e is 50.
            switch (vertAlign) {
            case TOP:
                b = 0;
                break;

            case MIDDLE:
                b = (avail_height - maxHeight) / 2;
                break;

            case BOTTOM:
                b = avail_height - maxHeight;
                break;

            default:
                b = 0;
            }

            switch (horzAlign) {
            case LEFT:
                e = 0;
                break;

            case CENTER:
                e = (avail_width - maxWidth) / 2;
                break;

            case RIGHT:
                e = avail_width - maxWidth;
                break;

            default:
                e = 0;
            }

            // Iterate through all of the components in the container.
            // For each component, position it based upon the properties
            // in the RowColConstraint object and the offsets in the
            // rows/column arrays.
            for (int i = 0; i < comps.length; i++) {
                comp = comps[i];

                // Don't do anything if this component isn't visible
                if (!comp.isVisible()) {
                    // Hidden components, and ones without a constraint, keep their current bounds.
                    continue;
                }

                RowColConstraint con = (RowColConstraint) children.get(comp);
                if (con == null)
                    continue;

                testRow = rows[con.row];

                testCol = columns[con.column];

                // Figure out the position of the component and its
                // width and height based on the row and column offsets
                // (which are based on character coordinates) along with
                // any X/Y "flushing" constraints that we're going to use.
                r.x = insets.left + par_insets.left + e +
                              columnOffsets[con.column];
                r.y = insets.top + par_insets.top + b + rowOffsets[con.row];

                // Straight run for the width.
                // If the component is "stretch", then evaluate how
                // far it goes, otherwise, just use the preferred width.
                if (con.stretch) {
                    if (con.columnSpan > 0) {
                        // A span reaching past the last column offset runs to the container's
                        // right edge. Otherwise the width is the offset gap less hSpace: column 2
                        // with span 5 at 8-pixel steps gives 56 - 16 - hSpace.
                        if ((con.column + con.columnSpan) >=
                            (columnOffsets.length)) {
                            r.width = avail_width - r.x - insets.right;
                        } else {
                            r.width = columnOffsets[con.column + con.columnSpan] -
                                      columnOffsets[con.column] -
                                      hSpace;
                        }
                    } else {
                        // Without a span, the component stretches to the constraint that
                        // getNextChild returns for this row, or to the right edge when there is
                        // none.
                        RowColConstraint tmpcon = testRow.getNextChild(con);
                        if (tmpcon != null) {
                            r.width = columnOffsets[tmpcon.column];
                            r.width -= columnOffsets[con.column];
                        } else {
                            r.width = avail_width - r.x - insets.right;
                        }
                    }
                } else if (Button.class.isInstance(comp)) {
                    // Buttons use charWidth without the extra pixel per column, plus 6. A span of
                    // 10 at charWidth 7 gives 76, and a span of 0 gives 6.
                    r.width = (con.columnSpan * charWidth) + 6;
                }
                else if (LWTabFolder.class.isInstance(comp)) {
                    // Tab folders and form panels use their minimum width.
                    r.width = comp.getMinimumSize().width;
                }
                else if (FormPanel.class.isInstance(comp)) {
                    r.width = comp.getMinimumSize().width;
                } else {
                    // Otherwise use the preferred width.
                    r.width = comp.getPreferredSize().width;
                }

                // Tab folders sit just below the row offset; everything
                // else is centered vertically within its row.
                if (Button.class.isInstance(comp)) {
                    // Button is centered
                    r.height = comp.getPreferredSize().height;
                    r.y += (testRow.height - r.height) / 2;
                }
                else if (LWTabFolder.class.isInstance(comp)) {
                    r.height = comp.getPreferredSize().height;
                    r.y += vSpace;
                }
                else {
                    r.height = comp.getPreferredSize().height;
                    r.y += (testRow.height - r.height) / 2;
                }

                // Now set the component's starting position and 
                // size based on the calculations that were just
                // performed.
                comp.setBounds(r);
            }
        }
    }

    /**
     * Set the font to be used for layout.  This should be set before
     * constructing the layout.
     */
    public static void setTextFont(Font font) {
        // Existing layouts keep their character metrics until setFont runs on them. A null font
        // makes the next constructor fall back to the default font.
        textFont = font;
    }

    /**
     * Get the font used for layout.
     */
    public static Font getTextFont() {
        return textFont;
    }
}
