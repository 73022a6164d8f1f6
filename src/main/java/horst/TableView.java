/*
 * Lays out a table in stages: getRows pairs each row view with its cell views, measure runs trial
 * layouts of every cell at width 1 and 100000 to find narrowest and widest column widths, and fit
 * turns those into column widths for the room left after borders, spacing and padding. layout then
 * places any caption above, lays out each row's cells side by side at their real positions, aligns
 * them vertically in the row height and stretches their bounds over the whole cell box. m_top
 * keeps where the rows start, so paint draws the 3D border around the rows only, not the caption.
 */
package horst;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * The view of a table (2). Its rows (3) hold the cells (th 4, td 5). Column
 * widths come from the narrowest and widest layouts of the cells, fitted to
 * the table's width; border, cellspacing, cellpadding, align, valign, colspan,
 * width and background colours are honoured.
 */
public class TableView extends BlockView {

    /** The layout state of the trial layouts that measure cells. */
    static final LayoutInfo MEASURE = new LayoutInfo();

    /** The top of the table below its caption. */
    protected int m_top;

    public TableView( View parent, Element e, HTMLPane container ) {
        super( parent, e, container );
    }

    int getBorder() {
        Object b = m_elem.getAttribute( "border" );
        // Any border attribute, even one without a usable number, gives a default of 1; no
        // attribute gives 0.
        return b == null ? 0 : Utilities.setIntegerProperty( 1, "border", m_elem.getAttributes() );
    }

    /**
     * @return the rows with their cells
     */
    Vector getRows() {
        Vector rows = new Vector();
        for ( int i = 0; i < m_children.length; i++ ) {
            if ( m_children[i].m_elem.getType() == 3 ) {
                Vector cells = new Vector();
                View row = m_children[i];
                for ( int j = 0; j < row.m_children.length; j++ ) {
                    int type = row.m_children[j].m_elem.getType();
                    if ( type == 4 || type == 5 ) {
                        cells.addElement( row.m_children[j] );
                    }
                }
                // Each entry is {row view, Vector of cell views}; other children of the table and
                // of rows are left out.
                rows.addElement( new Object[] { row, cells } );
            }
        }
        return rows;
    }

    static int getColSpan( View cell ) {
        // At least 1, so a colspan of 0 or less still fills one column.
        return Math.max( 1, Utilities.setIntegerProperty( 1, "colspan", cell.m_elem.getAttributes() ) );
    }

    protected Rectangle layout( int x, int y, int width, LayoutInfo info ) {
        int border = getBorder();
        // A bordered table gives each cell a 1 pixel outline, counted into the padding so content
        // clears it.
        int cellBorder = border > 0 ? 1 : 0;
        int spacing = Utilities.setIntegerProperty( 2, "cellspacing", m_elem.getAttributes() );
        int padding = Utilities.setIntegerProperty( 1, "cellpadding", m_elem.getAttributes() ) + cellBorder;
        Vector rows = getRows();
        int nCols = 0;
        // The column count is that of the widest row, counted in spans.
        for ( int i = 0; i < rows.size(); i++ ) {
            Vector cells = ( Vector )( ( Object[] )rows.elementAt( i ) )[1];
            int n = 0;
            for ( int j = 0; j < cells.size(); j++ ) {
                n += getColSpan( ( View )cells.elementAt( j ) );
            }
            nCols = Math.max( nCols, n );
        }
        // Fixed overhead: border 1, spacing 2, three columns and padding 2 give 2 + 8 + 12 = 22
        // pixels.
        int extra = 2 * border + spacing * ( nCols + 1 ) + 2 * padding * nCols;
        int given = Utilities.getLength( m_elem.getAttribute( "width" ), width );
        // A width attribute that resolves to a positive length replaces the offered width.
        int avail = ( given > 0 ? given : width ) - extra;
        int[] min = new int[nCols];
        int[] max = new int[nCols];
        for ( int pass = 1; pass <= 2; pass++ ) {
            // single cells first, then cells that span columns
            for ( int i = 0; i < rows.size(); i++ ) {
                Vector cells = ( Vector )( ( Object[] )rows.elementAt( i ) )[1];
                for ( int j = 0, col = 0; j < cells.size(); j++ ) {
                    View cell = ( View )cells.elementAt( j );
                    // Spans are cut at the last column so no row indexes past nCols.
                    int span = Math.min( getColSpan( cell ), nCols - col );
                    // Pass 1 takes single-column cells, pass 2 spanning ones, so a spanning cell
                    // only adds what its columns do not already give.
                    if ( ( span == 1 ) == ( pass == 1 ) ) {
                        // The padding on both sides plus the spacing between two spanned columns
                        // also counts toward a spanning cell.
                        measure( cell, col, span, min, max, avail, 2 * padding + spacing );
                    }
                    col += span;
                }
            }
        }
        // Only a table with a width attribute stretches its columns beyond their widest size.
        int[] widths = fit( min, max, avail, given > 0 );
        int tableWidth = extra;
        for ( int i = 0; i < nCols; i++ ) {
            tableWidth += widths[i];
        }
        int align = Utilities.setAlignmentProperty( false, SwingConstants.LEFT, "align", m_elem.getAttributes() );
        // The align attribute places the table only when it is narrower than the offered width.
        int tx = x + ( tableWidth >= width || align == SwingConstants.LEFT ? 0 : align == SwingConstants.CENTER ? ( width - tableWidth ) / 2 : width - tableWidth );
        int cy = y;
        for ( int i = 0; i < m_children.length; i++ ) {
            if ( m_children[i].m_elem.getType() == 29 ) {
                // the caption stands above the rows, as wide as the table
                Rectangle r = m_children[i].layout( tx, cy, tableWidth, info );
                cy = r.y + r.height;
            }
        }
        // Kept as m_top so paint's border starts below the caption.
        int top = cy;
        cy += border + spacing;
        for ( int i = 0; i < rows.size(); i++ ) {
            View row = ( View )( ( Object[] )rows.elementAt( i ) )[0];
            Vector cells = ( Vector )( ( Object[] )rows.elementAt( i ) )[1];
            int rowHeight = 0;
            int[] cellX = new int[cells.size()];
            int[] cellW = new int[cells.size()];
            for ( int j = 0, col = 0, cx = tx + border + spacing; j < cells.size(); j++ ) {
                View cell = ( View )cells.elementAt( j );
                int span = Math.min( getColSpan( cell ), nCols - col );
                // A spanning cell also gets the gaps between its columns: span 2 with spacing 2
                // and padding 2 adds 6 pixels.
                int w = ( span - 1 ) * ( spacing + 2 * padding );
                for ( int k = col; k < col + span; k++ ) {
                    w += widths[k];
                }
                // This real layout follows the trial layouts of measure, which overwrote the
                // cell's geometry.
                Rectangle r = cell.layout( cx + padding, cy + padding, w, info );
                // A row is as tall as its tallest cell content or largest height attribute.
                rowHeight = Math.max( rowHeight, Math.max( r.height, Utilities.setIntegerProperty( 0, "height", cell.m_elem.getAttributes() ) ) );
                cellX[j] = cx;
                cellW[j] = w + 2 * padding;
                cx += w + 2 * padding + spacing;
                col += span;
            }
            for ( int j = 0; j < cells.size(); j++ ) {
                View cell = ( View )cells.elementAt( j );
                int valign = Utilities.setAlignmentProperty( true, SwingConstants.CENTER, "valign", row.m_elem.getAttributes() );
                valign = Utilities.setAlignmentProperty( true, valign, "valign", cell.m_elem.getAttributes() );
                // dy uses the content height before the bounds are widened below; valign defaults
                // to center, taken from the row and overridden by the cell.
                int dy = rowHeight - cell.m_bounds.height;
                if ( valign != SwingConstants.TOP && dy > 0 ) {
                    cell.translate( 0, valign == SwingConstants.CENTER ? dy / 2 : dy );
                }
                // Widening the bounds to the full cell box after aligning lets background and
                // outline cover the whole cell; done first, dy would be wrong.
                cell.m_bounds.setBounds( cellX[j], cy, cellW[j], rowHeight + 2 * padding );
            }
            row.m_bounds.setBounds( tx + border, cy, tableWidth - 2 * border, rowHeight + 2 * padding );
            cy += rowHeight + 2 * padding + spacing;
        }
        // The height runs from y, caption included, to the bottom border.
        m_bounds.setBounds( tx, y, tableWidth, cy + border - y );
        m_top = top;
        m_contentWidth = tableWidth;
        return m_bounds;
    }

    void translate( int dx, int dy ) {
        // m_top is an absolute position and must move with the table, or the border would be
        // painted at the old place.
        m_top += dy;
        super.translate( dx, dy );
    }

    /**
     * Widens the columns of a cell to its narrowest and widest layouts.
     */
    void measure( View cell, int col, int span, int[] min, int[] max, int avail, int between ) {
        // At width 1 every break is taken, so the content width is the narrowest possible; a null
        // result counts as 0. A fresh LayoutInfo does not paginate.
        int cellMin = cell.layout( 0, 0, 1, MEASURE ) != null ? cell.m_contentWidth : 0;
        cell.layout( 0, 0, 100000, MEASURE );
        int cellMax = cell.m_contentWidth;
        int w = Utilities.getLength( cell.m_elem.getAttribute( "width" ), avail );
        if ( cell.m_elem.isAttributeDefined( "nowrap" ) ) {
            // A nowrap cell cannot be narrower than its unbroken line.
            cellMin = cellMax;
        }
        if ( w > 0 ) {
            // A width attribute raises min up to it, capped at max, and max to at least it: min
            // 40, max 200, width 120 give 120 and 120.
            cellMin = Math.max( cellMin, Math.min( w, cellMax ) );
            cellMax = Math.max( cellMin, w );
        }
        // What the spanned columns already provide, gaps included.
        int sumMin = ( span - 1 ) * between;
        int sumMax = sumMin;
        for ( int k = col; k < col + span; k++ ) {
            sumMin += min[k];
            sumMax += max[k];
        }
        for ( int k = col; k < col + span; k++ ) {
            // Any shortfall is spread evenly: cellMin 100 over columns of 30 and 40 with a gap of
            // 6 adds 12 to each; max never stays below min.
            min[k] += Math.max( 0, cellMin - sumMin ) / span;
            max[k] = Math.max( max[k] + Math.max( 0, cellMax - sumMax ) / span, min[k] );
        }
    }

    /**
     * @return column widths between the narrowest and the widest that share the room
     */
    static int[] fit( int[] min, int[] max, int avail, boolean bFill ) {
        int n = min.length;
        int sumMin = 0;
        int sumMax = 0;
        for ( int i = 0; i < n; i++ ) {
            sumMin += min[i];
            sumMax += max[i];
        }
        int[] widths = new int[n];
        for ( int i = 0; i < n; i++ ) {
            if ( sumMin >= avail ) {
                // When even the narrowest widths do not fit, every column takes its minimum and
                // the table grows wider than the room.
                widths[i] = min[i];
            }
            else if ( sumMax <= avail ) {
                // When all widest widths fit, columns take them, and a filling table shares the
                // spare room in proportion to max: max 100 and 300 in 600 give 150 and 450.
                widths[i] = max[i] + ( bFill ? ( sumMax > 0 ? ( avail - sumMax ) * max[i] / sumMax : ( avail - sumMax ) / n ) : 0 );
            }
            else {
                // Otherwise each column gets its min plus the spare room in proportion to its own
                // max - min range; the long keeps the product from overflowing. Min {50, 50}, max
                // {100, 300} in 200 give 66 and 133.
                widths[i] = min[i] + ( int )( ( long )( max[i] - min[i] ) * ( avail - sumMin ) / ( sumMax - sumMin ) );
            }
        }
        return widths;
    }

    public void paint( Graphics g, Shape alloc ) {
        super.paint( g, alloc );
        int border = getBorder();
        if ( border > 0 ) {
            // Starts at m_top so the caption stays outside the border.
            Rectangle r = new Rectangle( m_bounds.x, m_top, m_bounds.width, m_bounds.y + m_bounds.height - m_top );
            for ( int i = 0; i < border; i++ ) {
                // Light top and left edges with gray bottom and right edges give a raised look,
                // one ring per border pixel.
                g.setColor( Color.lightGray );
                g.drawLine( r.x + i, r.y + i, r.x + r.width - 1 - i, r.y + i );
                g.drawLine( r.x + i, r.y + i, r.x + i, r.y + r.height - 1 - i );
                g.setColor( Color.gray );
                g.drawLine( r.x + i, r.y + r.height - 1 - i, r.x + r.width - 1 - i, r.y + r.height - 1 - i );
                g.drawLine( r.x + r.width - 1 - i, r.y + i, r.x + r.width - 1 - i, r.y + r.height - 1 - i );
            }
            Vector rows = getRows();
            for ( int i = 0; i < rows.size(); i++ ) {
                Vector cells = ( Vector )( ( Object[] )rows.elementAt( i ) )[1];
                for ( int j = 0; j < cells.size(); j++ ) {
                    Rectangle c = ( ( View )cells.elementAt( j ) ).m_bounds;
                    g.setColor( Color.gray );
                    // Outlines each cell's full bounds, the 1 pixel that layout added to the
                    // padding.
                    g.drawRect( c.x, c.y, c.width - 1, c.height - 1 );
                }
            }
        }
    }
}
