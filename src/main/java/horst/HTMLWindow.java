/*
 * Wraps one HTMLPane in a scroll pane and adds text search and scrolling on top of it. find
 * records the search text and its hit position, findNext continues from that position, and both
 * call highlightText, which sets the document selection and either repaints or scrolls the hit
 * into view. The window listens to its pane's status events so that an event with ID 5 restarts
 * the search position.
 */
package horst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;

/**
 * A scrollable HTMLPane with added HTML routines for finds, scrolling, etc.
 */
public class HTMLWindow extends JScrollPane implements HTMLPaneStatusListener {

    /**
     * The pane shown in the viewport; replaced by setHTMLPane.
     */
    protected HTMLPane  m_renderer;
    protected String    m_findText  = "";
    /**
     * Start position handed to findText by findNext; also the last highlighted hit.
     */
    protected int       m_lastFindPos;

    /**
     * Constructor.
     */

    public HTMLWindow() {

        // Subclasses can supply a different pane by overriding createHTMLPane, which runs during
        // construction.
        m_renderer = createHTMLPane();
        m_renderer.addStatusListener( this );
        setViewportView( m_renderer );
        setBackground( Color.white );
    }

    protected HTMLPane createHTMLPane() {
        return new HTMLPane();
    }

    /**
     * find.
     * Finds the first occurrence of the text.
     */

    public int find( String text ) {
        
        // The search state changes only on a hit, so a failed find leaves the previous text and
        // position for findNext.
        int pos = m_renderer.findText( text, -1 );

        if ( pos > -1 ) {
            m_lastFindPos = pos;
            m_findText = text;
            highlightText( pos );
        }
        return pos;
    }

    /**
     * findNext.
     * Finds the next occurrence of the last searched text.
     */

    public int findNext() {

        int pos = m_renderer.findText( m_findText, m_lastFindPos );

        // Only a hit beyond the stored position counts as progress; any other result, such as an
        // earlier position, is returned without highlighting or changing state.
        if ( pos > m_lastFindPos ) { 
            m_lastFindPos = pos;
            highlightText( pos );
        }
        return pos;
    }

    public HTMLPane getHTMLPane() {
        return m_renderer;
    }

    /**
     * highlightText.
     */

    protected void highlightText( int pos ) {

        View v = m_renderer.m_rootView.modelToView( pos );
        if ( v != null ) {
            m_renderer.m_document.m_selectedP0 = pos;
            // The selection end is inclusive: a hit at 10 for "abc" selects 10 to 12.
            m_renderer.m_document.m_selectedP1 = pos + m_findText.length() - 1;

            Rectangle vb = v.getBounds(); 
            Rectangle vr = getViewport().getViewRect();
            // Repaints only when the hit's bounds lie wholly inside the visible rectangle; a
            // partly visible hit is scrolled instead.
            if ( vr.x <= vb.x && vr.y <= vb.y && 
                 vr.x + vr.width >= vb.x + vb.width && 
                 vr.y + vr.height >= vb.y + vb.height ) {
                repaint();
            }
            else {
                scrollToPosition( pos );
            }
        }
    }

    /**
     * scrollToPosition.
     */

    public void scrollToPosition( int pos ) {

        View v = m_renderer.m_rootView.modelToView( pos );
        if ( v != null ) {

            Rectangle r = v.getBounds();

            if ( r != null ) { 
                Rectangle docRect = m_renderer.m_rootView.getBounds();
                Dimension portDim = getViewport().getExtentSize();
                int     yOffset = 20; // To make it look nice.
                int     xOffset = 20; // To make it look nice.
                // Leaves a 20 pixel margin above and left of the target, clamped at 0, so a target
                // at y 5 scrolls to y 0.
                int     portY = Math.max( 0, r.y - yOffset );
                int     portX = Math.max( 0, r.x - xOffset );

                // Keeps the view from running past the document's right edge: with x 520, port
                // width 400 and document width 800, portX starts at 500, overshoots by 100 and
                // ends at 400. Only the horizontal position is clamped this way.
                if ( portX + portDim.width > docRect.width ) {
                    int diff = portX + portDim.width - docRect.width;
                    portX -= diff;
                    if ( portX < 0 ) {
                        portX = 0;
                    }
                }
                getViewport().setViewPosition( new Point( portX, portY ) );
            }
        }
    }

    /**
     * scrollToVisible.
     */

    public void scrollToVisible( int pos ) {

        View v = m_renderer.m_rootView.modelToView( pos );
        if ( v != null ) {
            Rectangle vb = v.getBounds(); 
            Rectangle vr = getViewport().getViewRect();
            if ( vr.x <= vb.x && vr.y <= vb.y && 
                 vr.x + vr.width >= vb.x + vb.width && 
                 vr.y + vr.height >= vb.y + vb.height ) {
                repaint();
            }
            else {
                scrollToPosition( pos );
            }
        }
    }

    /**
     * scrollToYPosition.
     */

    public void scrollToYPosition( int y ) {

        // Keeps the current horizontal offset and changes only the vertical one.
        Point pt = getViewport().getViewPosition();
        getViewport().setViewPosition( new Point( pt.x, y ) );
        getViewport().repaint();

    }

    /**
     * setHTMLPane.
     */

    public void setHTMLPane( HTMLPane pane ) {
        // Only the pane is replaced; the search text and position carry over to the new pane.
        m_renderer = pane;
        m_renderer.addStatusListener( this );
        setViewportView( m_renderer );
    }

    public boolean statusChanged( HTMLPaneStatusEvent evt ) {

        switch( evt.getID() ) {

            case 5 :
                m_lastFindPos = 0;
                break;

        }
        // Every event is answered with true, including those with other IDs.
        return true;
    }

}
