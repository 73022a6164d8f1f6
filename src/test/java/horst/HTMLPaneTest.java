/*
 * Drives an HTMLWindow inside a real JFrame against a local HTTP server, the way a host program
 * would. The tests open pages, click links, walk the history, find text, print, and submit forms.
 * Each then checks the pane's document, views, properties or a rendered image. No test assumes a
 * page is ready when openPage returns; each waits through waitFor, which polls a condition on the
 * event thread. The server answers from m_pages, which each test fills, builds an /echo page from
 * the request, and answers any .gif path with an image.
 */
package horst;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the HTML component, through HTMLWindow and HTMLPane as a host uses them.
 */
public class HTMLPaneTest {

    /**
     * A report page with quirks the pane must get through: a title before head, a script whose
     * comment holds a less-than sign, a stray pre end tag, and a table declared narrower than its
     * content. It also has a grey cell, a two-line preformatted listing and a link whose query
     * holds an escaped ampersand.
     */
    static final String REPORT = "<html><title>RPT1 Default</title><head></head>\n"
        + "<SCRIPT><!-- var a = 1 < 2; --></SCRIPT>\n<body BGCOLOR=\"white\" text=\"black\">\n<H2>File: rpt1.xml</H2>\n"
        + "<table width=\"97\" align=\"center\" BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">\n"
        + "<TR><TD style=\"background-color:#CCCCCC;\"><H1><CENTER>Employee Listing</CENTER></H1><HR/></TD></TR>\n"
        + "<TR><TD><pre>0001  SMITH, ANN      DEPT 10   52,000.00\n0002  JONES, BOB      DEPT 20   48,500.00</pre></TD></TR>\n"
        + "<TR><TD><a href=\"/cgi-lawson/xtra.exe?_CMD=X&amp;_FN=rpt1.xml\">details</a> &nbsp;<b>2 rows</b></TD></TR>\n"
        + "</table></pre></body></html>";

    HttpServer m_server;
    /**
     * Maps a request path to its page text. A path not in the map, other than /echo or a .gif, is
     * answered with 404 and the body "missing".
     */
    Hashtable  m_pages = new Hashtable();
    String     m_base;
    JFrame     m_frame;
    HTMLWindow m_window;
    HTMLPane   m_pane;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free loopback port; m_base is then built from the port
        // actually bound.
        m_server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        m_server.createContext( "/", new HttpHandler() {
            public void handle( HttpExchange ex ) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                String page = ( String )m_pages.get( path );
                // The /echo page is built from the request: its method, its raw query and its
                // body, read byte by byte as characters. The tests use it to read back what a form
                // or an image map sent.
                if ( path.equals( "/echo" ) ) {
                    InputStream in = ex.getRequestBody();
                    StringBuffer body = new StringBuffer();
                    for ( int c; ( c = in.read() ) >= 0; ) {
                        body.append( ( char )c );
                    }
                    page = "<p>" + ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body + "</p>";
                }
                byte[] b = ( page != null ? page : "missing" ).getBytes( "ISO-8859-1" );
                ex.getResponseHeaders().set( "Content-Type", "text/html" );
                // Any .gif path gets a 100 by 50 GIF of a fresh RGB image, which is all black.
                // page is set to non-null, so the status is 200 whatever m_pages holds.
                if ( path.endsWith( ".gif" ) ) {
                    java.io.ByteArrayOutputStream gif = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write( new BufferedImage( 100, 50, BufferedImage.TYPE_INT_RGB ), "gif", gif );
                    b = gif.toByteArray();
                    page = "";
                    ex.getResponseHeaders().set( "Content-Type", "image/gif" );
                }
                // The headers must be sent before the body is written, with the exact byte count
                // as the length.
                ex.sendResponseHeaders( page != null ? 200 : 404, b.length );
                OutputStream out = ex.getResponseBody();
                out.write( b );
                out.close();
            }
        } );
        m_server.start();
        m_base = "http://127.0.0.1:" + m_server.getAddress().getPort();
        // Swing components are built and shown on the event dispatch thread. The 600 by 400 frame
        // gives layout a real width to work with.
        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                m_frame = new JFrame();
                m_window = new HTMLWindow();
                m_pane = m_window.getHTMLPane();
                m_frame.getContentPane().add( m_window );
                m_frame.setSize( 600, 400 );
                m_frame.setVisible( true );
            }
        } );
    }

    @After
    public void tearDown() throws Exception {
        m_server.stop( 0 );
        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                m_frame.dispose();
            }
        } );
    }

    URL url( String path ) throws Exception {
        return new URL( m_base + path );
    }

    /**
     * Waits until the condition, checked on the event thread, holds.
     */
    static void waitFor( final Callable cond ) throws Exception {
        // The one-element array lets the Runnable hand its result back to this thread. 200 rounds
        // of 50 ms give about ten seconds, and an exception from the condition counts as not yet.
        final boolean[] ok = new boolean[1];
        for ( int i = 0; i < 200 && !ok[0]; i++ ) {
            Thread.sleep( 50 );
            SwingUtilities.invokeAndWait( new Runnable() {
                public void run() {
                    try {
                        ok[0] = Boolean.TRUE.equals( cond.call() );
                    }
                    catch ( Exception e ) {
                    }
                }
            } );
        }
        assertTrue( "timed out", ok[0] );
    }

    static void waitForPage( final HTMLPane pane, final String text ) throws Exception {
        waitFor( new Callable() {
            public Object call() {
                // A page is ready when a root view exists, parsing has ended and the text is in
                // the buffer. Because indexOf of an empty string is 0, waitForPage(pane, "") waits
                // only for a finished layout.
                return Boolean.valueOf( pane.m_rootView != null && !pane.m_bParsing && pane.getDocument().getTextBuffer().indexOf( text ) >= 0 );
            }
        } );
    }

    void open( String html ) throws Exception {
        // The page is read from a string, with the server root as its base, so relative links
        // resolve against m_base.
        m_pane.openPage( new StringReader( html ), url( "/" ) );
        waitForPage( m_pane, "" );
    }

    static View viewOf( HTMLPane pane, String text ) {
        // Maps the first offset of text in the text buffer to its view. text must be on the page,
        // since indexOf gives -1 otherwise.
        return pane.m_rootView.modelToView( pane.getDocument().getTextBuffer().indexOf( text ) );
    }

    static void click( final HTMLPane pane, final Rectangle r, final int button ) throws Exception {
        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                // Presses and releases at the centre of r, both with the button's mask. A press
                // with button 3 is flagged as a popup trigger; the release never is.
                int mask = button == 1 ? InputEvent.BUTTON1_MASK : InputEvent.BUTTON3_MASK;
                int x = r.x + r.width / 2;
                int y = r.y + r.height / 2;
                pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, button == 3, button ) );
                pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_RELEASED, 0, mask, x, y, 1, false, button ) );
            }
        } );
    }

    static BufferedImage render( HTMLPane pane ) {
        // Starts from a white background, so a colour check sees only what renderPage drew.
        BufferedImage img = new BufferedImage( pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB );
        Graphics2D g = img.createGraphics();
        g.setClip( 0, 0, img.getWidth(), img.getHeight() );
        g.setColor( Color.white );
        g.fillRect( 0, 0, img.getWidth(), img.getHeight() );
        pane.renderPage( g );
        g.dispose();
        return img;
    }

    static boolean hasColor( BufferedImage img, Rectangle r, int rgb ) {
        for ( int x = Math.max( 0, r.x ); x < Math.min( img.getWidth(), r.x + r.width ); x++ ) {
            for ( int y = Math.max( 0, r.y ); y < Math.min( img.getHeight(), r.y + r.height ); y++ ) {
                // Masks off the alpha byte, so the pixel is compared as 0xRRGGBB; the loop bounds
                // clip r to the image.
                if ( ( img.getRGB( x, y ) & 0xffffff ) == rgb ) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void reportPageIsLaidOutToTheWidthAndPainted() throws Exception {
        open( REPORT );
        HTMLDocument doc = m_pane.getDocument();
        assertEquals( "RPT1 Default", doc.getTitle() );
        // The script text, comment markers included, must stay out of the text buffer.
        assertEquals( -1, doc.getTextBuffer().indexOf( "var a" ) );
        View title = viewOf( m_pane, "Employee Listing" );
        View pre = viewOf( m_pane, "0002  JONES" );
        View link = viewOf( m_pane, "details" );
        // The H1 text is expected at size 18 and the pre text in Monospaced. The href is resolved
        // against the server root with &amp; decoded.
        assertEquals( 18, title.m_elem.getFont().getSize() );
        assertEquals( "Monospaced", pre.m_elem.getFont().getName() );
        assertEquals( m_base + "/cgi-lawson/xtra.exe?_CMD=X&_FN=rpt1.xml", link.getAttribute( "href" ) );
        // the table is centred, wider than its 97 pixels, and its second pre line lies under the first
        Rectangle table = title.m_parent.m_parent.m_parent.m_parent.getBounds();
        assertTrue( table.width > 97 && table.x > 20 );
        // The gaps left and right of the table must match within 2 pixels.
        assertEquals( m_pane.getWidth() - table.x - table.width, table.x, 2 );
        assertTrue( pre.getBounds().height > 2 * pre.m_elem.getFont().getSize() );
        BufferedImage img = render( m_pane );
        // In the rendered image the title area shows the grey background and black text, and the
        // link is painted blue.
        assertTrue( hasColor( img, title.getBounds(), 0xcccccc ) );
        assertTrue( hasColor( img, title.getBounds(), 0x000000 ) );
        assertTrue( hasColor( img, link.getBounds(), 0x0000ff ) );
    }

    @Test
    public void linkClickLoadsTheTargetAndHistoryGoesBackAndForward() throws Exception {
        // One hundred newlines inside pre push the end anchor far below the first screen, so
        // scrolling to it shows in the viewport position.
        m_pages.put( "/one.html", "<p>page one <a href=\"two.html\">to two</a> <a href=\"#end\">to end</a></p><pre>"
                     + new String( new char[100] ).replace( '\0', '\n' ) + "</pre><a name=\"end\">end</a>" );
        m_pages.put( "/two.html", "<p>page two</p>" );
        m_pane.openPage( url( "/one.html" ) );
        waitForPage( m_pane, "page one" );
        // a link to an anchor of the page scrolls there
        click( m_pane, viewOf( m_pane, "to end" ).getBounds(), 1 );
        // m_p0 is the anchor's start offset. Its view must now lie inside the visible rectangle,
        // while the loaded page stays one.html.
        View end = m_pane.m_rootView.modelToView( m_pane.getDocument().getAnchor( "end" ).m_p0 );
        assertTrue( m_window.getViewport().getViewPosition().y > 1000 );
        assertTrue( m_window.getViewport().getViewRect().contains( end.getBounds() ) );
        assertEquals( url( "/one.html" ), m_pane.m_props.m_loadedPage );
        click( m_pane, viewOf( m_pane, "to two" ).getBounds(), 1 );
        waitForPage( m_pane, "page two" );
        assertEquals( url( "/two.html" ), m_pane.m_props.m_loadedPage );
        // After two loads, back is possible. After back, forward is possible, and after forward
        // nothing is ahead.
        assertTrue( m_pane.canMoveBack() );
        m_pane.back();
        waitForPage( m_pane, "page one" );
        assertTrue( m_pane.canMoveForward() );
        m_pane.forward();
        waitForPage( m_pane, "page two" );
        assertFalse( m_pane.canMoveForward() );
        // Tab moves the focus to the link, Enter follows it
        m_pane.back();
        waitForPage( m_pane, "page one" );
        // Key events go straight to processKeyEvent on the event thread. Tab must give a link the
        // focus box, and Enter must follow it to page two.
        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                m_pane.processKeyEvent( new java.awt.event.KeyEvent( m_pane, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_TAB, '\t' ) );
                assertTrue( m_pane.m_props.m_focusElement.getDrawFocusBox() );
                m_pane.processKeyEvent( new java.awt.event.KeyEvent( m_pane, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n' ) );
            }
        } );
        waitForPage( m_pane, "page two" );
        // a page opened at a fragment scrolls to another of its anchors without loading again
        m_pane.openPage( url( "/one.html#top" ) );
        waitForPage( m_pane, "page one" );
        click( m_pane, viewOf( m_pane, "to end" ).getBounds(), 1 );
        // Read straight after the click, with no wait in between.
        assertFalse( m_pane.m_bParsing );
    }

    @Test
    public void listenersHearTheStatesAndMayVetoLinksAndContentTypes() throws Exception {
        m_pages.put( "/one.html", "<p>page one <a href=\"two.html\">to two</a></p>" );
        m_pages.put( "/two.html", "<p>page two</p>" );
        // Status IDs are appended in the order heard. ID 6 is allowed until a link has been
        // pressed, which lets the first page load, and is vetoed after that.
        final StringBuffer ids = new StringBuffer();
        final StringBuffer links = new StringBuffer();
        m_pane.addStatusListener( new HTMLPaneStatusListener() {
            public boolean statusChanged( HTMLPaneStatusEvent evt ) {
                ids.append( evt.getID() );
                return evt.getID() != 6 || links.length() == 0;
            }
        } );
        m_pane.addLinkListener( new LinkListener() {
            public void mouseOverLink( String href ) {
            }
            public boolean mousePressedOverLink( String href ) {
                // Returning true lets the click go on to a load, which the status listener then
                // refuses.
                links.append( href );
                return true;
            }
        } );
        m_pane.openPage( url( "/one.html" ) );
        waitForPage( m_pane, "page one" );
        // A load must report 0, 6 and 1 first, with a 5 somewhere after them.
        assertTrue( ids.toString(), ids.toString().startsWith( "061" ) && ids.indexOf( "5" ) > 0 );
        click( m_pane, viewOf( m_pane, "to two" ).getBounds(), 1 );
        assertEquals( m_base + "/two.html", links.toString() );
        // the listener refuses the content type of the second page
        Thread.sleep( 500 );
        waitForPage( m_pane, "page one" );
        assertEquals( url( "/one.html" ), m_pane.m_props.m_loadedPage );
    }

    @Test
    public void findAndFindNextSelectTheHitsAndANewPageStartsAgain() throws Exception {
        open( "<p>alpha beta ALPHA gamma alpha</p>" );
        // find matches without regard to case, with hits at 0, 11 ("ALPHA") and 23. The selection
        // runs from 0 to 4, both ends inclusive, over the five letters of the first hit.
        assertEquals( 0, m_window.find( "alpha" ) );
        assertEquals( 0, m_pane.getDocument().m_selectedP0 );
        assertEquals( 4, m_pane.getDocument().m_selectedP1 );
        assertEquals( 11, m_window.findNext() );
        assertEquals( 23, m_window.findNext() );
        // Past the last hit findNext gives -1, and so does find for a word that is not on the
        // page.
        assertEquals( -1, m_window.findNext() );
        assertEquals( -1, m_window.find( "delta" ) );
        BufferedImage img = render( m_pane );
        // After the failed find, the last hit still shows painted in the selection colour.
        assertTrue( hasColor( img, viewOf( m_pane, "gamma alpha" ).getBounds(), TextView.SELECTION.getRGB() & 0xffffff ) );
        open( "<p>other alpha</p>" );
        // Opening a new page sets the find position back to 0.
        assertEquals( 0, m_window.m_lastFindPos );
    }

    @Test
    public void printingPaginatesScalesAndDrawsEachPage() throws Exception {
        StringBuffer sb = new StringBuffer( "<body>" );
        for ( int i = 0; i < 150; i++ ) {
            sb.append( "<p>line " ).append( i ).append( "</p>" );
        }
        open( sb.append( "</body>" ).toString() );
        PageFormat pf = m_pane.getPageFormat();
        assertNotNull( pf );
        m_pane.setPageFormat( pf );
        // getNumPages counts pages without paginating the pane. paginate then lays it out in pages
        // and must return the same count.
        int nPages = m_pane.getNumPages( 600, 1000 );
        assertFalse( m_pane.isPaginated() );
        assertEquals( nPages, m_pane.paginate( 600, 1000 ) );
        // no line crosses the end of a page or starts in the break band after it
        View body = m_pane.m_rootView.m_children[0];
        for ( int i = 0; i < body.m_children.length; i++ ) {
            Rectangle r = body.m_children[i].m_children[0].getBounds();
            // Each page takes 1020 pixels of layout: 1000 for the page and 20 for the break band.
            // A line at y 2045 sits at 5 on its page, so its height must not pass 995.
            assertTrue( r.toString(), r.y % 1020 + r.height <= 1000 );
        }
        // The body's last pixel row falls on page nPages - 1, with pages counted from 0 in steps
        // of 1020.
        assertEquals( nPages - 1, ( body.getBounds().y + body.getBounds().height - 1 ) / 1020 );
        // Doubling the page height must cut the page count.
        assertTrue( nPages > m_pane.getNumPages( 600, 2000 ) );
        assertNotNull( m_pane.getPageImage( 2, 600, 1000 ) );
        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                // without a print service the job itself fails, but the pages are set up
                m_pane.printPage( false, true, true, true );
            }
        } );
        // printPage leaves its page count and page size in m_printSpecs. Paginating to that size
        // again sets the pane up for print to draw single pages.
        nPages = m_pane.m_props.m_printSpecs.m_nPages;
        assertTrue( nPages > 1 );
        m_pane.paginate( m_pane.m_props.m_printSpecs.m_pageWidth, m_pane.m_props.m_printSpecs.m_pageHeight );
        BufferedImage img = new BufferedImage( ( int )pf.getWidth(), ( int )pf.getHeight(), BufferedImage.TYPE_INT_RGB );
        Graphics2D g = img.createGraphics();
        g.setColor( Color.white );
        g.fillRect( 0, 0, img.getWidth(), img.getHeight() );
        // Page indices run from 0 to nPages - 1, so asking for index nPages gives NO_SUCH_PAGE.
        assertEquals( Printable.PAGE_EXISTS, m_pane.print( g, pf, nPages - 1 ) );
        assertEquals( Printable.NO_SUCH_PAGE, m_pane.print( g, pf, nPages ) );
        // Some black must appear in the 200-pixel band that starts 20 pixels into the imageable
        // area.
        Rectangle area = new Rectangle( ( int )pf.getImageableX(), ( int )pf.getImageableY() + 20, ( int )pf.getImageableWidth(), 200 );
        assertTrue( hasColor( img, area, 0 ) );
        m_pane.removePagination();
    }

    @Test
    public void metaRefreshLoadsTheNamedPage() throws Exception {
        m_pages.put( "/next.html", "<p>next page</p>" );
        // The refresh has a delay of 0 and names the next page by its absolute URL; the pane must
        // end on next.html.
        m_pages.put( "/first.html", "<meta http-equiv=\"Refresh\" content=\"0; URL=" + m_base + "/next.html\"><p>first</p>" );
        m_pane.openPage( url( "/first.html" ) );
        waitForPage( m_pane, "next page" );
        assertEquals( url( "/next.html" ), m_pane.m_props.m_loadedPage );
    }

    @Test
    public void imagesShowAndImageMapAreasLoadTheirLinks() throws Exception {
        m_pages.put( "/map.html", "<img src=\"pic.gif\" usemap=\"#m\" alt=\"map\">"
                     + "<map name=\"m\"><area shape=\"rect\" coords=\"0,0,50,50\" href=\"left.html\">"
                     + "<area shape=\"circle\" coords=\"75,25,20\" href=\"right.html\"></map>" );
        m_pages.put( "/right.html", "<p>right side</p>" );
        m_pane.openPage( url( "/map.html" ) );
        waitForPage( m_pane, "" );
        // The type 11 element is found by its usemap value. Its view must take the GIF's size of
        // 100 by 50.
        Element img = m_pane.getDocument().findElement( 11, "usemap", "#m" );
        Rectangle r = m_pane.elementToView( img ).getBounds();
        assertEquals( new java.awt.Dimension( 100, 50 ), r.getSize() );
        // a point inside the circle's bounding box but outside the circle hits no area
        click( m_pane, new Rectangle( r.x + 57, r.y + 7, 1, 1 ), 1 );
        Thread.sleep( 500 );
        assertEquals( url( "/map.html" ), m_pane.m_props.m_loadedPage );
        // The circle's centre loads right.html.
        click( m_pane, new Rectangle( r.x + 75, r.y + 25, 1, 1 ), 1 );
        waitForPage( m_pane, "right side" );
        // a server-side map sends the point clicked
        m_pages.put( "/ismap.html", "<a href=\"/echo\"><img src=\"pic.gif\" ismap></a>" );
        m_pane.openPage( url( "/ismap.html" ) );
        waitForPage( m_pane, "" );
        r = m_pane.elementToView( m_pane.getDocument().findElement( 11, "ismap", "ismap" ) ).getBounds();
        // The image sits 2 pixels in from its view bounds, so this click hits image point 12,34.
        // The echo page shows that point as the query.
        click( m_pane, new Rectangle( r.x + 2 + 12, r.y + 2 + 34, 1, 1 ), 1 );
        waitForPage( m_pane, "GET 12,34" );
        // an image URL gives a page of the image alone
        m_pane.openPage( url( "/pic.gif" ) );
        waitFor( new Callable() {
            public Object call() {
                // An image URL makes the root view an ImageView. The wait lasts until its image
                // has arrived.
                return Boolean.valueOf( m_pane.m_rootView instanceof ImageView && ( ( ImageView )m_pane.m_rootView ).m_image != null );
            }
        } );
        // the image page has its place in the history
        m_pane.back();
        waitForPage( m_pane, "GET 12,34" );
    }

    @Test
    public void framesetMakesResizableFramesAndTargetsLoadByName() throws Exception {
        m_pages.put( "/set.html", "<frameset rows=\"30%,*\"><frame src=\"a.html\" name=\"a\"><frame src=\"b.html\" name=\"b\"></frameset>" );
        m_pages.put( "/a.html", "<p>frame a <a href=\"c.html\" target=\"b\">into b</a></p>" );
        m_pages.put( "/b.html", "<p>frame b</p>" );
        m_pages.put( "/c.html", "<p>frame c</p>" );
        m_pane.openPage( url( "/set.html" ) );
        waitForPage( m_pane, "" );
        // rows="30%,*" stacks the frames, and the bar between them is expected to be VERTICAL.
        // Frame a gets 30% of the height left after one bar.
        FrameSetView fsv = ( FrameSetView )m_pane.m_rootView.m_children[0];
        final HTMLPane a = fsv.getFrame( "a" );
        final HTMLPane b = fsv.getFrame( "b" );
        waitForPage( a, "frame a" );
        waitForPage( b, "frame b" );
        assertEquals( SwingConstants.VERTICAL, ( ( FrameSplitterBar )fsv.m_panel.getComponent( 1 ) ).m_orientation );
        Rectangle ra = fsv.m_framesetChildren[0].getBounds();
        assertEquals( ( fsv.m_panel.getHeight() - FrameSetLayout.BAR ) * 3 / 10, ra.height, 1 );
        // The link's target b loads c.html into frame b, while frame a keeps its own page.
        click( a, viewOf( a, "into b" ).getBounds(), 1 );
        waitForPage( b, "frame c" );
        assertTrue( a.getDocument().getTextBuffer().indexOf( "frame a" ) >= 0 );
        // a frame beyond the listed sizes gets the room left
        open( "<frameset cols=\"40%\"><frame src=\"a.html\"><frame src=\"b.html\" name=\"b\"></frameset>" );
        fsv = ( FrameSetView )m_pane.m_rootView.m_children[0];
        waitForPage( fsv.getFrame( "b" ), "frame b" );
        // cols="40%" lists one size for two frames, so the second frame gets the other 60% of the
        // width after the bar.
        assertEquals( ( fsv.m_panel.getWidth() - FrameSetLayout.BAR ) * 6 / 10, fsv.m_framesetChildren[1].getWidth(), 1 );
    }

    @Test
    public void iframeShowsItsPageWithItsMargins() throws Exception {
        m_pages.put( "/in.html", "<p>inner page</p>" );
        // The outer pane gets margins 3 and 9, while the iframe sets only marginwidth 4. The inner
        // pane must take 4 from the tag and 9 from the pane around it.
        m_pane.setMargins( 3, 9 );
        m_pane.openPage( new StringReader( "<p>outer <iframe src=\"in.html\" width=\"200\" height=\"80\" marginwidth=\"4\"></iframe></p>" ), url( "/" ) );
        waitForPage( m_pane, "outer" );
        // The iframe's view is the paragraph's second child, after the "outer " text. Its
        // component is an HTMLWindow holding the inner pane.
        IFrameView iv = ( IFrameView )m_pane.m_rootView.m_children[0].m_children[1];
        HTMLPane inner = ( ( HTMLWindow )iv.m_comp ).getHTMLPane();
        waitForPage( inner, "inner page" );
        // The component is placed at the view's corner, with the width and height given in the
        // tag.
        assertEquals( new Rectangle( iv.getBounds().x, iv.getBounds().y, 200, 80 ), iv.m_comp.getBounds() );
        // the iframe's own margin width, and the margin height of the page around it
        assertEquals( 9, inner.m_props.m_marginHeight );
        assertEquals( 4, inner.m_props.m_marginWidth );
    }

    @Test
    public void formControlsAreShownAndSubmitLoadsTheAnswer() throws Exception {
        open( "<form action=\"/echo\">name <input name=\"n\" value=\"ann\"> <input type=\"checkbox\" name=\"c\" checked>"
              + "<input type=\"hidden\" name=\"h\" value=\"x y\"><select name=\"s\"><option value=\"1\">One<option value=\"2\" selected>Two</select>"
              + "<input type=\"submit\" name=\"go\" value=\"Go\"></form>" );
        // The hidden input makes no component, which leaves four: the text field, the checkbox,
        // the combo box and the button.
        assertEquals( 4, m_pane.getComponentCount() );
        javax.swing.JComboBox box = ( javax.swing.JComboBox )m_pane.getComponent( 2 );
        assertEquals( 2, box.getItemCount() );
        assertEquals( "Two", box.getSelectedItem().toString() );
        final javax.swing.JButton go = ( javax.swing.JButton )m_pane.getComponent( 3 );
        assertTrue( go.getBounds().width > 0 && go.isShowing() );
        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                go.doClick();
            }
        } );
        // A GET form sends its fields in the query, in document order. The checked checkbox sends
        // "on" and the space in h becomes "+". The select sends the chosen option's value, and the
        // named submit button adds its own name and value.
        waitForPage( m_pane, "GET n=ann&c=on&h=x+y&s=2&go=Go" );
    }

    @Test
    public void postFormSendsItsDataInTheBody() throws Exception {
        open( "<form action=\"/echo\" method=\"post\"><textarea name=\"t\">text</textarea><input name=\"n\" value=\"a&b\">"
              + "<input type=\"submit\"></form>" );
        // The textarea and the text input are components 0 and 1, so the submit button is 2.
        final javax.swing.JButton submit = ( javax.swing.JButton )m_pane.getComponent( 2 );
        SwingUtilities.invokeAndWait( new Runnable() {
            public void run() {
                submit.doClick();
            }
        } );
        // method="post" puts the encoded fields in the body and leaves the query null. The & in a
        // value becomes %26, and a submit button with no name adds nothing.
        waitForPage( m_pane, "POST null t=text&n=a%26b" );
    }

    @Test
    public void rightClickWithoutPopupMenuDoesNotThrow() throws Exception {
        m_pages.put( "/one.html", "<p>page one</p>" );
        m_pane.openPage( url( "/one.html" ) );
        waitForPage( m_pane, "page one" );
        // Button 3 marks the press as a popup trigger. With no popup menu set, the click must
        // leave the loaded page unchanged.
        click( m_pane, viewOf( m_pane, "page one" ).getBounds(), 3 );
        assertEquals( url( "/one.html" ), m_pane.m_props.m_loadedPage );
    }
}
