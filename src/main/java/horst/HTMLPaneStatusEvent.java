package horst;

import java.awt.AWTEvent;

/**
 * A change of an HTMLPane's state. Ids: 0 connecting, 1 parsing, 2 layout,
 * 3 loading resources, 5 page shown, 6 content type check (info is the type),
 * 8 popup menu check, 9 idle.
 */
public class HTMLPaneStatusEvent extends AWTEvent {

    protected Object m_info;

    public HTMLPaneStatusEvent( Object src, int id, Object info ) {
        super( src, id );
        m_info = info;
    }
}
