/*
 * Feeds HTML strings through HTMLParser into an HTMLDocument, which the parser calls back through
 * setCallback. It then checks the tree it builds: element types, attributes, character data,
 * fonts, link attributes and anchors. Element types are compared as bare numbers, so the expected
 * arrays must stay in step with the codes the document assigns. The last test builds a frame panel
 * by hand and checks the widths FrameSetLayout gives. All documents share one HTMLPane, created
 * once before any test.
 */
package horst;

import static org.junit.Assert.*;

import horst.parser.HTMLParser;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.swing.SwingConstants;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The parser's grammar and the document tree it builds.
 */
public class HTMLDocumentTest {

    /**
     * Created in setUpClass, because every HTMLDocument is constructed with a pane.
     */
    static HTMLPane m_pane;

    @BeforeClass
    public static void setUpClass() {
        m_pane = new HTMLPane();
    }

    static HTMLDocument parse( String html ) throws Exception {
        HTMLDocument doc = new HTMLDocument( m_pane );
        HTMLParser parser = new HTMLParser();
        parser.setCallback( doc );
        parser.parse( new StringReader( html ), new URL( "http://host/dir/" ) );
        return doc;
    }

    static String text( Element e ) {
        // getCharData gives characters; they are turned into a String so assertEquals can compare
        // them as text.
        return new String( e.getCharData() );
    }

    @Test
    public void tokenizerSkipsMarkupThatIsNotContentAndDecodesEntities() throws Exception {
        // The doctype, the XML declaration, the comment, the script and the style must leave
        // nothing in the tree, and the markup inside the comment and the script must not be
        // parsed. body ends up with the paragraph alone. Attribute names match without regard to
        // case, and a bare attribute such as nowrap takes its own name as its value.
        HTMLDocument doc = parse( "<!DOCTYPE html><?xml version=\"1.0\"?><HTML><Body BGCOLOR=#ff0000><!-- <p>no</p> -->"
            + "<P Class=x ID='y z' nowrap>a &amp; b &lt;&#65;&#x42;&gt; &quot;q&quot;&nbsp;c<blink>kept</blink><BR/>d &bogus;</P>"
            + "<script>document.write('<p>no</p>')</script><style>p { }</style></body></html>" );
        Element body = doc.getRootElement().getElementAt( 0 );
        assertEquals( 1, body.getType() );
        assertEquals( "#ff0000", body.getAttribute( "bgcolor" ) );
        Element p = body.getElementAt( 0 );
        assertEquals( 1, body.getElementCount() );
        assertEquals( "x", p.getAttribute( "class" ) );
        assertEquals( "y z", p.getAttribute( "id" ) );
        assertEquals( "nowrap", p.getAttribute( "nowrap" ) );
        // Children of p: text up to the nbsp, then an empty type 101 element where the nbsp stood,
        // then text joining c with the unknown blink tag's contents, then a type 7 element for BR,
        // then the last text. In that last text the unknown entity &bogus; stays as written.
        int[] types = { 9, 101, 9, 7, 9 };
        String[] texts = { "a & b <AB> \"q\"", "", "ckept", "", "d &bogus;" };
        assertEquals( types.length, p.getElementCount() );
        for ( int i = 0; i < types.length; i++ ) {
            assertEquals( types[i], p.getElementAt( i ).getType() );
            assertEquals( texts[i], text( p.getElementAt( i ) ) );
        }
        // Writing the tree back escapes & < > again and writes the 101 element as &nbsp;. It
        // lowercases the tags and escapes the ampersand of the unknown entity.
        StringWriter sw = new StringWriter();
        doc.writeToStream( new PrintWriter( sw ) );
        assertTrue( sw.toString(), sw.toString().matches( "(?s).*<p [^>]*>a &amp; b &lt;AB&gt; \"q\"&nbsp;ckept\\s*<br>d &amp;bogus;\\s*</p>.*" ) );
    }

    @Test
    public void aConnectionIsReadInTheCharsetOfItsContentType() throws Exception {
        HTMLDocument doc = new HTMLDocument( m_pane );
        HTMLParser parser = new HTMLParser();
        parser.setCallback( doc );
        // A stub connection whose content type has the charset between other parameters. The bytes
        // are UTF-8, so é decodes to one character only if the parser takes the charset from that
        // header.
        parser.parse( new java.net.URLConnection( new URL( "http://host/dir/" ) ) {
            public void connect() {
            }
            public String getContentType() {
                return "text/html; charset=UTF-8; format=flowed";
            }
            public java.io.InputStream getInputStream() throws java.io.IOException {
                return new java.io.ByteArrayInputStream( "<p>caf\u00e9</p>".getBytes( "UTF-8" ) );
            }
        } );
        assertEquals( "caf\u00e9", text( doc.getRootElement().getElementAt( 0 ).getElementAt( 0 ) ) );
    }

    @Test
    public void preformattedTextKeepsItsBlanksAndLineEnds() throws Exception {
        // Inside pre, the first newline is dropped while the blanks, the tab and the inner newline
        // stay. After it, runs of blanks and newlines fold into one space, so "  x \n  y" becomes
        // " x y".
        HTMLDocument doc = parse( "<pre>\n a  b\n\tc</pre>  x \n  y" );
        Element root = doc.getRootElement();
        assertEquals( " a  b\n\tc", text( root.getElementAt( 0 ) ) );
        assertTrue( root.getElementAt( 0 ).m_bInPreformat );
        assertEquals( " x y", text( root.getElementAt( 1 ) ) );
        assertFalse( root.getElementAt( 1 ).m_bInPreformat );
    }

    @Test
    public void openCellsRowsParagraphsAndItemsAreClosedByTheNextOne() throws Exception {
        // Each open item is closed by the next one: td closes th, a second tr closes the first
        // row, p closes p and li closes li. The root's children come out as table 2, p 6, p 6,
        // table 2 and ul 21. The lone td in the second table gets a type 3 row made around it.
        HTMLDocument doc = parse( "<table><tr><th>1<td>2<tr><td>3</table><p>a<p>b<table><td>c</td></table><ul><li>x<li>y</ul>" );
        Element root = doc.getRootElement();
        int[] types = { 2, 6, 6, 2, 21 };
        for ( int i = 0; i < types.length; i++ ) {
            assertEquals( types[i], root.getElementAt( i ).getType() );
        }
        Element table = root.getElementAt( 0 );
        assertEquals( 2, table.getElementCount() );
        assertEquals( 2, table.getElementAt( 0 ).getElementCount() );
        assertEquals( 4, table.getElementAt( 0 ).getElementAt( 0 ).getType() );
        assertEquals( 1, table.getElementAt( 1 ).getElementCount() );
        assertEquals( 3, root.getElementAt( 3 ).getElementAt( 0 ).getType() );
        assertEquals( 2, root.getElementAt( 4 ).getElementCount() );
        // cells pop the attributes they pushed: the text after the table is not bold
        assertEquals( java.awt.Font.PLAIN, root.getElementAt( 1 ).getElementAt( 0 ).getFont().getStyle() );
    }

    @Test
    public void linkAttributesReachAllTextInsideTheLinkAndNoFurther() throws Exception {
        // The loop skips the paragraph's first child and stops before the text after the link.
        // Every run in between, plain, s, cite and b alike, must carry the resolved href, the
        // target and the link colour.
        HTMLDocument doc = parse( "<p><a href=\"x.html\" target=\"main\">one <s>two</s> <cite>three</cite> <b>four</b></a> after</p>" );
        // the root made around the single paragraph belongs to the document
        assertSame( doc, doc.getRootElement().getDocument() );
        Element p = doc.getRootElement().getElementAt( 0 );
        for ( int i = 1; i < p.getElementCount() - 1; i++ ) {
            Element e = p.getElementAt( i );
            assertEquals( text( e ), "http://host/dir/x.html", e.getAttribute( "href" ) );
            assertEquals( text( e ), "main", e.getAttribute( "target" ) );
            assertEquals( doc.getLinkColor(), e.getAttribute( "textcolor" ) );
        }
        Element after = p.getElementAt( p.getElementCount() - 1 );
        assertEquals( " after", text( after ) );
        assertNull( after.getAttribute( "href" ) );
        assertEquals( 1, doc.getAnchors().length );
        // The six related elements are "one ", "two", the space, "three", the space and "four".
        assertEquals( 6, doc.getAnchors()[0].getRelatedElements().length );
    }

    @Test
    public void frameSizesFollowPixelsPercentagesAndWildcards() {
        // Each spec is parsed into the view's first constraint and given to a new frame, with a
        // splitter bar between neighbours. Frames therefore sit at even component indices and bars
        // at odd ones.
        FrameSetLayout layout = new FrameSetLayout();
        FrameSetPanel panel = new FrameSetPanel();
        panel.setLayout( layout );
        String[] specs = { "100", "25%", "2*", "*" };
        FrameSetView fsv = new FrameSetView( null, new Element( 35 ), m_pane );
        for ( int i = 0; i < specs.length; i++ ) {
            fsv.parseAttributes( specs[i] );
            javax.swing.JPanel frame = new javax.swing.JPanel();
            layout.setConstraints( frame, fsv.m_constraints[0] );
            panel.add( frame );
            if ( i < specs.length - 1 ) {
                panel.add( new FrameSplitterBar( SwingConstants.HORIZONTAL ) );
            }
        }
        // Three bars between four frames take the 15 pixels beyond 400, so each bar is 5 pixels
        // wide at this size.
        panel.setSize( 415, 100 );
        panel.doLayout();
        // 400 pixels for the frames: 100, 100, then 2 and 1 shares of the 200 left
        int[] widths = { 100, 100, 133, 67 };
        for ( int i = 0; i < widths.length; i++ ) {
            // One pixel of tolerance, because the 200 pixels split 2:1 come to 133.3 and 66.7.
            assertEquals( widths[i], panel.getComponent( 2 * i ).getWidth(), 1 );
        }
        // Dragging the first bar 30 pixels moves only the border between its two neighbours: frame
        // 0 grows from 100 to 130 and frame 1 shrinks from 100 to 70.
        layout.moveBar( panel, ( FrameSplitterBar )panel.getComponent( 1 ), 30 );
        assertEquals( 130, panel.getComponent( 0 ).getWidth() );
        assertEquals( 70, panel.getComponent( 2 ).getWidth() );
    }
}
