package horst;

import horst.parser.HTMLDefs;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of the document tree: a tag with its attributes and children, or a
 * piece of text that points into the document's text buffer.
 */
public class Element {

    int                    m_type;
    int                    m_p0;
    int                    m_p1;
    /** The text position last hit by viewToModel, or -1. */
    int                    m_textbufferPosition = -1;
    Vector                 m_relatedElements = new Vector();
    Element                m_anchor;
    Color                  m_focusColor;
    boolean                m_bInPreformat;
    protected Hashtable    m_atts = new Hashtable();
    protected Vector       m_children = new Vector();
    protected HTMLDocument m_document;
    protected Font         m_font;
    protected boolean      m_bFocus;
    protected boolean      m_bDrawFocusBox;

    public Element( int type ) {
        m_type = type;
    }

    public int getType() {
        return m_type;
    }

    public String getName() {
        return HTMLDefs.getName( m_type );
    }

    public Object getAttribute( String key ) {
        return m_atts.get( key );
    }

    public void setAttribute( String key, Object value ) {
        if ( value == null ) {
            m_atts.remove( key );
        }
        else {
            m_atts.put( key, value );
        }
    }

    public Hashtable getAttributes() {
        return m_atts;
    }

    public void setAttributes( Hashtable atts ) {
        m_atts = atts != null ? atts : new Hashtable();
    }

    public boolean isAttributeDefined( String key ) {
        return m_atts.containsKey( key );
    }

    public void setDocument( HTMLDocument doc ) {
        m_document = doc;
    }

    public HTMLDocument getDocument() {
        return m_document;
    }

    public void addChild( Element e ) {
        m_children.addElement( e );
    }

    public Vector getChildren() {
        return m_children;
    }

    public int getElementCount() {
        return m_children.size();
    }

    public Element getElementAt( int i ) {
        return ( Element )m_children.elementAt( i );
    }

    public void addRelatedElement( Element e ) {
        if ( e != this && !m_relatedElements.contains( e ) ) {
            m_relatedElements.addElement( e );
        }
    }

    public Element[] getRelatedElements() {
        Element[] elems = new Element[m_relatedElements.size()];
        m_relatedElements.copyInto( elems );
        return elems;
    }

    /**
     * @param p1 the last position, inclusive
     */
    public void setTextPointers( int p0, int p1 ) {
        m_p0 = p0;
        m_p1 = p1;
    }

    /**
     * @return the slice of the document text buffer that a text element (9) holds
     */
    public char[] getCharData() {
        if ( m_document == null || m_p1 < m_p0 || m_type != 9 ) {
            return new char[0];
        }
        char[] data = new char[m_p1 - m_p0 + 1];
        m_document.getTextBuffer().getChars( m_p0, m_p1 + 1, data, 0 );
        return data;
    }

    public Font getFont() {
        return m_font;
    }

    public void setFont( Font f ) {
        m_font = f;
    }

    public boolean isLink() {
        return m_atts.get( "href" ) != null;
    }

    boolean hasFocus() {
        return m_bFocus;
    }

    /**
     * Gives or takes the focus of this element and of the elements of the same link.
     * Taking it also removes their focus boxes.
     */
    public void propagateFocus( boolean bFocus ) {
        m_bFocus = bFocus;
        if ( !bFocus ) {
            m_bDrawFocusBox = false;
        }
        for ( Enumeration e = m_relatedElements.elements(); e.hasMoreElements(); ) {
            Element r = ( Element )e.nextElement();
            r.m_bFocus = bFocus;
            if ( !bFocus ) {
                r.m_bDrawFocusBox = false;
            }
        }
    }

    public boolean getDrawFocusBox() {
        return m_bDrawFocusBox;
    }

    public void setDrawFocusBox( boolean b ) {
        m_bDrawFocusBox = b;
    }

    public void propagateDrawFocusBox( boolean b ) {
        for ( Enumeration e = m_relatedElements.elements(); e.hasMoreElements(); ) {
            ( ( Element )e.nextElement() ).m_bDrawFocusBox = b;
        }
    }

    /**
     * Called before each layout.
     */
    public void reset() {
        m_textbufferPosition = -1;
        for ( int i = 0; i < m_children.size(); i++ ) {
            getElementAt( i ).reset();
        }
    }

    /**
     * Elements hold no resources of their own; the views hold the images.
     */
    public void flushResources() {
        for ( int i = 0; i < m_children.size(); i++ ) {
            getElementAt( i ).flushResources();
        }
    }

    /**
     * @return the element as HTML: a start tag, or the text of a text element
     */
    public String toString() {
        if ( m_type == 9 ) {
            String s = new String( getCharData() );
            return s.replaceAll( "&", "&amp;" ).replaceAll( "<", "&lt;" ).replaceAll( ">", "&gt;" );
        }
        if ( m_type == 101 ) {
            return "&nbsp;";
        }
        StringBuffer sb = new StringBuffer( "<" ).append( getName() );
        for ( Enumeration e = m_atts.keys(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            Object value = m_atts.get( key );
            if ( value instanceof String && !key.equals( "underline" ) ) {
                sb.append( ' ' ).append( key ).append( "=\"" ).append( ( ( String )value ).replaceAll( "\"", "&quot;" ) ).append( '"' );
            }
        }
        return sb.append( '>' ).toString();
    }
}
