/*
 * Turns HTML source text into a stream of callback events. parse reads the whole input into a
 * String first, then brackets tokenize between startingParsing and finishedParsing, so a read
 * failure happens before the callback is started. tokenize walks the text once, collecting
 * characters into a buffer; readTag, readAttributes and flushText are called from it and share the
 * m_bPreformat and m_bAfterBreak flags, which decide how whitespace is kept or dropped. Entities
 * are decoded both in text and in attribute values.
 */
package horst.parser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

/**
 * A tolerant HTML tokenizer. It hands tags, text and no-break spaces to its
 * callback in document order; comments, declarations, processing instructions
 * and the content of script, style and noframes are skipped, and unknown tags
 * are dropped with their content kept.
 */
public class HTMLParser {

    protected ParserCallback m_callback;
    protected HTMLTags       m_tags = new HTMLTags();
    /**
     * True between the start and end tags of ids 28 and 32; whitespace is then kept as written,
     * except CR.
     */
    protected boolean        m_bPreformat;
    /**
     * True at the start and after a block or flow-breaking tag; blank text arriving in this state
     * is dropped.
     */
    protected boolean        m_bAfterBreak;

    public HTMLParser() {
    }

    public void setCallback( ParserCallback cb ) {
        m_callback = cb;
    }

    public void parse( Reader r, URL baseURL ) throws IOException {
        String s = readAll( r );
        m_callback.startingParsing( baseURL );
        tokenize( s );
        m_callback.finishedParsing();
    }

    /**
     * Reads the content of the connection in the charset its content type names
     * (ISO-8859-1 by default).
     */
    public void parse( URLConnection con ) throws IOException {
        String charset = "ISO-8859-1";
        String type = con.getContentType();
        int idx = type == null ? -1 : type.toLowerCase().indexOf( "charset=" );
        if ( idx != -1 ) {
            // Takes the text after charset= up to the next ';', with quotes turned into spaces and
            // trimmed: charset="UTF-8" gives UTF-8. An unknown name makes the reader constructor
            // throw.
            charset = type.substring( idx + 8 ).split( ";" )[0].replace( '"', ' ' ).trim();
        }
        InputStream in = con.getInputStream();
        String s;
        try {
            s = readAll( new InputStreamReader( in, charset ) );
        }
        finally {
            // The stream is closed whether or not decoding succeeds.
            in.close();
        }
        m_callback.startingParsing( con.getURL() );
        tokenize( s );
        m_callback.finishedParsing();
    }

    /**
     * @return the file of a file: URL, or null for any other URL.
     */
    public File getSourceFile( URL u ) {
        if ( u != null && "file".equals( u.getProtocol() ) ) {
            try {
                // URLDecoder turns '+' into a space, so literal plus signs are escaped first to
                // survive decoding.
                return new File( URLDecoder.decode( u.getPath().replace( "+", "%2B" ), "UTF-8" ) );
            }
            catch ( IOException e ) {
            }
        }
        return null;
    }

    static String readAll( Reader r ) throws IOException {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[8192];
        // Stops at end of stream, where read returns -1; the reader is closed afterwards.
        for ( int n; ( n = r.read( buf ) ) > 0; ) {
            sb.append( buf, 0, n );
        }
        r.close();
        return sb.toString();
    }

    protected void tokenize( String s ) {
        StringBuffer text = new StringBuffer();
        int n = s.length();
        int i = 0;
        m_bPreformat = false;
        // Both flags are reset on each run, so one parser can read several documents.
        m_bAfterBreak = true;
        while ( i < n ) {
            char c = s.charAt( i );
            // A '<' at the very end, or one not followed by '/', a letter, '!' or '?', is ordinary
            // text: "a < b" keeps its '<'.
            if ( c == '<' && i + 1 < n ) {
                char d = s.charAt( i + 1 );
                if ( s.startsWith( "<!--", i ) ) {
                    int e = s.indexOf( "-->", i + 4 );
                    // An unclosed comment swallows the rest of the input.
                    i = e < 0 ? n : e + 3;
                    continue;
                }
                if ( d == '!' || d == '?' ) {
                    int e = s.indexOf( '>', i );
                    i = e < 0 ? n : e + 1;
                    continue;
                }
                if ( d == '/' || Character.isLetter( d ) ) {
                    int e = tagEnd( s, i + 1 );
                    // readTag returns where scanning resumes, past the tag or past content it
                    // skips.
                    i = readTag( s.substring( i + 1, e ), text, s, e < n ? e + 1 : n );
                    continue;
                }
            }
            if ( c == '&' ) {
                int e = entityEnd( s, i );
                char ch = decodeEntity( s.substring( i + 1, e ) );
                // An unknown entity leaves the '&' as text and the rest is read normally, so
                // "&foo;" appears unchanged.
                if ( ch == 0 ) {
                    text.append( c );
                    i++;
                    continue;
                }
                // The closing ';' is optional: "&amp" followed by a space is still decoded.
                i = e < n && s.charAt( e ) == ';' ? e + 1 : e;
                if ( ch == '\u00a0' ) {
                    // A no-break space is reported as its own event, after any pending text.
                    flushText( text, null );
                    m_callback.handleNoBreakSpace();
                    m_bAfterBreak = false;
                }
                else {
                    text.append( ch );
                }
                continue;
            }
            i++;
            if ( m_bPreformat ) {
                if ( c != '\r' ) {
                    text.append( c );
                }
            }
            else if ( Character.isWhitespace( c ) ) {
                // Outside preformatted text each run of whitespace, newlines included, shrinks to
                // one space.
                if ( text.length() == 0 || text.charAt( text.length() - 1 ) != ' ' ) {
                    text.append( ' ' );
                }
            }
            else {
                text.append( c );
            }
        }
        // Trailing text is flushed with no following tag, so outside preformatted text it is
        // dropped if only blanks.
        flushText( text, null );
    }

    /**
     * Reads one tag and hands it on.
     * @return the position after the tag and any content that is skipped.
     */
    protected int readTag( String body, StringBuffer text, String s, int next ) {
        boolean bEnd = body.startsWith( "/" );
        int p = bEnd ? 1 : 0;
        int q = p;
        // The name ends at whitespace or '/', so "br/" gives "br".
        while ( q < body.length() && !Character.isWhitespace( body.charAt( q ) ) && body.charAt( q ) != '/' ) {
            q++;
        }
        String name = body.substring( p, q ).toLowerCase();
        Tag t = m_tags.getTag( name );
        if ( t == null ) {
            // Only the unknown tag itself is skipped; its content is still read as text.
            return next;
        }
        if ( !bEnd ) {
            readAttributes( t, body, q );
        }
        // Pending text goes out before the tag so the callback sees events in document order.
        flushText( text, t );
        m_callback.handleTag( t, !bEnd );
        m_bAfterBreak = t.isBlockTag() || t.breaksFlow();
        int id = t.getID();
        if ( id == 28 || id == 32 ) {
            m_bPreformat = !bEnd;
            // A line break right after a start tag of id 28 or 32 is skipped, CR LF counting as
            // one.
            if ( !bEnd && next < s.length() && s.charAt( next ) == '\r' ) {
                next++;
            }
            if ( !bEnd && next < s.length() && s.charAt( next ) == '\n' ) {
                next++;
            }
        }
        if ( !bEnd && ( id == 75 || id == 76 || id == 70 ) ) {
            // Content is skipped up to the next "</" plus the tag name, matched without case; that
            // end tag is then read normally, and without one everything to the end is skipped.
            int e = s.toLowerCase().indexOf( "</" + name, next );
            next = e < 0 ? s.length() : e;
        }
        return next;
    }

    protected void readAttributes( Tag t, String body, int i ) {
        int n = body.length();
        while ( i < n ) {
            char c = body.charAt( i );
            if ( Character.isWhitespace( c ) || c == '/' ) {
                i++;
                continue;
            }
            int start = i;
            while ( i < n && "= \t\r\n/".indexOf( body.charAt( i ) ) < 0 ) {
                i++;
            }
            String name = body.substring( start, i ).toLowerCase();
            while ( i < n && Character.isWhitespace( body.charAt( i ) ) ) {
                i++;
            }
            // An attribute without '=' takes its own name as value: checked gives checked.
            String value = name;
            if ( i < n && body.charAt( i ) == '=' ) {
                i++;
                while ( i < n && Character.isWhitespace( body.charAt( i ) ) ) {
                    i++;
                }
                if ( i < n && ( body.charAt( i ) == '"' || body.charAt( i ) == '\'' ) ) {
                    // A quoted value runs to the same quote character; an unclosed one runs to the
                    // end of the body.
                    int e = body.indexOf( body.charAt( i ), i + 1 );
                    if ( e < 0 ) {
                        e = n;
                    }
                    value = body.substring( i + 1, e );
                    i = e + 1;
                }
                else {
                    start = i;
                    while ( i < n && !Character.isWhitespace( body.charAt( i ) ) ) {
                        i++;
                    }
                    value = body.substring( start, i );
                }
                value = decodeText( value );
            }
            // A lone '=' yields an empty name and is ignored.
            if ( name.length() > 0 ) {
                t.setAttribute( name, value );
            }
        }
    }

    /**
     * Text that is only blanks is dropped next to a tag that starts a new line.
     */
    protected void flushText( StringBuffer text, Tag next ) {
        if ( text.length() == 0 ) {
            return;
        }
        boolean bBlank = text.toString().trim().length() == 0;
        // Blank text is dropped after a break, at the end of input, or before a block or
        // flow-breaking tag; preformatted text is always kept.
        if ( !m_bPreformat && bBlank && ( m_bAfterBreak || next == null || next.isBlockTag() || next.breaksFlow() ) ) {
            text.setLength( 0 );
            return;
        }
        // The callback receives a copy, because the buffer is cleared and reused right after.
        m_callback.handleContent( new StringBuffer( text.toString() ) );
        text.setLength( 0 );
        m_bAfterBreak = false;
    }

    /**
     * @return the position of the '>' that ends the tag, quotes respected.
     */
    static int tagEnd( String s, int i ) {
        char quote = 0;
        for ( ; i < s.length(); i++ ) {
            char c = s.charAt( i );
            if ( quote != 0 ) {
                if ( c == quote ) {
                    quote = 0;
                }
            }
            else if ( c == '>' ) {
                return i;
            }
            else if ( ( c == '"' || c == '\'' ) && s.charAt( i - 1 ) == '=' ) {
                quote = c;
            }
        }
        return s.length();
    }

    static int entityEnd( String s, int i ) {
        int e = i + 1;
        // Letters, digits and '#' after the '&', at most nine of them; the index returned is just
        // past the name, before any ';'.
        while ( e < s.length() && e - i < 10 && ( Character.isLetterOrDigit( s.charAt( e ) ) || s.charAt( e ) == '#' ) ) {
            e++;
        }
        return e;
    }

    /**
     * Packed table in which each name is directly followed by its character.
     */
    static final String ENTITIES = "amp&lt<gt>quot\"apos'nbsp\u00a0copy\u00a9reg\u00aeshy\u00ad";

    /**
     * @return the character of an entity name (without '&' and ';'), or 0 if unknown.
     */
    static char decodeEntity( String name ) {
        if ( name.startsWith( "#" ) && name.length() > 1 ) {
            try {
                if ( name.charAt( 1 ) == 'x' || name.charAt( 1 ) == 'X' ) {
                    // "#65" and "#x41" both give 'A'; a bad number gives 0.
                    return ( char )Integer.parseInt( name.substring( 2 ), 16 );
                }
                return ( char )Integer.parseInt( name.substring( 1 ) );
            }
            catch ( NumberFormatException e ) {
                return 0;
            }
        }
        int idx = name.length() > 0 ? ENTITIES.indexOf( name ) : -1;
        // The match must be a whole name, with no letter just before or after it; the character
        // after it is the result, so "lt" found at index 4 between '&' and '<' gives '<'.
        if ( idx >= 0 && ( idx == 0 || !Character.isLetter( ENTITIES.charAt( idx - 1 ) ) )
             && idx + name.length() < ENTITIES.length() && !Character.isLetter( ENTITIES.charAt( idx + name.length() ) ) ) {
            return ENTITIES.charAt( idx + name.length() );
        }
        return 0;
    }

    static String decodeText( String s ) {
        if ( s.indexOf( '&' ) < 0 ) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < s.length(); ) {
            char ch = 0;
            int e = i;
            if ( s.charAt( i ) == '&' ) {
                e = entityEnd( s, i );
                ch = decodeEntity( s.substring( i + 1, e ) );
            }
            if ( ch == 0 ) {
                sb.append( s.charAt( i++ ) );
            }
            else {
                // In attribute values a no-break space becomes a plain space.
                sb.append( ch == '\u00a0' ? ' ' : ch );
                i = e < s.length() && s.charAt( e ) == ';' ? e + 1 : e;
            }
        }
        return sb.toString();
    }
}
