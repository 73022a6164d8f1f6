/*
 * Lays out and paints a block element. init, before any layout, sets the insets and for types 0
 * and 1 the pane background. layout then feeds the children into a Flow in order: floating ones go
 * to the edges, inline ones place boxes into wrapped lines, and each block child ends the open
 * line and is stacked below it. Type 20 skips the flow and takes a fixed 12-pixel box; type 27
 * keeps its first baseline so paint can draw its marker beside it.
 */
package horst;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SwingConstants;

/**
 * A block: its block children are stacked, its inline children flow in lines.
 * Also draws horizontal rules (hr) and list item markers (li).
 */
public class BlockView extends View {

    /**
     * Baseline of the first line from the last layout; stays -1 when no line had content, and then
     * no marker is drawn.
     */
    protected int m_firstBaseline = -1;

    public BlockView( View parent, Element e, HTMLPane container ) {
        super( parent, e, container );
    }

    protected void init() {
        int type = m_elem.getType();
        if ( type == 0 || type == 1 ) {
            // the page takes the body's background colour
            m_container.setBackground( Utilities.setColorProperty( Color.white, "bgcolor", m_elem.getAttributes() ) );
        }
        if ( type == 1 ) {
            // Margin height goes to top and bottom, margin width to left and right.
            m_insets.set( m_container.m_props.m_marginHeight, m_container.m_props.m_marginWidth,
                          m_container.m_props.m_marginHeight, m_container.m_props.m_marginWidth );
        }
        else if ( type == 21 || type == 22 || type == 25 ) {
            m_insets.left = 40;
        }
        else if ( type == 26 ) {
            m_insets.left = m_insets.right = 40;
        }
    }

    int getGap() {
        int type = m_elem.getType();
        // 10 pixels for these types, but none when the parent is a type-27 block, so no space
        // opens inside a list item. Flow.gap keeps the larger of two pending gaps, so two such
        // blocks end up 10 pixels apart, not 20.
        return ( type == 6 || ( type >= 14 && type <= 19 ) || type == 21 || type == 22 || type == 23 || type == 26 )
               && !( m_parent instanceof BlockView && m_parent.m_elem.getType() == 27 ) ? 10 : 0;
    }

    /**
     * @return the SwingConstants alignment of the lines: the element's own align,
     *         center for center and th, else that of the enclosing block
     */
    int getAlign() {
        int type = m_elem.getType();
        // Types 2 and 20 never read their own align here; for 20 that attribute places the rule
        // itself in layout.
        if ( type != 2 && type != 20 ) {
            int align = Utilities.setAlignmentProperty( false, -1, "align", m_elem.getAttributes() );
            if ( align != -1 ) {
                return align;
            }
        }
        if ( type == 12 || type == 4 ) {
            return SwingConstants.CENTER;
        }
        return m_parent instanceof BlockView ? ( ( BlockView )m_parent ).getAlign() : SwingConstants.LEFT;
    }

    /**
     * @return the background of the element (bgcolor or style background-color), or null
     */
    Color getBackground() {
        Color c = Utilities.setColorProperty( null, "bgcolor", m_elem.getAttributes() );
        String style = Utilities.getStyle( m_elem, "background-color" );
        // bgcolor wins; the style colour is used only when bgcolor is missing.
        return c == null && style != null ? Utilities.stringToColor( style ) : c;
    }

    protected Rectangle layout( int x, int y, int width, LayoutInfo info ) {
        if ( m_elem.getType() == 20 ) {
            int w = Utilities.getLength( m_elem.getAttribute( "width" ), width );
            // A negative or too large width falls back to the full width. Example: width 300, w
            // 100, centered: dx = (300 - 100) / 2 = 100.
            w = w < 0 || w > width ? width : w;
            int align = Utilities.setAlignmentProperty( false, SwingConstants.CENTER, "align", m_elem.getAttributes() );
            int dx = align == SwingConstants.CENTER ? ( width - w ) / 2 : align == SwingConstants.RIGHT ? width - w : 0;
            m_bounds.setBounds( x + dx, info != null ? info.pushToPage( y, 12 ) : y, w, 12 );
            m_contentWidth = w;
            return m_bounds;
        }
        Flow f = new Flow( x + m_insets.left, y + m_insets.top, width - m_insets.left - m_insets.right, getAlign(), info );
        f.m_bNoWrap = m_elem.isAttributeDefined( "nowrap" );
        for ( int i = 0; i < m_children.length; i++ ) {
            View c = m_children[i];
            if ( c.isFloater() ) {
                // A measuring pass lays floats out but does not register them with the pane.
                if ( info != TableView.MEASURE ) {
                    m_container.addFloater( c );
                }
                f.addFloat( c, info );
            }
            else if ( c.isInline() ) {
                c.layoutInline( f, info );
            }
            else {
                // Ends the open line of inline content first; an empty line is left alone. The
                // child's gap is merged with the pending one and put above it, unless nothing came
                // before it in this block.
                f.newLine( 0 );
                f.m_bPre = false;
                int gap = c.getGap();
                f.gap( gap );
                f.applyGap();
                Rectangle r = c.layout( f.m_left, f.m_y, f.m_width, info );
                // A table with no align of its own follows the block's line alignment. Example:
                // width 500, table 300: moved by 100 when centered, by 200 when right-aligned.
                if ( c instanceof TableView && c.getAttribute( "align" ) == null && f.m_align != SwingConstants.LEFT && r.width < f.m_width ) {
                    c.translate( ( f.m_width - r.width ) / ( f.m_align == SwingConstants.CENTER ? 2 : 1 ), 0 );
                }
                // Continues below the child's actual bounds, which pagination may have pushed
                // down; the gap is set pending again for the content that follows.
                f.m_y = r.y + r.height;
                f.m_maxRight = Math.max( f.m_maxRight, f.m_left + c.m_contentWidth );
                f.gap( gap );
            }
        }
        f.newLine( 0 );
        // m_maxRight is absolute, so subtracting x gives a width that includes the left inset.
        m_contentWidth = f.m_maxRight - x + m_insets.right;
        m_firstBaseline = f.m_firstBaseline;
        // At least the given width; the height reaches the lower of the last line and the floats,
        // plus the bottom inset.
        m_bounds.setBounds( x, y, Math.max( width, m_contentWidth ), f.bottom() + m_insets.bottom - y );
        return m_bounds;
    }

    public void paint( Graphics g, Shape alloc ) {
        int type = m_elem.getType();
        Color bg = getBackground();
        // Types 0 and 1 colour the whole pane in init instead; the fill also depends on the pane's
        // background setting.
        if ( bg != null && type > 1 && m_container.m_props.m_bDisplayBackgroundImage ) {
            g.setColor( bg );
            g.fillRect( m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height );
        }
        if ( type == 20 ) {
            int y = m_bounds.y + 5;
            g.setColor( Color.gray );
            g.drawLine( m_bounds.x, y, m_bounds.x + m_bounds.width - 1, y );
            g.setColor( Color.lightGray );
            g.drawLine( m_bounds.x, y + 1, m_bounds.x + m_bounds.width - 1, y + 1 );
        }
        if ( type == 27 && m_firstBaseline >= 0 ) {
            paintMarker( g );
        }
        super.paint( g, alloc );
    }

    /**
     * Draws the bullet of a list item, or its number in an ordered list.
     */
    void paintMarker( Graphics g ) {
        Font font = m_children.length > 0 && m_children[0].m_elem.getFont() != null ? m_children[0].m_elem.getFont()
                    : m_container.m_props.m_defaultFont;
        FontMetrics fm = g.getFontMetrics( font );
        Object color = m_children.length > 0 ? m_children[0].getAttribute( "textcolor" ) : null;
        g.setColor( color instanceof Color ? ( Color )color : Color.black );
        // Inside a type-22 parent the item shows its position among the type-27 siblings before
        // it. Example: siblings 27, 9, 27, then this: n = 3, drawn as "3." ending 6 pixels left of
        // the box.
        if ( m_parent != null && m_parent.m_elem.getType() == 22 ) {
            int n = 1;
            for ( int i = 0; i < m_parent.m_children.length && m_parent.m_children[i] != this; i++ ) {
                n += m_parent.m_children[i].m_elem.getType() == 27 ? 1 : 0;
            }
            String s = n + ".";
            g.setFont( font );
            g.drawString( s, m_bounds.x - fm.stringWidth( s ) - 6, m_firstBaseline );
        }
        else {
            // A bullet of diameter ascent / 3, at least 4, ending 8 pixels left of the box,
            // centred half an ascent above the baseline. Example: ascent 15 gives d = 5.
            int d = Math.max( 4, fm.getAscent() / 3 );
            g.fillOval( m_bounds.x - d - 8, m_firstBaseline - fm.getAscent() / 2 - d / 2, d, d );
        }
    }
}
