package horst.parser;

import java.util.Hashtable;

/**
 * One start or end tag read by the parser: its numeric id (see HTMLDefs)
 * and its attributes, with lower case names.
 */
public class Tag {

    protected int       m_id;
    protected boolean   m_bBlock;
    protected boolean   m_bBreaksFlow;
    protected Hashtable m_atts = new Hashtable();

    public Tag( int id, boolean bBlock, boolean bBreaksFlow ) {
        m_id = id;
        m_bBlock = bBlock;
        m_bBreaksFlow = bBreaksFlow;
    }

    public int getID() {
        return m_id;
    }

    public Object getAttribute( String name ) {
        return m_atts.get( name );
    }

    public Hashtable getAttributes() {
        return m_atts;
    }

    public Hashtable getAttributesCopy() {
        return ( Hashtable )m_atts.clone();
    }

    public void setAttribute( String name, Object value ) {
        m_atts.put( name, value );
    }

    public boolean isAttributeDefined( String name ) {
        return m_atts.containsKey( name );
    }

    /**
     * A block tag contains other elements until its end tag.
     */
    public boolean isBlockTag() {
        return m_bBlock;
    }

    /**
     * An empty tag that still starts a new line, such as br or hr.
     */
    public boolean breaksFlow() {
        return m_bBreaksFlow;
    }
}
