/*
 * Turns mouse drags on a bar into calls to its parent's FrameSetLayout.moveBar. A press records
 * the pointer's screen coordinate on the bar's axis; each drag while resizable passes the
 * difference from the last recorded coordinate and then records the new one, so the border follows
 * the pointer step by step.
 */
package horst;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * The bar between two frames; dragging it moves the border between them.
 * A HORIZONTAL bar sits between frames laid side by side.
 */
class FrameSplitterBar extends JComponent {

    protected int     m_orientation;
    protected boolean m_bResizable;
    protected int     m_lastPos;

    FrameSplitterBar( int orientation ) {
        m_orientation = orientation;
        // Enabling these events makes processMouseEvent and processMouseMotionEvent run without
        // any listener being added.
        enableEvents( java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK );
    }

    void setResizable( boolean b ) {
        m_bResizable = b;
        setCursor( Cursor.getPredefinedCursor( !b ? Cursor.DEFAULT_CURSOR
            : m_orientation == SwingConstants.HORIZONTAL ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR ) );
    }

    int position( MouseEvent e ) {
        // Screen coordinates are used because the bar itself moves during a drag, which would
        // shift coordinates relative to it.
        return m_orientation == SwingConstants.HORIZONTAL ? e.getXOnScreen() : e.getYOnScreen();
    }

    protected void processMouseEvent( MouseEvent e ) {
        if ( e.getID() == MouseEvent.MOUSE_PRESSED ) {
            m_lastPos = position( e );
        }
        super.processMouseEvent( e );
    }

    protected void processMouseMotionEvent( MouseEvent e ) {
        // Drags do nothing unless the bar is resizable and its parent is laid out by a
        // FrameSetLayout.
        if ( m_bResizable && e.getID() == MouseEvent.MOUSE_DRAGGED && getParent().getLayout() instanceof FrameSetLayout ) {
            int pos = position( e );
            ( ( FrameSetLayout )getParent().getLayout() ).moveBar( getParent(), this, pos - m_lastPos );
            m_lastPos = pos;
        }
        super.processMouseMotionEvent( e );
    }

    public void paintComponent( Graphics g ) {
        g.setColor( Color.lightGray );
        g.fill3DRect( 0, 0, getWidth(), getHeight(), true );
    }
}
