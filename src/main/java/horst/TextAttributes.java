/*
 * Holds the text formatting in effect for a scope, namely color, focus color, font, underline,
 * link href and target and extra string attributes, and copies it onto elements through
 * multiplexAttributes. Nested scopes start from the copy constructor, which gives them their own
 * font and attribute table. A static table maps size keys "1" to "7" to point sizes, rebuilt from
 * the base font each time the Font constructor runs, and getFontSize uses it to size fonts.
 */
package horst;

import horst.parser.Tag;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The TextAttributes class is used to deal with attributes of
 * container elements.
 */
public class TextAttributes {

    static Color    defaultColor = Color.black;
    Color           color;
    Color           focusColor = Color.red;
    String          href;
    String          target;
    boolean         bUnderline = false;
    Font            font;
    Tag             lastTag;
    /**
     * Extra attributes handed to elements; values must be Strings, since the copy constructor and
     * multiplexAttributes cast them.
     */
    private         Hashtable   atts = new Hashtable();
    /**
     * Shared by all instances, so sizes come from the font of the most recently constructed
     * instance.
     */
    private static  Hashtable   fontMapping = new Hashtable();
    /**
     * With a 12 point base font, keys 1 to 7 map to 8, 10, 12, 16, 20, 24 and 28.
     */
    private static  int         downSizeIncrement = 2;
    private static  int         upSizeIncrement = 4;

    /**
     * Constructor.
     */

    TextAttributes( TextAttributes copy ) {

        Font copyFont = copy.font;
        // A new Font object with the same name, style and size, so the copy does not share the
        // original's font.
        font = new Font( copyFont.getName(), copyFont.getStyle(), copyFont.getSize() );

        Hashtable ht = copy.atts;

        Enumeration e = ht.keys();
        while ( e.hasMoreElements() ) {
            String key = ( String )e.nextElement();

            String value = ( String )ht.get( key );
            if ( value != null ) {
                atts.put( key, value );
            }
            else {
                atts.put( key, new String( "" ) );
            }
        }
        // lastTag is not carried over and stays null in the copy.
        bUnderline = copy.bUnderline;
        color = copy.color;
        focusColor = copy.focusColor;
        href = copy.href;
        target = copy.target;
    }

    public TextAttributes( Font defFont ) {

        font = defFont;
        int defaultSize = font.getSize();
        color = defaultColor;

        fontMapping.put( "1", new Integer( defaultSize - 2 * downSizeIncrement ) );
        fontMapping.put( "2", new Integer( defaultSize -  downSizeIncrement ) );
        fontMapping.put( "3", new Integer( defaultSize ) );
        fontMapping.put( "4", new Integer( defaultSize + upSizeIncrement ) );
        fontMapping.put( "5", new Integer( defaultSize + 2 * upSizeIncrement ) );
        fontMapping.put( "6", new Integer( defaultSize + 3 * upSizeIncrement ) );
        fontMapping.put( "7", new Integer( defaultSize + 4 * upSizeIncrement ) );
    }

    /**
     * createFont.  Given a font and a sizing string, it returns a correctly sized font.
     */

    static Font createFont( Font f, String sz ) {
        // Name and style are kept; only the size changes.
        int size = getFontSize( f.getSize(), sz );
        return new Font( f.getName(), f.getStyle(), size );
    }

    static int getFontSize( int origSize, String size ) {
        Integer val;
        int     idx;

        size = size.trim();

        // '+' is checked first, and the step is relative to the current size: "+2" on 12 gives 20,
        // with no upper limit.
        if ( ( idx = size.indexOf( '+' ) ) != -1 ) {

            String val2 = size.substring( idx + 1 );
            val = Utilities.getInteger( val2 );
            if ( val != null ) {
                return origSize + val.intValue() * upSizeIncrement;
            }
        }
        else if ( ( idx = size.indexOf( '-' ) ) != -1 ) {
            // A decrease is floored at the key "1" size: with a 12 point base, "-3" on 12 gives 6,
            // raised to 8.
            Integer smallestSize = ( Integer )fontMapping.get( "1" );
            String val2 = size.substring( idx + 1 );
            val = Utilities.getInteger( val2 );
            if ( val != null ) {
                int sz = origSize - val.intValue() * downSizeIncrement;
                if ( sz < smallestSize.intValue() ) {
                    return smallestSize.intValue();
                }
                return sz;
            }
        }
        else {
            // Other strings are looked up as absolute keys after trimming; anything unmatched,
            // such as "9", keeps the original size.
            val = ( Integer )fontMapping.get( size );
            if ( val != null ) {
                return val.intValue();
            }
        }

        // If we got here, there's no effect on the font size.

        return origSize;
    }

    /**
     * multiplexAttributes.
     */

    void multiplexAttributes( Element elem ) {

        // Text color and focus color always overwrite the element's own.
        elem.setAttribute( "textcolor", color );
        elem.m_focusColor = focusColor;

        String value = ( String )elem.getAttribute( "underline" );

        // Underline is filled in only when missing or "false", so an element's "true" always wins.
        if ( value == null || value.equals( "false" ) ) {
            value = ( bUnderline ? "true" : "false" );
            elem.setAttribute( "underline", value );
        }

        // These attributes don't actually override any existsing ones - if found, then
        // the existing attr stays in place...

        for ( Enumeration e = atts.keys(); e.hasMoreElements(); ) {

            String key = ( String )e.nextElement();

            value = ( String )atts.get( key );

            if ( value != null ) {
                if ( elem.getAttribute( key ) == null ) {
                    elem.setAttribute( key, value );
                }
            }
        }
        // An empty href is not passed on, and an existing href on the element is kept.
        if ( href != null && href.length() > 0 ) {
            if ( elem.getAttribute( "href" ) == null ) { // Don't override href attrs
                elem.setAttribute( "href", href );
            }
        }
        // Unlike href, the target overwrites whatever the element already has.
        if ( target != null ) {
            elem.setAttribute( "target", target );
        }
    }

    void setAttribute( String key, Object value ) {
        // Values must be Strings: the copy constructor and multiplexAttributes cast them to
        // String.
        atts.put( key, value );
    }

}
