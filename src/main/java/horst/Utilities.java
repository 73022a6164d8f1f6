/*
 * Converts HTML attribute text into Java values and builds AWT and Swing objects from it. The
 * colour, integer, boolean and alignment property methods share one pattern: look up a key in an
 * attribute Hashtable, accept the value only when it is a String that parses, and otherwise return
 * the caller's default. getInteger is the base of the numeric parsers: parseInteger strips a
 * suffix before calling it, and getLength tries a percentage first, then a plain number. The other
 * helpers map area coordinates to shapes, colour text to Color, style entries to strings and input
 * tags to form controls.
 */
package horst;

import horst.parser.Tag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Helpers for attributes, URLs, colours, shapes and form controls.
 */
class Utilities {

    /**
     * Shared by every caller and false at start; debugOut prints only while it is true.
     */
    static boolean m_bDebugging = false;

    /**
     * Parallel to COLOR_VALUES: the name at an index gives the value at the same index, so both
     * arrays must keep equal length and order when a colour is added.
     */
    static final String[] COLOR_NAMES = { "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia",
        "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua", "orange", "grey", "cyan", "magenta" };
    /**
     * Values are 0xRRGGBB ints passed straight to new Color(int); grey, cyan and magenta repeat
     * the values of gray, aqua and fuchsia.
     */
    static final int[]    COLOR_VALUES = { 0x000000, 0xc0c0c0, 0x808080, 0xffffff, 0x800000, 0xff0000, 0x800080, 0xff00ff,
        0x008000, 0x00ff00, 0x808000, 0xffff00, 0x000080, 0x0000ff, 0x008080, 0x00ffff, 0xffa500, 0x808080, 0x00ffff, 0xff00ff };

    static void debugOut( String s ) {
        if ( m_bDebugging ) {
            System.out.println( s );
        }
    }

    /**
     * @return the URL, or null if spec is null or not a valid URL
     */
    static URL getURL( String spec ) {
        // Without a base the spec must be an absolute URL; a relative one fails to parse and
        // yields null.
        return getURL( null, spec );
    }

    /**
     * @return spec resolved against base, or null if it cannot be made a URL
     */
    static URL getURL( URL base, String spec ) {
        if ( spec == null ) {
            return null;
        }
        try {
            // Surrounding blanks are trimmed first; a relative spec is resolved against base by
            // the URL(URL, String) constructor.
            return new URL( base, spec.trim() );
        }
        catch ( java.net.MalformedURLException e ) {
            return null;
        }
    }

    /**
     * @return the frame that holds the component, or a new hidden one
     */
    static Frame getFrame( Component c ) {
        // Climbs the parent chain from the component itself up to the top-level container.
        for ( ; c != null; c = c.getParent() ) {
            if ( c instanceof Frame ) {
                return ( Frame )c;
            }
        }
        // With no Frame ancestor, as for a component not yet added to a window, a fresh Frame gets
        // a native peer through addNotify but is never shown here.
        Frame f = new Frame();
        f.addNotify();
        return f;
    }

    /**
     * @param shape  rect (the default), circle or poly
     * @param coords the comma separated coordinates of an area
     */
    static Shape createShape( String shape, String coords ) {
        // Commas and spaces both separate numbers, so "10, 20,30" gives three values; empty coords
        // give an empty array and a null result.
        StringTokenizer st = new StringTokenizer( coords, ", " );
        int[] c = new int[st.countTokens()];
        try {
            for ( int i = 0; i < c.length; i++ ) {
                c[i] = Integer.parseInt( st.nextToken().trim() );
            }
        }
        catch ( NumberFormatException e ) {
            // One bad number rejects the whole area.
            return null;
        }
        // A missing shape means a rectangle; only the prefixes circ and poly are tested, so any
        // other name is read as a rectangle too.
        shape = shape == null ? "rect" : shape.toLowerCase();
        if ( shape.startsWith( "circ" ) && c.length >= 3 ) {
            // Centre x, centre y, radius: "10,20,5" gives an ellipse at (5,15) sized 10 by 10;
            // numbers past the third are ignored.
            return new Ellipse2D.Float( c[0] - c[2], c[1] - c[2], 2 * c[2], 2 * c[2] );
        }
        if ( shape.startsWith( "poly" ) && c.length >= 6 ) {
            Polygon p = new Polygon();
            // Reads the numbers as x,y pairs, at least six of them for three points; an odd
            // trailing number has no partner and is skipped.
            for ( int i = 0; i + 1 < c.length; i += 2 ) {
                p.addPoint( c[i], c[i + 1] );
            }
            return p;
        }
        // Also reached by circ or poly with too few numbers.
        if ( c.length >= 4 ) {
            // The numbers are two corners: "10,20,30,50" gives x 10, y 20, width 20, height 30.
            return new Rectangle( c[0], c[1], c[2] - c[0], c[3] - c[1] );
        }
        return null;
    }

    /**
     * Draws a dotted rectangle around r.
     */
    static void drawFocusBorder( Graphics g, Rectangle r ) {
        g.setColor( Color.black );
        // A one-pixel line on every second pixel along the top and bottom edges, then the same on
        // the left and right edges, makes the dotted look.
        for ( int x = r.x; x < r.x + r.width; x += 2 ) {
            g.drawLine( x, r.y, x, r.y );
            g.drawLine( x, r.y + r.height - 1, x, r.y + r.height - 1 );
        }
        for ( int y = r.y; y < r.y + r.height; y += 2 ) {
            g.drawLine( r.x, y, r.x, y );
            g.drawLine( r.x + r.width - 1, y, r.x + r.width - 1, y );
        }
    }

    static boolean isBlankSpaces( String s ) {
        // Throws on null; an empty string counts as blank.
        return s.trim().length() == 0;
    }

    static Color setColorProperty( Color def, String att, Hashtable atts ) {
        Object value = atts.get( att );
        // A missing attribute, a non-String value or text stringToColor cannot read all fall back
        // to def.
        Color c = value instanceof String ? stringToColor( ( String )value ) : null;
        return c != null ? c : def;
    }

    /**
     * @param s #rrggbb, rrggbb or a colour name
     * @return the colour, or null if unknown
     */
    static Color stringToColor( String s ) {
        s = s.trim().toLowerCase();
        // Names are tried before hex digits.
        for ( int i = 0; i < COLOR_NAMES.length; i++ ) {
            if ( COLOR_NAMES[i].equals( s ) ) {
                return new Color( COLOR_VALUES[i] );
            }
        }
        if ( s.startsWith( "#" ) ) {
            s = s.substring( 1 );
        }
        if ( s.length() == 3 ) {
            // The short form doubles each digit: "#1a2" becomes "11aa22".
            s = "" + s.charAt( 0 ) + s.charAt( 0 ) + s.charAt( 1 ) + s.charAt( 1 ) + s.charAt( 2 ) + s.charAt( 2 );
        }
        try {
            // Any length other than six, or a non-hex digit, gives null.
            return s.length() == 6 ? new Color( Integer.parseInt( s, 16 ) ) : null;
        }
        catch ( NumberFormatException e ) {
            return null;
        }
    }

    /**
     * @return the value of a "key:value" entry of the element's style attribute, or null
     */
    static String getStyle( Element e, String key ) {
        // The style is split on ';' and each entry on its first ':', so "color: red;
        // font-size:12px" with key "font-size" gives "12px".
        Object style = e.getAttribute( "style" );
        if ( style instanceof String ) {
            StringTokenizer st = new StringTokenizer( ( String )style, ";" );
            while ( st.hasMoreTokens() ) {
                String entry = st.nextToken();
                int idx = entry.indexOf( ':' );
                // Keys compare without case and after trimming; an entry with nothing before the
                // colon is skipped, and the first matching entry wins.
                if ( idx > 0 && entry.substring( 0, idx ).trim().equalsIgnoreCase( key ) ) {
                    return entry.substring( idx + 1 ).trim();
                }
            }
        }
        return null;
    }

    /**
     * Unlike the other setters there is no default: a missing, non-String or malformed value gives
     * null.
     */
    static URL setURLProperty( URL base, String att, Hashtable atts ) {
        Object value = atts.get( att );
        return value instanceof String ? getURL( base, ( String )value ) : null;
    }

    /**
     * @return the number that the string starts with, or null
     */
    static Integer getInteger( String s ) {
        if ( s == null ) {
            return null;
        }
        s = s.trim();
        int i = 0;
        // Takes the longest run of leading digits, with a minus allowed only as the first
        // character: "12px" gives 12 and "-5" gives -5.
        while ( i < s.length() && ( Character.isDigit( s.charAt( i ) ) || ( i == 0 && s.charAt( i ) == '-' ) ) ) {
            i++;
        }
        try {
            // An empty run, as for "px" or a lone "-", and a number too large for an int both
            // throw NumberFormatException and so give null.
            return new Integer( s.substring( 0, i ) );
        }
        catch ( NumberFormatException e ) {
            return null;
        }
    }

    /**
     * @return the number of a token that ends with suffix ("25%" gives 25), or null
     */
    static Integer parseInteger( String token, char suffix ) {
        token = token.trim();
        // The token must be longer than the suffix alone; "25" without the suffix and a bare "%"
        // both give null.
        if ( token.length() > 1 && token.charAt( token.length() - 1 ) == suffix ) {
            return getInteger( token.substring( 0, token.length() - 1 ) );
        }
        return null;
    }

    /**
     * @return a length in pixels: a number, or a percentage of total; -1 if none
     */
    static int getLength( Object value, int total ) {
        if ( !( value instanceof String ) ) {
            return -1;
        }
        Integer percent = parseInteger( ( String )value, '%' );
        if ( percent != null ) {
            // Integer division truncates: "50%" of 300 gives 150, "33%" of 10 gives 3.
            return total * percent.intValue() / 100;
        }
        Integer val = getInteger( ( String )value );
        // Without a '%' the leading number is taken as pixels, so "120px" gives 120; no number
        // gives -1.
        return val != null ? val.intValue() : -1;
    }

    static int setIntegerProperty( int def, String att, Hashtable atts ) {
        Object value = atts.get( att );
        // Goes through getInteger, so trailing units are ignored: "12px" gives 12.
        Integer val = value instanceof String ? getInteger( ( String )value ) : null;
        return val != null ? val.intValue() : def;
    }

    /**
     * yes, true, auto and 1 are true; no, false and 0 are false.
     */
    static boolean setBooleanProperty( boolean def, String att, Hashtable atts ) {
        Object value = atts.get( att );
        if ( value instanceof String ) {
            String s = ( ( String )value ).trim().toLowerCase();
            // Compared after trimming and lower-casing; any other word, such as "maybe", falls
            // through to def.
            if ( s.equals( "yes" ) || s.equals( "true" ) || s.equals( "auto" ) || s.equals( "1" ) ) {
                return true;
            }
            if ( s.equals( "no" ) || s.equals( "false" ) || s.equals( "0" ) ) {
                return false;
            }
        }
        return def;
    }

    /**
     * @param bVertical true for top/middle/bottom, false for left/center/right
     * @return a SwingConstants alignment
     */
    static int setAlignmentProperty( boolean bVertical, int def, String att, Hashtable atts ) {
        Object value = atts.get( att );
        if ( value instanceof String ) {
            String s = ( ( String )value ).trim().toLowerCase();
            // center and middle are accepted on either axis.
            if ( s.equals( "center" ) || s.equals( "middle" ) ) {
                return SwingConstants.CENTER;
            }
            // The axis chooses which words count: with bVertical false, "top" is not recognised
            // and def is returned.
            if ( s.equals( bVertical ? "top" : "left" ) ) {
                return bVertical ? SwingConstants.TOP : SwingConstants.LEFT;
            }
            if ( s.equals( bVertical ? "bottom" : "right" ) ) {
                return bVertical ? SwingConstants.BOTTOM : SwingConstants.RIGHT;
            }
        }
        return def;
    }

    /**
     * Makes the Swing control of an input (30) or textarea (32) tag; null for a
     * hidden input. Submit and reset buttons act on the form being read.
     */
    static Component createFormComponent( HTMLDocument doc, Tag t ) {
        // The value attribute is the initial text of text fields and the label of buttons.
        String value = ( String )t.getAttribute( "value" );
        // Textarea is handled before the type attribute is read; its size comes from rows and
        // cols, defaulting to 2 by 20.
        if ( t.getID() == 32 ) {
            return new JTextArea( setIntegerProperty( 2, "rows", t.getAttributes() ), setIntegerProperty( 20, "cols", t.getAttributes() ) );
        }
        String type = ( String )t.getAttribute( "type" );
        // A missing type makes a text input.
        type = type == null ? "text" : type.toLowerCase();
        if ( type.equals( "hidden" ) ) {
            return null;
        }
        if ( type.equals( "checkbox" ) || type.equals( "radio" ) ) {
            AbstractButton b = type.equals( "radio" ) ? ( AbstractButton )new JRadioButton() : new JCheckBox();
            // Selected when the checked attribute is present at all, whatever its value;
            // non-opaque so the page background shows through.
            b.setSelected( t.isAttributeDefined( "checked" ) );
            b.setOpaque( false );
            return b;
        }
        if ( type.equals( "submit" ) || type.equals( "reset" ) || type.equals( "button" ) || type.equals( "image" ) ) {
            if ( value == null ) {
                // Default labels when no value is given: Reset for reset, empty for button, Submit
                // for submit and image.
                value = type.equals( "reset" ) ? "Reset" : type.equals( "button" ) ? "" : "Submit";
            }
            final JButton b = new JButton( value );
            // The form is taken from the document when the button is made, and the listener keeps
            // that one form.
            final FormProcessor form = doc.m_form;
            final boolean bReset = type.equals( "reset" );
            // Plain buttons and buttons outside a form get no action listener.
            if ( form != null && !type.equals( "button" ) ) {
                b.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent e ) {
                        if ( bReset ) {
                            form.reset();
                        }
                        else {
                            // The pressed button itself is passed to submit.
                            form.submit( b );
                        }
                    }
                } );
            }
            return b;
        }
        // Every other type, unknown ones included, becomes a single-line field of size columns,
        // default 20; password hides the typed characters.
        int size = setIntegerProperty( 20, "size", t.getAttributes() );
        return type.equals( "password" ) ? new JPasswordField( value, size ) : new JTextField( value, size );
    }
}
