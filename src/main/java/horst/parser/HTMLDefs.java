/*
 * Maps HTML tag names to numeric ids and back through one table indexed by id. getName reads NAMES
 * directly and adds ids 100 and 101, which lie outside it, while getID builds a reverse Hashtable
 * on its first call and answers from it afterwards, with extra spellings mapped onto existing ids.
 */
package horst.parser;

import java.util.Hashtable;

/**
 * The numeric ids of the tags. The document and the views depend on these numbers.
 */
public class HTMLDefs {

    /**
     * The array index is the id; null entries are ids with no tag name.
     */
    static final String[] NAMES = {
        "html", "body", "table", "tr", "th", "td", "p", "br", "div", "content",          // 0-9
        "a", "img", "center", "title", "h1", "h2", "h3", "h4", "h5", "h6",               // 10-19
        "hr", "ul", "ol", "dl", "dt", "dd", "blockquote", "li", "pre", "caption",        // 20-29
        "input", "select", "textarea", null, "head", "frameset", "frame", null, "i", "meta", // 30-39
        "b", "small", "strong", null, null, null, "s", "map", "big", null,               // 40-49
        "area", null, "font", "base", "option", "u", "tt", "code", "sub", "sup",         // 50-59
        "em", null, null, "link", "address", "strike", "form", "iframe", "kbd", null,    // 60-69
        "noframes", null, "span", "cite", "var", "script", "style", "tbody", "thead", null, // 70-79
    };

    /** Other names read as one of the ids above. */
    static final String[] ALIASES = { "tfoot", "thead", "samp", "kbd", "dfn", "i", "nobr", "span",
                                      "menu", "ul", "dir", "ul", "xmp", "pre", "listing", "pre",
                                      "noscript", "noframes" };

    /**
     * Filled by getID on its first call while holding the class lock, so it is built once.
     */
    static Hashtable m_ids;

    public static String getName( int type ) {
        if ( type == 100 || type == 101 ) {
            return type == 100 ? "document" : "nbsp";
        }
        return ( type >= 0 && type < NAMES.length ) ? NAMES[type] : null;
    }

    /**
     * @return the id of the tag name, or -1 for an unknown tag.
     */
    public static synchronized int getID( String name ) {
        if ( m_ids == null ) {
            m_ids = new Hashtable();
            for ( int i = 0; i < NAMES.length; i++ ) {
                // Index 9 is left out of the reverse table, so looking up "content" gives -1.
                if ( NAMES[i] != null && i != 9 ) {
                    m_ids.put( NAMES[i], new Integer( i ) );
                }
            }
            for ( int i = 0; i < ALIASES.length; i += 2 ) {
                // Aliases are name/target pairs; each alias takes the id already stored for its
                // target, so "samp" gives the id of "kbd", 68.
                m_ids.put( ALIASES[i], m_ids.get( ALIASES[i + 1] ) );
            }
        }
        Integer id = ( Integer )m_ids.get( name.toLowerCase() );
        return id == null ? -1 : id.intValue();
    }
}
