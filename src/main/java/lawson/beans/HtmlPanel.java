package lawson.beans;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Stack;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * This is a very simple HTML Browser panel with an optional back/home toolbar.
 */
public class HtmlPanel extends JPanel 
                          implements HyperlinkListener {
  /* These may be set prior to loading the bean. */
  protected ImageIcon backImage;
  protected ImageIcon homeImage;
  protected JEditorPane html;
  /**
   * Created only together with the toolbar. Without the toolbar it stays null and no back history
   * is kept.
   */
  protected Stack ustack;
  protected JToolBar toolbar;
  protected JButton back;
  protected JButton home;
  protected Applet applet;
  protected URL homeURL;

  // Loads a page later on the event thread, then reschedules itself to restore the cursor
  class PageLoader implements Runnable {
    URL url;
    Cursor cursor;

    /**
     * Constructor for the PageLoader object
     *
     *
     * @param  u 
     * @param  c 
     */
    PageLoader(URL u, Cursor c) {
      url = u;
      cursor = c;
    }

    /**
     * Starts the request.
     */
    public void run() {
      // Second pass, scheduled from the finally block below. It runs after the new page has been
      // painted and puts back the cursor that was saved before the load.
      if(url == null) {
        // restore the original cursor
        html.setCursor(cursor);

        Container parent = html.getParent();
        parent.repaint();
      } else {
        Document doc = html.getDocument();

        String protocol = url.getProtocol(); 
        url.getHost(); 
        url.getFile(); 

        try {
          // Only http pages are loaded into the pane. Any other protocol is shown in a new window
          // through the applet context, and nothing happens if no applet is set.
          if(protocol.equalsIgnoreCase("http")) {
            html.setPage(url);
          } else if(applet != null) {
            AppletContext c = applet.getAppletContext();
            c.showDocument(url, "_blank");
          }
        } catch(Throwable t) {
          // attempt to restore the original document
          html.setDocument(doc);
          // Any failure restores the document shown before the load and beeps.
          getToolkit().beep();
        } finally {
          // schedule the cursor to revert after
          // the paint has happended.
          url = null;
          // url is cleared first, so running this loader again takes the cursor-restore branch.
          SwingUtilities.invokeLater(this);
        }
      }
    }
  }
/**
 * Constructor that takes the home page URL.
 */
  public HtmlPanel(URL url) { 
      homeURL = url;
      initialize();
  }

/**
 * Constructor that takes one argument
 */
  public HtmlPanel(String urlstring)
  { 
      try {
        homeURL = new URL(urlstring);
        // If the string is malformed, the stack trace is printed and the panel starts without a
        // home page.
      }
      catch(MalformedURLException me)
      {
        me.printStackTrace();
      }
      initialize();
  }

/**
 * Constructor that takes no arguments.
 */
  public HtmlPanel() { 
      initialize();
  }

/**
 * Constructor that takes three arguments.
 */
  public HtmlPanel(String urlstring, ImageIcon back, ImageIcon home)
  { 
      try {
        // The images must be set before initialize, which builds the toolbar only when both are
        // non-null.
        backImage = back;
        homeImage = home;
        homeURL = new URL(urlstring);
      }
      catch(MalformedURLException me)
      {
        me.printStackTrace();
      } 
      initialize();
  }

/**
 * Constructor that takes three arguments.
 */
  public HtmlPanel(URL url, ImageIcon back, ImageIcon home) { 
      backImage = back;
      homeImage = home;
      homeURL = url;
      initialize();
  }

/**
 * Constructor that takes the page itself, as HTML text.
 */
  public HtmlPanel(StringBuffer page, ImageIcon back, ImageIcon home) { 
      backImage = back;
      homeImage = home;
      initialize();
      html.setContentType("text/html");
      html.setText(page.toString());
  }

/**
 * Builds the optional toolbar, the editor pane and its scroller.
 */

  private void initialize() {
    try {
    setLayout(new BorderLayout());
    if(backImage != null && homeImage != null) {
      createToolbar();
      add(toolbar, BorderLayout.NORTH); 
    }
    // With a home URL the pane loads it at construction time. A failure there is reported and
    // leaves the pane empty.
    html = new JEditorPane();
    if(homeURL != null)
      try {
        html.setPage(homeURL);
      } catch (IOException ioe) { ioe.printStackTrace(); }
    html.setEditable(false);
    html.addHyperlinkListener(this);

    // The scroll pane makes sure the editor pane
    // can be scrolled. The viewport setup
    // allows faster scrolling using blitting.
    JScrollPane scroller = new JScrollPane();
    JViewport vp = scroller.getViewport();
    vp.add(html);
    vp.setBackingStoreEnabled(true);

    add(scroller, BorderLayout.CENTER);
    }catch (Throwable e) {e.printStackTrace(); }
  }

  /**
   * Follows activated links and switches the cursor when entering or
   * leaving a link.
   */

  public void hyperlinkUpdate(HyperlinkEvent e) {
        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          // The current page is pushed before the new one loads, so the back button can return to
          // it.
          if(html.getPage() != null && ustack != null)
             ustack.push(html.getPage());
          linkActivated(e.getURL());
          if(back != null)
            back.setEnabled(true);
        } else if(e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
          setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else if(e.getEventType() == HyperlinkEvent.EventType.EXITED) {
          setCursor(Cursor.getDefaultCursor());
        }
  }

  public void reload() {
      // If no page is loaded, the URL is null and the loader only restores the cursor.
      URL u = html.getPage();
      html.getDocument().putProperty(Document.StreamDescriptionProperty, null);
      linkActivated(u);
  }

  /**
   * linkActivated actually does the work of loading the Page into the
   * JEditPane evenetually.
   */

  public void linkActivated(URL u) {
        // When no home URL was given, the first page loaded becomes the home page.
        if(homeURL == null) homeURL = u;
        Cursor c = html.getCursor();
        Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        html.setCursor(waitCursor);
        // The load is deferred to the event queue, so the wait cursor can be shown first.
        SwingUtilities.invokeLater(new PageLoader(u, c));
  }

  /**
   * Sets the home page and shows it.
   */
  public void setHomePage(URL url) {
        homeURL = url;
        linkActivated(url);
  }

  /**
   * Sets the applet used to show documents that are not loaded over http.
   */
  public void setApplet(Applet a) {
        applet = a;
  }

  /**
   * createToolbar actually does the work of loading the Toolbar buttons
   */
  private void createToolbar() {
        MouseAdapter mouseListener = new MouseAdapter() {
            // Toolbar buttons show their border only while the mouse is over them.
            public void mouseEntered(MouseEvent e) {
                JButton button = (JButton) e.getSource();
                button.setBorderPainted(true);
                button.repaint();
            }

            public void mouseExited(MouseEvent e) {
                JButton button = (JButton) e.getSource();
                button.setBorderPainted(false);
                button.repaint();
            }
        };

        ustack = new Stack();
        toolbar = new JToolBar();
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
        toolbar.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED),
                      new EmptyBorder(5,5,5,5)));
        back = new JButton(backImage);
        back.setContentAreaFilled(false);
        back.setEnabled(false);
        back.setToolTipText("Prev Page");
        back.setBorderPainted(false);
        back.addMouseListener(mouseListener);

        toolbar.add(back);
        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              if (!ustack.empty()) {
                // The current page is not pushed here, so stepping back consumes the history.
                URL bu = (URL) ustack.pop();


                  linkActivated(bu);
                  if (ustack.empty())
                      back.setEnabled(false);
              }
            }
        });

        home = new JButton(homeImage);
        home.setContentAreaFilled(false);
        home.setToolTipText("Home Page");
        home.setBorderPainted(false);
        home.addMouseListener(mouseListener);
        
        toolbar.add(home);
        home.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              if (homeURL != null) {
                  linkActivated(homeURL);
                  back.setEnabled(false);
              }
            }
        });
  }
}
