/*
 * Embeds an inline frame as a scrollable HTML window inside the page. init builds the HTMLWindow,
 * applies margins, border and scrollbar policy from the element's attributes, adds it to the
 * container, loads src and reads the width and height. layout then places the component at the
 * given position with that fixed size, regardless of the width offered.
 */
package horst;

import java.awt.Rectangle;
import java.net.URL;

import javax.swing.JScrollPane;

/**
 * The InlineFrame HTML object.
 *
 */

public class IFrameView extends ComponentView {

    /**
     * Read in init, 100 each by default; 0 until init runs.
     */
    int m_width;
    int m_height;

    public IFrameView( View parent, Element e, HTMLPane container ) {
        super( parent, e, container );
    }

    protected int getMinimumSpan( int axis ) {
        return getPreferredSpan( axis );
    }

    protected int getPreferredSpan( int axis ) {
        // Axis 0 answers with the height and axis 1 with the width; any other axis gets 100.
        switch ( axis ) {
            case 0:
                return m_height;
            case 1:
                return m_width;
            default:
                return 100;
        }
    }

    protected void init() {

        HTMLWindow htmlWnd = new HTMLWindow();
        HTMLPane   renderer = htmlWnd.getHTMLPane();

        renderer.m_preferences.m_bShowToolTip = false;

        renderer.m_props.m_bIsIFrame = true; // Tell the HTML viewer that it's running in a Frame

        // Margins default to the enclosing page's own margins when the attributes are absent.
        int marginWidth = Utilities.setIntegerProperty( m_container.m_props.m_marginWidth, "marginwidth", m_elem.getAttributes() );
        int marginHeight = Utilities.setIntegerProperty( m_container.m_props.m_marginHeight, "marginheight", m_elem.getAttributes() );
        renderer.setMargins( marginWidth, marginHeight );

        int frameBorder = Utilities.setIntegerProperty( 1, "frameborder", m_elem.getAttributes() );

        // Any frameborder other than 1, such as 0, removes the scroll pane's border.
        if ( frameBorder != 1 ) {
            htmlWnd.setBorder( null );
        }
        // Scrolling defaults to true; a false value turns off both scrollbars, otherwise the
        // scroll pane's default policy is kept.
        boolean bScrolling = Utilities.setBooleanProperty( true, "scrolling", m_elem.getAttributes() );

        if ( bScrolling ) {

        }
        else {
            htmlWnd.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
            htmlWnd.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
        }
        m_comp = htmlWnd;
        m_container.add( m_comp );

        // src is resolved against the document's base URL; with no URL the frame stays empty.
        URL u = Utilities.setURLProperty( m_elem.getDocument().getBaseURL(), "src", m_elem.getAttributes() );

        if ( u != null ) {
            renderer.openPage( u );
        }
        m_alignment = Utilities.setAlignmentProperty( false, 0, "align", m_elem.getAttributes() );

        m_width = Utilities.setIntegerProperty( 100, "width", m_elem.getAttributes() );
        m_height = Utilities.setIntegerProperty( 100, "height", m_elem.getAttributes() );
    }

    /**
     * Only align values "left" or "right", in any case, make the frame float.
     */
    protected boolean isFloater() {
        String align = ( String )m_elem.getAttribute( "align" );
        if ( align != null ) {
            return align.equalsIgnoreCase( "left" ) || align.equalsIgnoreCase( "right" );
        }
        return false;
    }

    protected Rectangle layout( int x, int y, int width, LayoutInfo info ) {

        // The offered width is ignored; the frame always gets its own preferred width and height.
        m_bounds.setBounds( x, y, getPreferredSpan( 1 ), getPreferredSpan( 0 ) );

        m_comp.setBounds( m_bounds );
        return m_bounds;
    }
}
