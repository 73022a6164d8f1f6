package horst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JComboBox;

/**
 * The view of a Swing control in the page (the form controls 30, 31 and 32):
 * the control is a child of the pane and takes the place the line gives it.
 */
public class ComponentView extends View {

    protected Component m_comp;
    protected int       m_alignment;

    public ComponentView( View parent, Element e, HTMLPane container ) {
        super( parent, e, container );
    }

    protected void init() {
        m_comp = ( Component )m_elem.getAttribute( "component" );
        m_container.add( m_comp );
        if ( m_comp instanceof JComboBox ) {
            JComboBox box = ( JComboBox )m_comp;
            for ( int i = 0; i < box.getItemCount(); i++ ) {
                if ( box.getItemAt( i ) instanceof ComboBoxItem && ( ( ComboBoxItem )box.getItemAt( i ) ).m_bSelected ) {
                    box.setSelectedIndex( i );
                }
            }
        }
    }

    /**
     * The options of a select belong to its control, not to the page.
     */
    protected void makeChildren( ViewFactory factory ) {
    }

    boolean isInline() {
        return true;
    }

    protected int getPreferredSpan( int axis ) {
        Dimension d = m_comp.getPreferredSize();
        return axis == 1 ? d.width : d.height;
    }

    void layoutInline( Flow f, LayoutInfo info ) {
        m_bounds = f.place( getPreferredSpan( 1 ), getPreferredSpan( 0 ), 2, this );
        m_bounds.height -= 2;
        locationChanged();
    }

    void locationChanged() {
        if ( m_comp != null ) {
            m_comp.setBounds( m_bounds );
        }
    }

    /**
     * The control paints itself as a child of the pane.
     */
    public void paint( Graphics g, Shape alloc ) {
    }
}
