package horst;

/**
 * The view and element found at a point.
 */
class ElementViewInfo {

    View    m_view;
    Element m_elem;

    ElementViewInfo( View v, Element e ) {
        m_view = v;
        m_elem = e;
    }
}
