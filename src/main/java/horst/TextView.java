/*
 * Splits an element's characters into fragments placed on a Flow, one rectangle per piece on one
 * line, and paints, hit-tests and moves those fragments. layoutInline takes one of three paths: a
 * line break only ends the line, a no-break space places a single space-wide box, and text is cut
 * at its newlines when preformatted or otherwise into chunks of blanks and one word, where a chunk
 * that fits right after the previous fragment extends that fragment's rectangle. paint draws each
 * fragment in its colour, with optional underline, over a highlight derived from the document's
 * selected positions; viewToModel maps a point back to a character position.
 */
package horst;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

/**
 * The view of a text element (9), a no-break space (101) or a line break (7).
 * Text wraps at blanks, or at its own line ends when preformatted; each piece
 * on a line is one fragment.
 */
public class TextView extends View {

    static final Color SELECTION = new Color( 0xb8cfe5 );

    protected Vector m_frags = new Vector();
    /**
     * Set by layoutInline; paint, width and viewToModel use it, so the view must be laid out
     * first.
     */
    protected char[] m_chars;

    /** A piece of the text on one line: chars p0 to p1 (exclusive). */
    static class Fragment {
        Rectangle r;
        int       p0;
        int       p1;
    }

    public TextView( View parent, Element e, HTMLPane container ) {
        super( parent, e, container );
    }

    boolean isInline() {
        return true;
    }

    Font getFont() {
        return m_elem.getFont() != null ? m_elem.getFont() : m_container.m_props.m_defaultFont;
    }

    void layoutInline( Flow f, LayoutInfo info ) {
        // Fragments are rebuilt on every layout.
        m_frags.removeAllElements();
        FontMetrics fm = m_container.getFontMetrics( getFont() );
        int ascent = fm.getAscent();
        int descent = fm.getDescent() + fm.getLeading();
        // Superscript raises the text by a third of the ascent, subscript lowers it by a quarter;
        // e.g. ascent 12 with superscript gives ascent 16 and descent 4 smaller, never below 0.
        int shift = m_elem.getAttribute( "superscript" ) != null ? ascent / 3 : m_elem.getAttribute( "subscript" ) != null ? -ascent / 4 : 0;
        ascent += shift;
        descent = Math.max( 0, descent - shift );
        int type = m_elem.getType();
        if ( type == 7 ) {
            f.newLine( fm.getHeight() );
            return;
        }
        // Switching between preformatted and normal text in mid-line starts a new line.
        if ( f.m_bPre != m_elem.m_bInPreformat && !f.atLineStart() ) {
            f.newLine( 0 );
        }
        f.m_bPre = m_elem.m_bInPreformat;
        if ( type == 101 ) {
            // The fragment covers no characters, so paint draws nothing but the space is kept.
            addFragment( f.place( fm.charWidth( ' ' ), ascent, descent, null ), 0, 0 );
            return;
        }
        m_chars = m_elem.getCharData();
        int n = m_chars.length;
        Fragment last = null;
        for ( int i = 0; i < n; ) {
            int j = i;
            if ( m_elem.m_bInPreformat ) {
                // Each line between newlines is one fragment; an empty line adds no fragment but
                // still starts a new line.
                while ( j < n && m_chars[j] != '\n' ) {
                    j++;
                }
                if ( j > i ) {
                    addFragment( f.place( width( fm, i, j ), ascent, descent, null ), i, j );
                }
                if ( j < n ) {
                    f.newLine( fm.getHeight() );
                    j++;
                }
                i = j;
                continue;
            }
            // Blanks at the start of a line are dropped in normal text.
            if ( f.atLineStart() && m_chars[i] == ' ' ) {
                i++;
                continue;
            }
            // A chunk is leading blanks, one word and its trailing blanks: "  ab  cd" gives "  ab
            // " and then "cd".
            while ( j < n && m_chars[j] == ' ' ) {
                j++;
            }
            while ( j < n && m_chars[j] != ' ' ) {
                j++;
            }
            while ( j < n && m_chars[j] == ' ' ) {
                j++;
            }
            int w = width( fm, i, j );
            // A chunk joins the last fragment only if that fragment is still the Flow's last item,
            // the line is not fresh, and the chunk fits or wrapping is off.
            if ( last != null && !f.atLineStart() && ( f.m_bNoWrap || w <= f.remaining() ) && f.m_items.size() > 0
                 && ( ( Flow.Item )f.m_items.lastElement() ).r == last.r ) {
                f.extend( last.r, w );
                last.p1 = j;
            }
            else {
                // A chunk that does not fit wraps, and its leading blanks are dropped so the new
                // line starts with the word, which is then measured again.
                if ( !f.atLineStart() && !f.m_bNoWrap && w > f.remaining() ) {
                    f.newLine( 0 );
                    while ( i < j && m_chars[i] == ' ' ) {
                        i++;
                    }
                    w = width( fm, i, j );
                }
                last = addFragment( f.place( w, ascent, descent, null ), i, j );
            }
            i = j;
        }
    }

    Fragment addFragment( Rectangle r, int p0, int p1 ) {
        Fragment frag = new Fragment();
        frag.r = r;
        frag.p0 = p0;
        frag.p1 = p1;
        m_frags.addElement( frag );
        return frag;
    }

    int width( FontMetrics fm, int p0, int p1 ) {
        return fm.stringWidth( text( p0, p1 ) );
    }

    String text( int p0, int p1 ) {
        // Tabs are measured and drawn as single spaces.
        return new String( m_chars, p0, p1 - p0 ).replace( '\t', ' ' );
    }

    public Rectangle getBounds() {
        Rectangle b = null;
        for ( int i = 0; i < m_frags.size(); i++ ) {
            Rectangle r = ( ( Fragment )m_frags.elementAt( i ) ).r;
            b = b == null ? new Rectangle( r ) : b.union( r );
        }
        // With no fragments the bounds are an empty rectangle.
        return b != null ? b : new Rectangle();
    }

    void translate( int dx, int dy ) {
        for ( int i = 0; i < m_frags.size(); i++ ) {
            ( ( Fragment )m_frags.elementAt( i ) ).r.translate( dx, dy );
        }
    }

    public void paint( Graphics g, Shape alloc ) {
        Font font = getFont();
        g.setFont( font );
        FontMetrics fm = g.getFontMetrics();
        Object color = m_elem.getAttribute( "textcolor" );
        // The focus colour wins while the element has focus.
        Color fg = m_elem.hasFocus() && m_elem.m_focusColor != null ? m_elem.m_focusColor
                   : color instanceof Color ? ( Color )color : Color.black;
        // Links are underlined only while the pane allows underlined links.
        boolean bUnderline = "true".equals( m_elem.getAttribute( "underline" ) ) && ( !isLink() || m_container.m_props.m_bUnderLineLinks );
        HTMLDocument doc = m_container.getDocument();
        int ascent = m_container.getFontMetrics( font ).getAscent();
        for ( int i = 0; i < m_frags.size(); i++ ) {
            Fragment frag = ( Fragment )m_frags.elementAt( i );
            Rectangle r = frag.r;
            int base = r.y + ascent;
            if ( doc != null && doc.isTextSelected() && m_elem.getType() == 9 ) {
                // Selection positions count through the whole document, so subtracting m_p0 makes
                // them local; P1 is inclusive, hence +1. Element at 100, selection 105 to 107 and
                // fragment 0 to 10 give s0 5 and s1 8.
                int s0 = Math.max( doc.m_selectedP0 - m_elem.m_p0, frag.p0 );
                int s1 = Math.min( doc.m_selectedP1 - m_elem.m_p0 + 1, frag.p1 );
                if ( s0 < s1 ) {
                    g.setColor( SELECTION );
                    // The highlight starts after the width of the fragment's text before s0.
                    g.fillRect( r.x + width( fm, frag.p0, s0 ), r.y, width( fm, s0, s1 ), r.height );
                }
            }
            g.setColor( fg );
            if ( frag.p1 > frag.p0 ) {
                g.drawString( text( frag.p0, frag.p1 ), r.x, base );
            }
            if ( bUnderline ) {
                // The underline runs one pixel below the baseline across the fragment.
                g.drawLine( r.x, base + 1, r.x + r.width - 1, base + 1 );
            }
        }
    }

    public void paintFocusBox( Graphics g, Shape alloc ) {
        if ( m_elem.getDrawFocusBox() ) {
            for ( int i = 0; i < m_frags.size(); i++ ) {
                Utilities.drawFocusBorder( g, ( ( Fragment )m_frags.elementAt( i ) ).r );
            }
        }
    }

    /**
     * Records the text position under the point in the element.
     */
    ElementViewInfo viewToModel( int x, int y ) {
        for ( int i = 0; i < m_frags.size(); i++ ) {
            Fragment frag = ( Fragment )m_frags.elementAt( i );
            if ( frag.r.contains( x, y ) ) {
                if ( m_elem.getType() == 9 ) {
                    FontMetrics fm = m_container.getFontMetrics( getFont() );
                    int p = frag.p0;
                    // Advances while the text through character p still ends left of the point, so
                    // p stops on the character under it: with 10 pixel characters and the point 25
                    // in, p ends at p0 + 2.
                    while ( p + 1 < frag.p1 && frag.r.x + width( fm, frag.p0, p + 1 ) <= x ) {
                        p++;
                    }
                    // Stored as a document position.
                    m_elem.m_textbufferPosition = m_elem.m_p0 + p;
                }
                return new ElementViewInfo( this, m_elem );
            }
        }
        return null;
    }

    View modelToView( int pos ) {
        // Only text elements that hold fragments answer, for positions from m_p0 to m_p1
        // inclusive.
        return m_elem.getType() == 9 && pos >= m_elem.m_p0 && pos <= m_elem.m_p1 && m_frags.size() > 0 ? this : null;
    }
}
