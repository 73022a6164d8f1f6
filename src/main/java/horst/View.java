package horst;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

/**
 * The visual of an element: a box laid out top-down to a width, with the views
 * of the element's children inside it.
 */
public class View {

    protected View      m_parent;
    protected HTMLPane  m_container;
    protected Element   m_elem;
    protected Rectangle m_bounds = new Rectangle();
    protected View[]    m_children = new View[0];
    protected Insets    m_insets = new Insets( 0, 0, 0, 0 );
    /** The width the content takes, which may be less or more than the bounds. */
    protected int       m_contentWidth;

    View( View parent, Element e, HTMLPane container ) {
        m_parent = parent;
        m_elem = e;
        m_container = container;
    }

    /**
     * Called once the view is made, before its children are.
     */
    protected void init() {
    }

    protected void makeChildren( ViewFactory factory ) {
        Vector v = new Vector();
        for ( int i = 0; i < m_elem.getElementCount(); i++ ) {
            View c = factory.createView( this, m_elem.getElementAt( i ), m_container );
            if ( c != null ) {
                v.addElement( c );
                c.makeChildren( factory );
            }
        }
        m_children = new View[v.size()];
        v.copyInto( m_children );
    }

    protected void loadResources() {
        for ( int i = 0; i < m_children.length; i++ ) {
            m_children[i].loadResources();
        }
    }

    protected void flushResources() {
        for ( int i = 0; i < m_children.length; i++ ) {
            m_children[i].flushResources();
        }
    }

    protected void reset() {
        for ( int i = 0; i < m_children.length; i++ ) {
            m_children[i].reset();
        }
    }

    protected Rectangle layout( int x, int y, int width, LayoutInfo info ) {
        m_bounds.setBounds( x, y, 0, 0 );
        return m_bounds;
    }

    /**
     * @return true for a view that flows in the lines of its block
     */
    boolean isInline() {
        return false;
    }

    /**
     * Places an inline view in the current line of the flow.
     */
    void layoutInline( Flow f, LayoutInfo info ) {
        m_bounds = f.place( getPreferredSpan( 1 ), getPreferredSpan( 0 ), 0, this );
    }

    /**
     * Called when the line that holds an inline view has been placed.
     */
    void locationChanged() {
    }

    /**
     * @return the space kept above and below a block view
     */
    int getGap() {
        return 0;
    }

    /**
     * Makes the view at least as large as the visible area.
     */
    void setDimensions( int width, int height ) {
        m_bounds.width = Math.max( m_bounds.width, width );
        m_bounds.height = Math.max( m_bounds.height, height );
    }

    void translate( int dx, int dy ) {
        m_bounds.translate( dx, dy );
        for ( int i = 0; i < m_children.length; i++ ) {
            m_children[i].translate( dx, dy );
        }
        locationChanged();
    }

    public void paint( Graphics g, Shape alloc ) {
        Rectangle clip = alloc.getBounds();
        for ( int i = 0; i < m_children.length; i++ ) {
            View c = m_children[i];
            if ( !c.isFloater() && c.getBounds().intersects( clip ) ) {
                c.paint( g, alloc );
            }
        }
    }

    public void paintFocusBox( Graphics g, Shape alloc ) {
        if ( m_elem.getDrawFocusBox() ) {
            Utilities.drawFocusBorder( g, getBounds() );
        }
        for ( int i = 0; i < m_children.length; i++ ) {
            m_children[i].paintFocusBox( g, alloc );
        }
    }

    ElementViewInfo viewToModel( int x, int y ) {
        for ( int i = 0; i < m_children.length; i++ ) {
            ElementViewInfo info = m_children[i].viewToModel( x, y );
            if ( info != null ) {
                return info;
            }
        }
        return null;
    }

    /**
     * @return the view that shows the text position, or null
     */
    View modelToView( int pos ) {
        for ( int i = 0; i < m_children.length; i++ ) {
            View v = m_children[i].modelToView( pos );
            if ( v != null ) {
                return v;
            }
        }
        return null;
    }

    View elementToView( Element e ) {
        if ( m_elem == e ) {
            return this;
        }
        for ( int i = 0; i < m_children.length; i++ ) {
            View v = m_children[i].elementToView( e );
            if ( v != null ) {
                return v;
            }
        }
        return null;
    }

    Object getAttribute( String key ) {
        return m_elem.getAttribute( key );
    }

    public Rectangle getBounds() {
        return m_bounds;
    }

    String getToolTipText() {
        return isLink() ? ( String )m_elem.getAttribute( "href" ) : null;
    }

    boolean isLink() {
        return m_elem.isLink();
    }

    protected boolean isFloater() {
        return false;
    }

    /**
     * @param axis 1 for the width, 0 for the height
     */
    protected int getPreferredSpan( int axis ) {
        return axis == 1 ? m_bounds.width : m_bounds.height;
    }

    protected int getMinimumSpan( int axis ) {
        return getPreferredSpan( axis );
    }
}
