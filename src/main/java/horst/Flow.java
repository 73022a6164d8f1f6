package horst;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * The lines of a block while it is laid out: inline boxes are placed from left
 * to right and wrapped; a finished line is aligned, set on a common baseline
 * and, when paginating, moved off a page break.
 */
class Flow {

    int        m_left;
    int        m_width;
    int        m_x;
    int        m_y;
    int        m_align;
    int        m_maxRight;
    int        m_firstBaseline = -1;
    boolean    m_bPre;
    boolean    m_bNoWrap;
    LayoutInfo m_info;
    Vector     m_items = new Vector();
    int        m_gap;
    boolean    m_bContent;
    int        m_floatLeft;
    int        m_floatLeftBottom;
    int        m_floatRight;
    int        m_floatRightBottom;

    /** A box in the current line. */
    static class Item {
        Rectangle r;
        int       ascent;
        int       descent;
        View      owner;
    }

    Flow( int left, int y, int width, int align, LayoutInfo info ) {
        m_left = left;
        m_y = y;
        m_width = Math.max( 1, width );
        m_align = align;
        m_info = info;
        m_x = left;
        m_maxRight = left;
    }

    int lineLeft() {
        return m_left + ( m_y < m_floatLeftBottom ? m_floatLeft : 0 );
    }

    int lineRight() {
        return m_left + m_width - ( m_y < m_floatRightBottom ? m_floatRight : 0 );
    }

    int remaining() {
        return lineRight() - m_x;
    }

    boolean atLineStart() {
        return m_items.isEmpty();
    }

    /**
     * Adds a box to the line, first wrapping to a new line if it does not fit.
     * @return the box, which gets its place when the line is finished
     */
    Rectangle place( int width, int ascent, int descent, View owner ) {
        if ( !m_items.isEmpty() && !m_bNoWrap && m_x + width > lineRight() ) {
            newLine( 0 );
        }
        if ( m_items.isEmpty() ) {
            m_x = lineLeft();
        }
        Item it = new Item();
        it.r = new Rectangle( m_x, m_y, width, ascent + descent );
        it.ascent = ascent;
        it.descent = descent;
        it.owner = owner;
        m_items.addElement( it );
        m_x += width;
        return it.r;
    }

    /**
     * Widens the last box of the line.
     */
    void extend( Rectangle r, int width ) {
        r.width += width;
        m_x += width;
    }

    void gap( int gap ) {
        m_gap = Math.max( m_gap, gap );
    }

    /**
     * Puts the pending gap above the content that follows, unless nothing came yet.
     */
    void applyGap() {
        if ( m_bContent ) {
            m_y += m_gap;
        }
        m_gap = 0;
        m_bContent = true;
    }

    /**
     * Finishes the current line. An empty line takes minHeight.
     */
    void newLine( int minHeight ) {
        if ( m_items.isEmpty() && minHeight == 0 ) {
            return;
        }
        applyGap();
        int ascent = 0;
        int descent = 0;
        for ( int i = 0; i < m_items.size(); i++ ) {
            Item it = ( Item )m_items.elementAt( i );
            ascent = Math.max( ascent, it.ascent );
            descent = Math.max( descent, it.descent );
        }
        int height = m_items.isEmpty() ? minHeight : ascent + descent;
        int y = m_info != null ? m_info.pushToPage( m_y, height ) : m_y;
        int shift = 0;
        if ( m_align == SwingConstants.CENTER ) {
            shift = ( lineRight() - m_x ) / 2;
        }
        else if ( m_align == SwingConstants.RIGHT ) {
            shift = lineRight() - m_x;
        }
        shift = Math.max( 0, shift );
        for ( int i = 0; i < m_items.size(); i++ ) {
            Item it = ( Item )m_items.elementAt( i );
            it.r.x += shift;
            it.r.y = y + ascent - it.ascent;
            if ( it.owner != null ) {
                it.owner.locationChanged();
            }
        }
        if ( m_firstBaseline < 0 && !m_items.isEmpty() ) {
            m_firstBaseline = y + ascent;
        }
        m_maxRight = Math.max( m_maxRight, m_x );
        m_items.removeAllElements();
        m_y = y + height;
        m_x = lineLeft();
    }

    /**
     * Lays a floating view at the left or right edge; the lines beside it get shorter.
     */
    void addFloat( View v, LayoutInfo info ) {
        String align = ( String )v.getAttribute( "align" );
        boolean bRight = align != null && align.equalsIgnoreCase( "right" );
        int y = Math.max( m_y, bRight ? m_floatRightBottom : m_floatLeftBottom );
        Rectangle r = v.layout( m_left, y, m_width, info );
        if ( bRight ) {
            v.translate( m_left + m_width - r.width - r.x, 0 );
            m_floatRight = r.width + 4;
            m_floatRightBottom = r.y + r.height;
        }
        else {
            m_floatLeft = r.width + 4;
            m_floatLeftBottom = r.y + r.height;
        }
        if ( m_items.isEmpty() ) {
            m_x = lineLeft();
        }
        m_maxRight = Math.max( m_maxRight, m_left + r.width );
    }

    int bottom() {
        return Math.max( m_y, Math.max( m_floatLeftBottom, m_floatRightBottom ) );
    }
}
