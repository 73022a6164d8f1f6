/*
 * Gathers the per-pane state in one object: listeners, navigation history, focus and root
 * elements, frame identity, margins, default font and printing settings. The nested History keeps
 * a list of visited URLs with a cursor on the page shown, and PrintSpecs collects the values of
 * one print job.
 */
package horst;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * The state of an HTMLPane: listeners, history, focus, frame and printing settings.
 */
class HTMLPaneProperties {

    Vector         m_floaters = new Vector();
    Vector         m_linkListeners = new Vector();
    Vector         m_statusListeners = new Vector();
    History        m_history = new History();
    boolean        m_bIsIFrame;
    boolean        m_bIsFrame;
    boolean        m_bUnderLineLinks = true;
    boolean        m_bDisplayBackgroundImage = true;
    PrinterJob     m_printJob;
    Element        m_focusElement;
    Element        m_rootElement;
    PageFormat     m_pageFormat = new PageFormat();
    URL            m_loadedPage;
    PrintSpecs     m_printSpecs = new PrintSpecs();
    JPopupMenu     m_popup;
    FrameSetView   m_framesetView;
    int            m_printingLayoutWidth = 800;
    int            m_marginWidth = 8;
    int            m_marginHeight = 8;
    Font           m_defaultFont = new Font( "Serif", Font.PLAIN, 12 );
    String         m_frameName;
    HTMLDocument   m_frameBaseDocument;

    /**
     * The pages visited, with the position of the one shown.
     */
    static class History {

        Vector m_urls = new Vector();
        /**
         * -1 means the list is empty; otherwise it indexes the page shown.
         */
        int    m_index = -1;

        void add( URL u ) {
            // Truncating after the cursor discards forward entries: with [a, b, c] at index 0,
            // adding d leaves [a, d] at index 1.
            m_urls.setSize( m_index + 1 );
            m_urls.addElement( u );
            m_index = m_urls.size() - 1;
        }

        URL back() {
            // The cursor moves before the read; at the first entry or on an empty list it returns
            // null and the cursor stays.
            return canMoveBack() ? ( URL )m_urls.elementAt( --m_index ) : null;
        }

        URL forward() {
            return canMoveForward() ? ( URL )m_urls.elementAt( ++m_index ) : null;
        }

        /**
         * False on an empty list too, since the index is then -1.
         */
        boolean canMoveBack() {
            return m_index > 0;
        }

        boolean canMoveForward() {
            // On an empty list -1 < -1 is false, so there is nothing to go forward to.
            return m_index < m_urls.size() - 1;
        }
    }

    /**
     * The settings of the print job under way.
     */
    static class PrintSpecs {

        int        m_nPages;
        int        m_nPerPage = 1;
        int        m_pageWidth;
        int        m_pageHeight;
        int        m_pageBreakHeight;
        Font       m_font = new Font( "SansSerif", Font.PLAIN, 9 );
        URL        m_url;
        Date       m_date = new Date();
        boolean    m_bPrintFooterHeader = true;
        boolean    bUnderLineLinks = true;
        boolean    bDisplayBkgndImage = true;
        PageFormat m_pageFormat;
    }
}
