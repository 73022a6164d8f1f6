/*
 * Shows an inline image element, loading the picture synchronously from its src attribute resolved
 * against the document's base URL. Its span is the picture's own size, or a width from the alt
 * text or 20 pixels when there is no picture, overridden by the width and height attributes, plus
 * the border on each side. Both layout paths set the insets to the border and take the bounds from
 * getPreferredSpan; paint draws the border, then the picture scaled into the inner area or a gray
 * placeholder with the alt text.
 */
package horst;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.net.URL;

/**
 * The view of an image (11): the picture at its own or its given size, with a
 * border when it is a link; the alt text while there is no picture.
 */
public class ImageView extends View {

    protected Image m_image;

    public ImageView( View parent, Element e, HTMLPane container ) {
        super( parent, e, container );
    }

    boolean isInline() {
        return true;
    }

    /**
     * Floats only when it has a parent and align is left or right, in any letter case.
     */
    protected boolean isFloater() {
        String align = ( String )m_elem.getAttribute( "align" );
        return m_parent != null && align != null && ( align.equalsIgnoreCase( "left" ) || align.equalsIgnoreCase( "right" ) );
    }

    protected void loadResources() {
        // With images switched off m_image stays null, so paint shows the alt placeholder.
        if ( !m_container.m_preferences.m_bLoadImages ) {
            return;
        }
        HTMLDocument doc = m_elem.getDocument();
        URL u = Utilities.getURL( doc != null ? doc.getBaseURL() : null, ( String )m_elem.getAttribute( "src" ) );
        if ( u != null ) {
            m_image = Toolkit.getDefaultToolkit().createImage( u );
            // Waits up to 10 seconds; on timeout the image is kept as it is, and only a load error
            // drops it.
            MediaTracker mt = new MediaTracker( m_container );
            mt.addImage( m_image, 0 );
            try {
                mt.waitForID( 0, 10000 );
            }
            catch ( InterruptedException e ) {
            }
            if ( mt.isErrorID( 0 ) ) {
                m_image = null;
            }
        }
    }

    protected void flushResources() {
        if ( m_image != null ) {
            // Releases the loaded pixel data before the reference is dropped.
            m_image.flush();
            m_image = null;
        }
    }

    int getBorder() {
        // Starts from 2 for a link and 0 otherwise and lets Utilities.setIntegerProperty apply the
        // border attribute.
        return Utilities.setIntegerProperty( isLink() ? 2 : 0, "border", m_elem.getAttributes() );
    }

    /**
     * @param axis 1 for the width, 0 for the height, borders included
     */
    protected int getPreferredSpan( int axis ) {
        // Image.getWidth and getHeight return -1 while the size is unknown, so a picture still
        // loading is treated like no picture.
        int size = m_image != null ? ( axis == 1 ? m_image.getWidth( null ) : m_image.getHeight( null ) ) : -1;
        String alt = ( String )m_elem.getAttribute( "alt" );
        if ( size < 0 ) {
            // The fallback width is the alt text width plus 8 pixels; the height, and the width
            // with no alt, fall back to 20.
            size = axis == 1 && alt != null ? m_container.getFontMetrics( m_container.m_props.m_defaultFont ).stringWidth( alt ) + 8 : 20;
        }
        size = Utilities.setIntegerProperty( size, axis == 1 ? "width" : "height", m_elem.getAttributes() );
        // E.g. a 100 pixel wide picture in a link with no border attribute spans 104.
        return size + 2 * getBorder();
    }

    protected Rectangle layout( int x, int y, int width, LayoutInfo info ) {
        int b = getBorder();
        m_insets.set( b, b, b, b );
        // Axis 1 gives the width and axis 0 the height.
        m_bounds.setBounds( x, y, getPreferredSpan( 1 ), getPreferredSpan( 0 ) );
        // TableView.measure reads m_contentWidth after a trial layout, so it must hold the full
        // image width.
        m_contentWidth = m_bounds.width;
        return m_bounds;
    }

    void layoutInline( Flow f, LayoutInfo info ) {
        int b = getBorder();
        m_insets.set( b, b, b, b );
        m_bounds = f.place( getPreferredSpan( 1 ), getPreferredSpan( 0 ), 0, this );
    }

    public void paint( Graphics g, Shape alloc ) {
        // the picture keeps its size when the view is stretched to the visible area
        Rectangle r = new Rectangle( m_bounds.x, m_bounds.y, getPreferredSpan( 1 ), getPreferredSpan( 0 ) );
        // The border width comes from the insets set by the last layout.
        int b = m_insets.left;
        if ( b > 0 ) {
            Object color = m_elem.getAttribute( "textcolor" );
            g.setColor( color instanceof Color ? ( Color )color : Color.black );
            for ( int i = 0; i < b; i++ ) {
                // One rectangle per border pixel, each inset by one more, builds a b pixel thick
                // frame in the textcolor colour or black.
                g.drawRect( r.x + i, r.y + i, r.width - 2 * i - 1, r.height - 2 * i - 1 );
            }
        }
        if ( m_image != null ) {
            // The picture is scaled into the area inside the border; the container as observer
            // repaints as image data arrives.
            g.drawImage( m_image, r.x + b, r.y + b, r.width - 2 * b, r.height - 2 * b, m_container );
        }
        else {
            g.setColor( Color.gray );
            g.drawRect( r.x + b, r.y + b, r.width - 2 * b - 1, r.height - 2 * b - 1 );
            String alt = ( String )m_elem.getAttribute( "alt" );
            if ( alt != null ) {
                g.setFont( m_container.m_props.m_defaultFont );
                // The alt text starts 4 pixels in from the left and its baseline sits 2 pixels
                // below one ascent from the top.
                g.drawString( alt, r.x + b + 4, r.y + b + g.getFontMetrics().getAscent() + 2 );
            }
        }
    }

    ElementViewInfo viewToModel( int x, int y ) {
        // Any point inside the bounds hits the image element.
        return m_bounds.contains( x, y ) ? new ElementViewInfo( this, m_elem ) : null;
    }

    String getToolTipText() {
        String alt = ( String )m_elem.getAttribute( "alt" );
        // The alt text takes the place of the default tooltip when present.
        return alt != null ? alt : super.getToolTipText();
    }
}
