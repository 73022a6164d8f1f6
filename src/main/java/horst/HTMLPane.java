package horst;

import horst.parser.HTMLParser;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class HTMLPane extends JPanel implements Scrollable, MouseMotionListener, Printable 
{   
   protected View                                    m_rootView;
   protected HTMLDocument                            m_document;
   protected ViewFactory                             m_viewFactory;
   /**
    * Holds state for both screen layout and pagination. Its bPaginate flag decides whether paint
    * draws page breaks.
    */
   protected LayoutInfo                              m_layoutInfo                  = new LayoutInfo();
   protected BusyFlag                                m_busyflag;
   protected HTMLParser                              m_parser;
   protected boolean                                 m_bParsing                    = false;
   protected HTMLPaneProperties                      m_props                       = new HTMLPaneProperties();
   protected HTMLPanePreferences                     m_preferences                 = new HTMLPanePreferences();
   /**
    * -1 never equals a real width, so it forces the next getPreferredSize to lay out.
    */
   protected int                                     m_lastLayoutWidth             = -1;
   protected boolean                                 m_bCreatingViews;
   protected boolean                                 m_bLayoutInProgress;
   protected Thread                                  m_parsingThread; 
   protected ToolTip                                 m_toolTip;
   protected boolean                                 m_bPrinting                   = false;
   /**
    * These are static, so all panes write to one log and share one indent level.
    */
   private static PrintWriter                        pwOut;
   private static int                                indent;
    
   public HTMLPane() 
   {
      super();
      m_busyflag    = new BusyFlag();
      m_parser      = new HTMLParser();
      m_toolTip     = new ToolTip(this, "horst");
      m_viewFactory = new ViewFactory();
        
      // Receive mouse and mouse motion events
      enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
      // Tab and Shift-Tab move between links (processKeyEvent), not to the next component.
      setFocusTraversalKeysEnabled(false);
    
      setBackground(Color.white);
      // Without a layout manager, child components keep the bounds they are given.
      setLayout(null);
   }
    
   protected void addFloater(View v) 
   {
      m_props.m_floaters.addElement(v);
   }
   
   public void addLinkListener(LinkListener l) 
   {
      m_props.m_linkListeners.addElement(l);
   }

   public void addStatusListener(HTMLPaneStatusListener l) 
   {
      m_props.m_statusListeners.addElement(l);
   }

  public void back() 
   {
      URL u = m_props.m_history.back();
      if (u != null) 
         loadPage(u, false);
   }

   /**
    * Parses the reader into a new document, which acts as the
    * parser's callback object. Returns false on an I/O error.
    */
   protected boolean beginParsing(Reader r, URL baseURL) 
   {
      // The floaters of the previous document are dropped before a new one is built.
      m_props.m_floaters.removeAllElements();
      m_document = createDocument();
      // Frame and iframe documents do not print their view tree.
      if (m_props.m_bIsIFrame || m_props.m_bIsFrame)
         m_document.m_bPrintTree = false;
    
      m_parser.setCallback(m_document);
      try 
      {
         m_parser.parse(r, baseURL);
         // The base URL is stored only after a successful parse.
         m_document.m_baseURL = baseURL;
         return true;
      } 
      catch (IOException e) 
      {
         System.out.println(e.getMessage());
         JOptionPane.showMessageDialog(null, "IOException occurred while parsing!", "Error", JOptionPane.ERROR_MESSAGE);
         notifyStatusListeners(9, null);
      }
    
      return false;
   }

   /**
    * Parses the content of the connection into a new document.
    * Returns false on an I/O error.
    */
   protected boolean beginParsing(URLConnection con) 
   {
      URL u = con.getURL();
      m_props.m_floaters.removeAllElements();
      m_document = createDocument();
      if (m_props.m_bIsIFrame || m_props.m_bIsFrame)
         m_document.m_bPrintTree = false;
    
      m_parser.setCallback(m_document);
      try 
      {
         m_parser.parse(con);
         u = m_document.getURL();
         return true;
      } 
      catch (IOException e) 
      {
         notifyStatusListeners(9, u);
      }
      return false;
   }

   /**
    * Returns <B>true</B> if it is possible to go back in the history.
    **/
   public boolean canMoveBack() 
   {
      return m_props.m_history.canMoveBack();
   }

   /**
    * Returns <B>true</B> if it is possible to go forward.
    */
   public boolean canMoveForward() 
   {
      return m_props.m_history.canMoveForward();
   }

   public void cancelPrintJob() 
   {
      if (m_props.m_printJob != null && !m_props.m_printJob.isCancelled())
         m_props.m_printJob.cancel();
   }

   protected void clearFocusElement() 
   {
      notifyMouseOverLink(null);
      if (m_props.m_focusElement != null) 
      {
         m_props.m_focusElement.propagateFocus(false);
         m_props.m_focusElement = null;
         repaint();
      }
   }

   /**
    * Closes the log file.
    */
   public static void closeLog() 
   {
      if (pwOut != null) 
      {
         pwOut.close();
         pwOut = null;
      }
   }

   protected HTMLDocument createDocument() 
   {
      return ( new EditableHTMLDocument(this) );
   }

   /**
    * Creates visuals for the supplied (part of) model. 
    * @param root A root element
    */
   protected void createViews(Element root) 
   {
      // Re-entry is refused while views are being created or laid out. The old views then stay in
      // place.
      if (m_bCreatingViews || m_bLayoutInProgress) 
      {
         System.out.println("createViews being called with m_bCreatingViews=" + m_bCreatingViews + " m_bLayoutInProgress=" + m_bLayoutInProgress);
         return;
      }
    
      m_bCreatingViews = true;
      removeAll();
      // -1 matches no real width, so the next getPreferredSize lays out again.
      m_lastLayoutWidth = -1;
    
      if (m_rootView != null) 
      {
         m_rootView.flushResources();
         m_rootView = null;
      }

      if (m_props.m_rootElement != null) 
      {
         m_props.m_rootElement.flushResources();
         m_props.m_rootElement = null;
      }

    System.gc();
    m_props.m_rootElement = root;
    m_rootView = m_viewFactory.createView(null, m_props.m_rootElement, this);
    if (m_rootView != null) 
    {
      // Children are built before resources are loaded, and status 3 is reported between the two
      // steps.
      m_rootView.makeChildren(m_viewFactory);
      notifyStatusListeners(3, m_document.getURL());
      
      m_rootView.loadResources();
      notifyStatusListeners(9, m_document.getURL());
    }
    m_bCreatingViews = false;
  }

  /**
   * Returns the View that represents the Element.
   */
  public View elementToView(Element e) 
  {
    if (m_rootView == null || e == null)
      return null;
    return m_rootView.elementToView(e);
  }

  /**
   * If set to true, additional debug info will be displayed on the console.
   */
  public void enableDebugMessages(boolean bEnable) 
  {
    Utilities.m_bDebugging = bEnable;
  }

  /**
   * Displays a tooltip window when the user hovers the mouse over a view
   * that provides tooltip text.
   * @param bEnable enables or disables the display of tooltip windows.
   */
  public void enableToolTips(boolean bEnable) 
  {
    m_preferences.m_bShowToolTip = bEnable;
  }

  private int findFocusElement(Element[] anchors) 
  {
    int idx = -1;
    int i = 0;
    for (i = 0; i < anchors.length; i++) 
    {
      Element elem = anchors[i];
      // This matches the focus that setAnchorFocus sets: either the type 50 anchor itself or the
      // anchor's first related element.
      if ((m_props.m_focusElement != null && m_props.m_focusElement.getType() == 50 && elem == m_props.m_focusElement) ||
          (elem.m_relatedElements.size() > 0 && m_props.m_focusElement == elem.m_relatedElements.elementAt(0))) 
      {
        break;
      }
    }
    
    // Returns -1 when nothing matches, including for an empty array.
    if (i < anchors.length)
      idx = i;

    return idx;
  }

  /**
   * The search ignores case and resumes just after the previous match. For example, lastPos 10
   * with a 3-character text searches from 13 and adds 13 back to the index found. lastPos + text
   * length must not exceed the buffer length.
   */
  int findText(String text, int lastPos) 
  {
    int pos = -1;
    if (m_document != null && m_rootView != null) 
    {
      StringBuffer buffer = m_document.getTextBuffer();
      String str = buffer.toString().toLowerCase();
      text = text.toLowerCase();
      int save = 0;
      if (lastPos >= 0) 
      {
        save = lastPos + text.length();
        str = str.substring(save, str.length());
      }
      int idx = str.indexOf(text);
      if (idx != -1)
        pos = save + idx;
    }
    return pos;
  }

  protected ElementViewInfo floaterHitTest(int x, int y) 
  {
    ElementViewInfo info = null;
    Enumeration e = m_props.m_floaters.elements();
    while (e.hasMoreElements()) 
    {
      View v = (View)e.nextElement();
      info = v.viewToModel(x, y);
      if (info != null)
        break;
    }
    return info;
  }

  protected void forceLayout() 
  {
    // Every path through here reaches unlock. getPreferredSize and setSize likewise unlock before
    // each return.
    lock();
    JViewport vp = getViewport();
    if (vp != null) 
    {
      // Resetting the recorded width makes the validation triggered below lay out again.
      m_lastLayoutWidth = -1;
      // lay out again through the enclosing scroll pane, if any
      Component parent;
      for (parent = getParent(); parent != null; parent = parent.getParent())
        if (parent instanceof JScrollPane)
          break;
      if (parent != null) 
      {
        // invalidate the viewport so that validating the scroll pane lays it out again
        vp.invalidate();
        parent.validate();
      }
    } 
    else 
    {
      // Without a viewport, layout uses the parent's width and is skipped while that width is 0.
      Component parent = getParent();
      if (parent != null && parent.getSize().width > 0)
        layoutViews(parent.getSize().width);
    }
    unlock();
  }

  public void forward() 
  {
    URL u = m_props.m_history.forward();
    if (u != null) 
      loadPage(u, false);
  }

  public HTMLDocument getDocument() 
  {
   return m_document;
  }

  protected View[] getFloaters() 
  {
    View[] floats = new View[m_props.m_floaters.size()];
    m_props.m_floaters.copyInto(floats);
    return floats;
  }

  public boolean getFramesEnabled() 
  {
    return m_preferences.m_bFramesEnabled;
  }

  /**
   * Some HTMLViews need to access frames.
   * @return the HTMLWindow object
   */
  protected HTMLWindow getHTMLWindow() 
  {
    for (Component parent = getParent(); parent != null; parent = parent.getParent()) 
    {
      if (parent instanceof HTMLWindow)
        return ( (HTMLWindow)parent );
    }
    return null;
  }

  public boolean getIFramesEnabled() 
  {
    return m_preferences.m_bIFramesEnabled;
  }

  protected ModelInfo getModelInfo(int x, int y) 
  {
    ModelInfo info = new ModelInfo();
    if (m_rootView != null) 
    {
      // first look for floaters
      info.m_ev = floaterHitTest(x, y);
      // Floaters are tested first because paint draws them after the root view, that is, on top of
      // it.
      if (info.m_ev == null)
        info.m_ev = m_rootView.viewToModel(x, y);

      // probably clicked on a link
      if (info.m_ev != null && info.m_ev.m_view.isLink()) 
      {
        String link = (String)info.m_ev.m_elem.getAttribute("href");
        if (link != null) 
        {
          // A link without its own target takes the base element's target.
          info.target = (String)info.m_ev.m_elem.getAttribute("target");
          if (info.target == null) 
          {
            Element baseElem = m_document.getBaseElement();
            if (baseElem != null)
              info.target = (String)baseElem.getAttribute("target");
          }
          // Links are resolved against the root view's href when it holds a valid URL. Otherwise
          // they are parsed on their own.
          String ref = (String)m_rootView.getAttribute("href");
          URL refURL = null;
          if (ref != null)
            refURL = Utilities.getURL(ref);

          if (refURL != null)
            info.url = Utilities.getURL(refURL, link);
          else
            info.url = Utilities.getURL(link);
        }
      }
    }

    return info;
  }

  /**
   * The count comes from a paginated layout, after which the normal layout is restored.
   */
  public int getNumPages(int pgWidth, int pgHeight) 
  {
    int nPages = paginate(pgWidth, pgHeight);
    m_layoutInfo.bPaginate = false;
    forceLayout();
    return nPages;
  }

  public PageFormat getPageFormat() 
  {
    return m_props.m_pageFormat;
  }

  public int getPageHeight() 
  {
    if (m_rootView != null) 
    {
      Rectangle b = m_rootView.getBounds();
      return b.height;
    }

    return 0;
  }

  public Image getPageImage(int pgNum, int pgWidth, int pgHeight) 
  {
    if (m_rootView == null)
      return null;
    Image img = null;

    // first paginate page with the given values
    paginate(pgWidth, pgHeight);

    // bounds of the paginated layout
    Rectangle b = m_rootView.getBounds();

    Frame frame = Utilities.getFrame(this);
    // The offscreen image is exactly one page tall. The translate below moves the wanted slice of
    // the paginated layout into it.
    Image offscreen = frame.createImage(b.width, m_layoutInfo.pageHeight);
    Graphics og = offscreen.getGraphics();
    og.setColor(getBackground());
    og.fillRect(0, 0, offscreen.getWidth(null), offscreen.getHeight(null));
    og.setClip(0, 0, b.width, m_layoutInfo.pageHeight);
    // pgNum counts from 1. For example, page 3 with pageHeight 1000 and break 20 starts at y = 2 *
    // 1020 = 2040.
    int y = (pgNum - 1) * (m_layoutInfo.pageHeight + m_layoutInfo.pageBreakHeight);
    og.translate(0, -y);

    renderPage(og);
    og.dispose();
    m_layoutInfo.bPaginate = false;
    forceLayout();

    return offscreen;
  }

  public int getPageWidth() 
  {
    if (m_rootView != null) 
    {
      Rectangle b = m_rootView.getBounds();
      return b.width;
    }

    return 0;
  }

  /**
   * Returns the height of the viewport extent, or 800 without a viewport.
   */
  protected int getPaneHeight() 
  {
    JViewport jp = getViewport();
    if (jp != null) 
      return jp.getExtentSize().height;
     else 
      return 800;
  }

  /**
   * Returns the width of the viewport extent, or 800 without a viewport.
   */
  protected int getPaneWidth() 
  {
    JViewport jp = getViewport();
    if (jp != null)
      return jp.getExtentSize().width;
    else
      return 800;
  }

  public Dimension getPreferredScrollableViewportSize() 
  {
    if (m_rootView != null)
      return new Dimension(getPageWidth(), getPageHeight());
    else
      return new Dimension(2000, 2000);
  }

  /**
   * Views are created on demand when a document exists without them.
   */
  public Dimension getPreferredSize() 
  {
    lock();
    int portWidth = getPaneWidth();
    int portHeight = getPaneHeight();
    if (m_rootView == null && m_document != null) 
    {
      Element root = m_document.getRootElement();
      if (root != null)
        createViews(root);
    }

    if (m_rootView == null) 
    {
      unlock();
      return new Dimension(portWidth, portHeight);
    } 
    else 
    {
      // A layout runs only when the viewport width differs from the last one used. layoutViews
      // records that width at its end.
      if (m_lastLayoutWidth != portWidth)
        layoutViews(portWidth);
    }

    // The bounds are read while still locked.
    Dimension d = new Dimension(m_rootView.getBounds().width, m_rootView.getBounds().height);
    unlock();
    return d;
  }

  /**
   * @return the current layout width when printing or printing preview.
   */
  public int getPrintingLayoutWidth(int width) 
  {
    return m_props.m_printingLayoutWidth;
  }

  /**
   * @return the last value this property was set to true or false.
   */
  public boolean getProgressiveDisplay() 
  {
    return m_preferences.m_bProgressiveDisplay;
  }

  protected Element getRootElement() 
  {
     return (m_props.m_rootElement);
  }

  /**
   * A block scroll moves a full visible extent.
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) 
  {
    switch (orientation)
    {
      case SwingConstants.HORIZONTAL:
          return visibleRect.width;
      case SwingConstants.VERTICAL:
          return visibleRect.height;
      default:
           throw new IllegalArgumentException("Invalid orientation: " + orientation);
    }
  }

  public boolean getScrollableTracksViewportHeight() 
  {
    return false;
  }

  public boolean getScrollableTracksViewportWidth() 
  {
    return false;
  }

  /**
   * A unit scroll moves a tenth of the visible extent. For example, a height of 600 gives 60.
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) 
  {
    switch (orientation) 
    {
      case SwingConstants.HORIZONTAL:
      return visibleRect.width/10;
      case SwingConstants.VERTICAL:
      return visibleRect.height/10;
      default:
      throw new IllegalArgumentException("Invalid orientation: " + orientation);
    }
  }

  /**
   * @return The actual document location of the source file that produced this page
   */
  public File getSourceFile() 
  {
    File f = null;
    if (m_props.m_loadedPage != null) 
    {
      HTMLParser parser = new HTMLParser();
      f = parser.getSourceFile(m_props.m_loadedPage);
     }
     return f;
  }

  /**
   * Only a direct JViewport parent counts.
   */
  protected JViewport getViewport() 
  {
    Component parent = getParent();
    if (parent != null && parent instanceof JViewport)
      return ( (JViewport)parent );
    return null;
  }

  private void handleTabKey(KeyEvent e) 
  {
    Element[] anchors = m_document.getAnchors();
    boolean bUp = (e.getModifiers() & KeyEvent.SHIFT_MASK) != 0;
    int idx = findFocusElement(anchors);
    // With no focus, Tab moves to the first anchor and Shift+Tab does nothing. Stepping past
    // either end clears focus, so the next Tab starts again at the first anchor.
    if (idx == -1) 
    {
      if (!bUp) 
      {
        if (anchors.length > 0)
          setAnchorFocus(anchors[0]);
      }
    } 
    else if (bUp && idx > 0) 
    {
      setAnchorFocus(anchors[idx-1]);
    } 
    else if (!bUp && idx < anchors.length-1) 
    {
      setAnchorFocus(anchors[idx+1]);
    } 
    else 
    {
      clearFocusElement();
    }
    if (m_props.m_focusElement != null)
      scrollToVisible(m_props.m_focusElement.m_p0);
    e.consume(); // do not allow focus traversal
  }

  protected void imageMapHitTest(MouseEvent evt, ModelInfo info) 
  {
    if (info.m_ev.m_elem.getType() == 11 && 
       (info.m_ev.m_elem.isAttributeDefined("ismap") || info.m_ev.m_elem.isAttributeDefined("usemap"))) 
    {
      // we need x,y coordinates relative to the image's top left corner, not the main view's.
      int x = evt.getX() - (info.m_ev.m_view.getBounds().x + info.m_ev.m_view.m_insets.left);
      int y = evt.getY() - (info.m_ev.m_view.getBounds().y + info.m_ev.m_view.m_insets.top);
      String mapName = (String)info.m_ev.m_elem.getAttribute("usemap");
      if (mapName != null && mapName.length() > 0) 
      {
        // usually, the usemap attribute begins with a hash mark followed by
        // the name of a <map> element, but some pages omit the # char.
        while (mapName.charAt(0) == '#' && mapName.length() > 1) 
        {
		  // This strips one '#' per pass, so "##m" becomes "m". A lone "#" is kept because one
		  // character must remain.
		  mapName = mapName.substring(1);
        }

        // Get the <map> element whose name attribute matches
        Enumeration e1 = m_document.getMapElements();
        Element mapElem = null;
        String name;
        while (e1.hasMoreElements()) 
        {
          Element candidate = (Element)e1.nextElement();
          name = (String)candidate.getAttribute("name");
          // The map name is compared without regard to case, and the first match wins.
          if (name != null && name.equalsIgnoreCase(mapName))
          {
            mapElem = candidate;
            break;
          }
        }

        if (mapElem != null) 
        {
          // found map element... find the area element containing the point
          // and take its URL from the href attribute
          Enumeration e = mapElem.getChildren().elements(); 
          while (e.hasMoreElements()) 
          {
            Element areaElem = (Element)e.nextElement();
            if(areaElem.getType() == 50 && areaElem.isAttributeDefined("href")) 
            {
              String shapeName = (String)areaElem.getAttribute("shape"); // shape="circle"
              String coordinates = (String)areaElem.getAttribute("coords");
              if (coordinates != null) 
              {
                Shape s = Utilities.createShape(shapeName, coordinates);
                // The test uses the shape itself, so only a point inside a circle or polygon
                // counts as a hit.
                if (s != null && s.contains(x, y)) 
                {
                  URL u = Utilities.getURL(m_document.getBaseURL(), (String)areaElem.getAttribute("href"));
                  if (u != null)
                   info.url = u;
                  // The target is always replaced by the area's target, even when the area has
                  // none.
                  info.target = (String)areaElem.getAttribute("target");
                  return;
                }
              }
            }
          }
        }
      } 
      else 
      {
        // server side image map: append the click coordinates to the href
        String href = (String)info.m_ev.m_elem.getAttribute("href");
        if (href != null) 
        {
          // The click position relative to the image is appended. For example, a click at (12,34)
          // adds "?12,34".
          String params = new StringBuffer("?").append(x).append(",").append(y).toString();
          URL u = Utilities.getURL(href + params);
          if (u != null) 
            info.url = u;
        }
      }
    }
  }

  public boolean isPaginated() 
  {
    return m_layoutInfo.bPaginate;
  }

  protected boolean isTextSelected() 
  {
    if (m_document != null) 
      return m_document.isTextSelected();
    return false;
  }

  protected Rectangle layoutViews(int width) 
  {
    Utilities.debugOut("layoutViews width=" + width + " url=" + m_props.m_loadedPage);
    if (m_rootView == null)
      return new Rectangle(0, 0, 0, 0);
    if (m_bLayoutInProgress) 
    {
      System.out.println("BUG HTMLPANE.layoutViews m_bLayoutInProgress recovering...");
      return new Rectangle(0, 0, 0, 0);
    }
    if (m_bCreatingViews) 
    {
      System.out.println("BUG HTMLPANE.layoutViews recovering...");
      return new Rectangle(0, 0, 0, 0);
    }

    // While this flag is set, createViews and any nested layoutViews return at once.
    m_bLayoutInProgress = true;
    notifyStatusListeners(2, m_props.m_loadedPage);
    m_layoutInfo.clear();    
    // The floater list is emptied before each pass. What addFloater adds during the layout is what
    // paint and the hit tests use afterwards.
    m_props.m_floaters.removeAllElements();
    m_document.resetElements();
    m_rootView.reset();
    m_rootView.layout(0, 0, width, m_layoutInfo);
    m_rootView.setDimensions(getPaneWidth(), getPaneHeight());
    notifyStatusListeners(9, m_props.m_loadedPage);
    m_bLayoutInProgress = false;
    // This is set only after a completed layout, so the early returns above leave the old width.
    m_lastLayoutWidth = width;
    return m_rootView.getBounds();
  }

  public void loadApplets(boolean bLoad) 
  {
    m_preferences.m_bLoadApplets = bLoad;
  }

  protected void loadImageContent(URL u) 
  {
    m_document = createDocument();
    // This root element is never added to the document and stands alone as the page.
    m_props.m_rootElement = new Element(11);
    m_props.m_rootElement.setDocument(m_document);
    m_props.m_rootElement.setAttribute("src", u.toString());
    // the element is not added to the document
    m_props.m_rootElement.setAttribute("imagecontent", "true");
    m_props.m_loadedPage = u;
    createViews(m_props.m_rootElement);
    forceLayout();
    // The pane repaints here once the views are laid out.
    repaint();
    notifyStatusListeners(5, m_props.m_loadedPage);
  }

  public void loadImages(boolean bLoad) 
  {
    m_preferences.m_bLoadImages = bLoad;
  }

  /**
   * m_bParsing makes the mouse handlers ignore input until the parsing thread clears it.
   */
  protected synchronized void loadPage(Reader r, URL baseURL, boolean bAddToHistory) 
  {
    m_toolTip.hide();
    m_bParsing = true;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // m_parsingThread holds only the latest thread, and stop interrupts only that one.
    m_parsingThread = new Thread(new ParsingThread(r, baseURL, bAddToHistory));
    m_parsingThread.start();
  }

  /**
   * Downloads and parses the page in a separate thread.
   * @param url the URL of the page that should be loaded.
   */
  protected synchronized void loadPage(URL url, boolean bAddToHistory) 
  {
    m_toolTip.hide();
    m_bParsing = true;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    m_parsingThread = new Thread(new ParsingThread(url, bAddToHistory));
    m_parsingThread.start();
  }

  void lock() 
  {
    m_busyflag.getBusyFlag();
  }

  /**
   * Dragging is handled in processMouseMotionEvent.
   */
  public void mouseDragged(MouseEvent e) 
  {
  }

  /**
   * Forwards mouse moves of child components to this pane.
   */
  public void mouseMoved(MouseEvent e) 
  {
    Object src = e.getSource();
    if (src instanceof Component) 
    {
      // translate to this pane's coordinate system, since the
      // event coordinates are relative to the child component
      Component c = (Component)src;
      // Child coordinates become pane coordinates by adding the child's origin. For example, a
      // child at (100,50) with the event at (5,5) gives (105,55).
      e.translatePoint(c.getBounds().x, c.getBounds().y);
      processMouseMotionEvent(e);
    }
  }

  protected void notifyMouseOverLink(URL u) 
  {
    // A null URL reaches listeners as an empty string.
    String href = "";
    if (u != null)
      href = u.toString();

    Enumeration e = m_props.m_linkListeners.elements();
    while (e.hasMoreElements()) 
    {
      LinkListener l = (LinkListener)e.nextElement();
      l.mouseOverLink(href);
    }
  }

  protected boolean notifyMousePressedOverLink(URL u) 
  {
    String href = "";
    if (u != null)
      href = u.toString();

    Enumeration e = m_props.m_linkListeners.elements();
    while (e.hasMoreElements()) 
    {
      LinkListener l = (LinkListener)e.nextElement();
      boolean bLoad = l.mousePressedOverLink(href);
      // The first listener that refuses stops the loop, and later listeners are not asked.
      if (!bLoad)
        return false;
    }

    return true;
  }

  protected boolean notifyStatusListeners(int val, Object info) 
  {
    // Every listener is asked, each with its own event object. The result is false if any one of
    // them returns false.
    boolean retVal = true;
    Enumeration e = m_props.m_statusListeners.elements();
    while (e.hasMoreElements()) 
    {
      HTMLPaneStatusListener l = (HTMLPaneStatusListener)e.nextElement();

      HTMLPaneStatusEvent evt = new HTMLPaneStatusEvent(this, val, info);
      if (!l.statusChanged(evt))
        retVal = false;
    }

    return retVal;
  }

  /**
   * Loads and parses a page read from the given reader.
   * @param r The reader to read from.
   * @param baseURL The base url to resolve urls
   */
  public void openPage(Reader r, URL baseURL) 
  {
    if (r != null) 
      loadPage(r, baseURL, true);
  }

  /**
   * Loads and parses the document found at the given URL.
   * @param u The location of the page to load.
   */
  public void openPage(URL u) 
  {
    if (u != null)
      loadPage(u, true);
  }

  /**
   * Lays out the page for the given page size and returns the number of pages.
   */
  public int paginate(int pgWidth, int pgHeight) 
  {
    // This leaves m_layoutInfo.bPaginate set. The pane stays in paginated layout until a caller
    // clears it and calls forceLayout, as getNumPages, getPageImage, printPage and
    // removePagination do.
    int nPages = 1;
    if (m_rootView != null) 
    {
      notifyStatusListeners(2, m_props.m_loadedPage);
      m_layoutInfo.clear();
      m_layoutInfo.bPaginate       = true;
      m_layoutInfo.pageHeight      = pgHeight;
      m_layoutInfo.pageWidth       = pgWidth;

      m_props.m_floaters.removeAllElements();
      m_document.resetElements();
      m_rootView.reset();

      Rectangle b = m_rootView.layout(0, 0, pgWidth, m_layoutInfo);
      // Pages are counted by stepping over pageHeight, then one break band, and so on. For
      // example, pageHeight 1000, break 20 and content ending at 2500 give starts of 1000 and
      // 2020, which is 3 pages. Empty content still counts as one page.
      int start = m_layoutInfo.pageHeight;
      int end = start + m_layoutInfo.pageBreakHeight;
      while (start < b.y+b.height) 
      {
        nPages++;
        start = end + m_layoutInfo.pageHeight;
        end = start + m_layoutInfo.pageBreakHeight;
      }
      repaint();
      return nPages;
    }

    return (nPages);
  }

  public void paint(Graphics g) 
  {
    Dimension dim = getSize();
    g.setColor(getBackground());
    g.fillRect(0, 0, dim.width, dim.height);
    if (m_rootView != null) 
    {
      Rectangle alloc = null;
      JViewport jp = getViewport();
      if (jp != null)
        alloc = jp.getViewRect();
       else
        alloc = new Rectangle(0, 0, dim.width, dim.height);
      // Painting is clipped to the viewport's visible rectangle.
      g.setClip(alloc);
      m_rootView.paint(g, alloc);
      Enumeration e = m_props.m_floaters.elements();
      while (e.hasMoreElements()) 
      {
        View v = (View)e.nextElement();
        Rectangle r = v.getBounds();
        if (r != null)
          v.paint(g, r);
      }
      // Focus boxes are painted after the floaters, so they stay visible on top.
      paintFocusBoxes(g, alloc);
    }

    // paint the components added to the HTMLPane
    paintChildren(g);

    // if we are in printing preview mode it is required to draw
    // lines indicating the start of the next page.
    if (m_layoutInfo.bPaginate) 
    {
      // The preview marks both edges of each break band and draws a vertical line at the page
      // width.
      Rectangle b = m_rootView.getBounds();
      int start = m_layoutInfo.pageHeight;
      int end = start + m_layoutInfo.pageBreakHeight;
      int nPage = 1;
      while (start < b.y+b.height) 
      {
        g.setColor(Color.blue);
        g.drawString("Y = " + start, 20, start);
        g.drawLine(0, start, 800, start);
        g.drawString("Y = " + end + " Page " + nPage++, 20, end);
        g.drawLine(0, end, 800, end);
        start = end + m_layoutInfo.pageHeight;
        end = start + m_layoutInfo.pageBreakHeight;
      }
      g.setColor(Color.blue);
      g.drawLine(m_layoutInfo.pageWidth, 0, m_layoutInfo.pageWidth, 2000);
    }
  }

  /**
   * Paints the focus boxes of the views, the floaters and the
   * focused areas of image maps.
   */
  void paintFocusBoxes(Graphics g, Shape alloc) 
  {
    m_rootView.paintFocusBox(g, alloc);
    Enumeration e = m_props.m_floaters.elements();
    while (e.hasMoreElements()) 
    {
      View v = (View)e.nextElement();
      Rectangle r = v.getBounds();
      if (r != null)
        v.paintFocusBox(g, r);
    }

    // draw the focus boxes of image map areas
    Enumeration e1 = m_document.getAnchorsEnumeration();
    while (e1.hasMoreElements()) 
    {
      Element elem = (Element)e1.nextElement();
      if (elem.getType() == 50 && elem.getDrawFocusBox()) 
      {
        // <map name="BACK">
        Element mapElem = m_document.getMapElement(elem);
        if (mapElem != null) 
        {
          // Only an image whose usemap is exactly '#' followed by this map name is found.
          String mapName = (String)mapElem.getAttribute("name"); // name="BACK" 
          if (mapName != null) 
          {
            //Find Image element with mapname specified
            mapName = new StringBuffer("#").append(mapName).toString();
            Element imgElem = m_document.findElement(11, "usemap", mapName);
            if (imgElem != null) 
            {
              View vw = m_rootView.elementToView(imgElem);
              if (vw != null) 
              {
                // area coordinates are relative to the image view
                String shapeName = (String)elem.getAttribute("shape"); // shape="circle"
                String coordinates = (String)elem.getAttribute("coords");
                if (coordinates != null) 
                {
                  Shape s = Utilities.createShape(shapeName, coordinates);
                  if (s != null) 
                  {
                    Rectangle r = s.getBounds();
                    // Area coordinates are shifted by the image view's origin to get pane
                    // coordinates.
                    r.x += vw.getBounds().x;
                    r.y += vw.getBounds().y;
                    Utilities.drawFocusBorder(g, r);
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException 
  {
    // Indices at or past the paginated count end the job.
    if (pageIndex >= m_props.m_printSpecs.m_nPages)
      return Printable.NO_SUCH_PAGE;
    return (renderToPrinter(g, pf, pageIndex));
  }

  /**
   * Renders the header/footer. Currently does not know about content alignment 
   * and image headers and footers.
   */
  void printHeaderFooter(Graphics g, PageFormat pf, int pageIndex) 
  {
    Font oldFont = g.getFont();
    g.setFont(m_props.m_printSpecs.m_font);
    FontMetrics fm = g.getFontMetrics();
    int textHeight = fm.getHeight();
    int width = (int)pf.getImageableWidth();
    int height = (int)pf.getImageableHeight();
    int x = (int)pf.getImageableX();
    int y = (int)pf.getImageableY();
    g.setColor(Color.black);

    // Draw header
    if (m_props.m_printSpecs.m_url != null)
      g.drawString(m_props.m_printSpecs.m_url.toString(), x, y + textHeight);

    // Draw footer. Always display "Page X of X" in the lower left corner,
    // and the date in the lower right corner. The date is displayed
    // only if it will fit without overlapping the "Page X of X"
    String pgInfo = "Page " + (pageIndex + 1) + " of " + m_props.m_printSpecs.m_nPages; 
    g.drawString(pgInfo, x, y + height - textHeight);
    String date = m_props.m_printSpecs.m_date.toString();
    // The date is drawn only if it fits beside the page text with a 2-pixel gap. For example,
    // width 500 with page text 120 wide leaves 380, and a date 200 wide fits.
    int space = width - fm.stringWidth(pgInfo);
    int dateWidth = fm.stringWidth(date);
    if (space > (dateWidth + 2))
      g.drawString(date, x + width - (dateWidth + 2), y + height - textHeight);
    g.setFont(oldFont);
  }

  /**
   * Shows the Print dialog and prints the page.
   */
  public void printPage() 
  {
    printPage(true, true, true, true);
  }

  /**
   * Lays out, paginates and prints the page.
   */
  public void printPage(boolean bShowDialog, boolean bPrintFooterHeader, boolean bUnderLine, boolean bBackground) 
  {
    if (m_bPrinting || m_rootView == null)
      return;

    // The imageable size is truncated to whole points before use.
    double imageableWidth = (int)m_props.m_pageFormat.getImageableWidth();
    double imageableHeight = (int)m_props.m_pageFormat.getImageableHeight();

    // Before performing the paginate operation that 
    // determines the number of pages that need to be 
    // printed, we must layout the views using the specified
    // 'printing view width'.
    layoutViews(m_props.m_printingLayoutWidth);

    // Get the width of the HTMLPane's view. Using this information
    // we can determine the scale factor to apply.
    int pageWidth = m_rootView.getBounds().width;
    // The whole layout width is fitted into the imageable width. For example, imageable 451 by 697
    // with layout width 900 gives a scale of about 0.501. pageHeight then becomes (int)(697 /
    // 0.501...), which is 1390 layout pixels per printed page.
    double scaleFactor = imageableWidth / pageWidth;

    // Now that the scale is known the height of the page 
    // is imageableHeight / scaleFactor.
    int pageHeight = (int)(imageableHeight / scaleFactor);

    // Now we paginate to know the number of pages that 
    // need to be printed.
    int nPages = paginate(pageWidth, pageHeight);

    m_props.m_printSpecs.m_bPrintFooterHeader = bPrintFooterHeader;
    m_props.m_printSpecs.m_nPerPage           = 1;
    m_props.m_printSpecs.m_pageWidth          = pageWidth;
    m_props.m_printSpecs.m_pageHeight         = pageHeight;
    m_props.m_printSpecs.m_pageBreakHeight    = m_layoutInfo.pageBreakHeight;
    m_props.m_printSpecs.m_nPages             = nPages;
    m_props.m_printSpecs.m_pageFormat         = m_props.m_pageFormat;
    m_props.m_printSpecs.m_date               = new Date();
    m_props.m_printSpecs.m_url                = m_props.m_loadedPage;
    m_props.m_printSpecs.bUnderLineLinks      = bUnderLine;
    m_props.m_printSpecs.bDisplayBkgndImage   = bBackground;

    m_props.m_printJob                        = PrinterJob.getPrinterJob();

    // We will name the print job after the URL we are printing.
    String name = "HTMLWindow";
    if (m_props.m_printSpecs.m_url != null)
      name += " - " + m_props.m_printSpecs.m_url.toString();
    m_props.m_printJob.setJobName(name);

    // Set default paper and margins.
    PageFormat pf = (PageFormat)m_props.m_pageFormat.clone();
    Paper pr = pf.getPaper();
    // Paper works in units of 1/72 inch. This altered copy goes only to the Book, so print() gets
    // it as pf for the final clip and the header/footer. The content transform reads
    // m_printSpecs.m_pageFormat instead.
    pr.setImageableArea(8.351999999999999, 8.351999999999999, 595.2959999999999, 744.0479999999999);
    pf.setPaper(pr);

    Book bk = new Book();
    // The book's page count is the one paginate returned.
    bk.append(this, pf, m_props.m_printSpecs.m_nPages);
    m_props.m_printJob.setPageable(bk);

    boolean bPrint = true;
    if (bShowDialog)
      bPrint = m_props.m_printJob.printDialog();
    // When the dialog is cancelled, pagination is undone without printing.
    if (!bPrint) 
    {
      m_layoutInfo.bPaginate = false;
      forceLayout();
      return;
    }

    try 
    {
      m_props.m_printJob.print();
    } 
    catch (Exception e) 
    {
      System.out.println("exception: " + e.getMessage());
      e.printStackTrace();
    } 
    finally 
    {
      // The normal layout is restored even if printing throws.
      m_layoutInfo.bPaginate = false;
      forceLayout();
    }
  }

  /**
   * Each nesting level indents by two more spaces.
   */
  private void printViewTree(View v, int index) 
  {
    String indent = "";
    for (int i = 0; i < index; i++)
      indent += ' ';

    String name = v.getClass().getName();
    toLog(indent + name, 0);
    index += 2;
    int cnt = v.m_children.length;

    for (int i = 0; i < cnt; i++)
      printViewTree(v.m_children[i], index);
  }

  protected void processKeyEvent(KeyEvent e) 
  {
    if (m_rootView == null)
      return;

    if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_TAB) 
    {
      handleTabKey(e);
    } 
    else if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_DOWN) 
    {
      scrollScreen(true);
    } 
    else if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_UP) 
    {
      scrollScreen(false);
    } 
    else if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_HOME && (e.getModifiers() & InputEvent.CTRL_MASK) != 0) 
    {
      scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    } 
    else if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_END && (e.getModifiers() & InputEvent.CTRL_MASK) != 0) 
    {
      scrollRectToVisible( new Rectangle(0, m_rootView.getBounds().y + m_rootView.getBounds().height - 1, 1, 1));
    } 
    else if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER) 
    {
      // Enter follows the focused link, resolved against the document's base URL.
      if (m_props.m_focusElement != null && m_props.m_focusElement.isLink()) 
      {
        URL u = Utilities.getURL(m_document.getBaseURL(), 
                (String)m_props.m_focusElement.getAttribute("href"));
        if (u != null) 
          smartLoadPage(u, true);
      }
      e.consume(); // do not allow focus traversal
    }
  }

  protected void processMouseEvent(MouseEvent evt) 
  {
    // All mouse input is dropped while a page is parsing or when no document exists.
    if (m_document == null || m_bParsing) 
      return;

    super.processMouseEvent(evt);
    int x = evt.getX();
    int y = evt.getY();

    if (evt.getID() == MouseEvent.MOUSE_PRESSED)
      requestFocus();

    if (evt.isPopupTrigger() && m_props.m_loadedPage != null) 
    {
      // The popup appears only if a popup menu is set and every status listener accepts status 8.
      if (notifyStatusListeners(8,  m_props.m_loadedPage) && m_props.m_popup != null)
        m_props.m_popup.show(this, x, y);
    } 
    else if (evt.getID() == MouseEvent.MOUSE_PRESSED && (evt.getModifiers() & InputEvent.BUTTON1_MASK) > 0) 
    {
      if (m_props.m_popup != null && m_props.m_popup.isShowing())
        m_props.m_popup.setVisible(false);
      m_document.unSelectText();
      ModelInfo info = getModelInfo(x, y);

      // Press records the selection start. Release or drag sets the end.
      if (info.m_ev != null && info.m_ev.m_elem != null)
        m_document.m_selectedP0 = info.m_ev.m_elem.m_textbufferPosition;

      // actually clear the old focus element first
      clearFocusElement();

      // Set the new focus element if it is a hypertext link
      if (info.url != null) 
      {
        notifyMouseOverLink(info.url);
        m_props.m_focusElement = info.m_ev.m_elem;
        m_props.m_focusElement.propagateFocus(true);
      }

      repaint();
    } 
    else if (evt.getID() == MouseEvent.MOUSE_RELEASED && (evt.getModifiers() & InputEvent.BUTTON1_MASK) > 0) 
    {
      ModelInfo info = getModelInfo(x, y);

      if (info.m_ev == null)
        return;

      // check whether mouse coordinates are on an image map's hot region
      imageMapHitTest(evt, info);

      if (info.url != null) 
      {
        boolean bLoad = false;
        if (info.url != null)
          bLoad = notifyMousePressedOverLink(info.url);
        // A link in a frame with a target first looks for a frame of that name, which loads it
        // without a history entry. If there is none, the nearest enclosing HTMLPane loads it. If
        // neither exists, the link falls through and loads into this pane.
        if (bLoad && m_props.m_bIsFrame && m_props.m_framesetView != null && info.target != null) 
        {
          // load the link into the frame with the target name
          HTMLPane pane = m_props.m_framesetView.getFrame(info.target);
          if (pane != null) 
          {
            pane.smartLoadPage(info.url, false);
            pane.repaint();
            return;
          } 
          else 
          {
            // there is no frame by this name, so let an
            // enclosing HTMLPane load the link
            for (Container parent = getParent(); parent != null; parent = parent.getParent()) 
            {
              if (parent instanceof HTMLPane) 
              {
                ((HTMLPane)parent).smartLoadPage(info.url, false);
                return;
              }
            }
          }
        }
        // A listener returning false from mousePressedOverLink stops the load.
        if (bLoad)
          smartLoadPage(info.url, true);
      } 
      else if (info.m_ev.m_elem != null && info.m_ev.m_elem.m_textbufferPosition != -1) 
      {
        // An element with a valid text buffer position but no url:
        // complete the selection and repaint the selected text.
        m_document.m_selectedP1 = info.m_ev.m_elem.m_textbufferPosition;

        // if we selected upwards then swap the bounds
        if (m_document.m_selectedP0 > m_document.m_selectedP1) 
        {
          int temp = m_document.m_selectedP1;
          m_document.m_selectedP1 = m_document.m_selectedP0;
          m_document.m_selectedP0 = temp;
        }
        repaint();
      }

      // clear the old focus element 
      clearFocusElement();
    }
  }

  protected void processMouseMotionEvent(MouseEvent evt) 
  {
    if (m_bParsing)
      return;

    super.processMouseMotionEvent(evt);
    ModelInfo info = getModelInfo(evt.getX(), evt.getY());

    // When nothing is under the mouse, the tooltip and cursor are left as they were.
    if (info == null || info.m_ev == null || info.m_ev.m_elem == null || info.m_ev.m_view == null)
      return;

    // check whether mouse coordinates are on an image map's hot region
    imageMapHitTest(evt, info);

    // dragging with the left button selects text: the first element hit
    // sets the start position, later ones the end position.
    boolean bDragging = evt.getID() == MouseEvent.MOUSE_DRAGGED && (evt.getModifiers() & InputEvent.BUTTON1_MASK) > 0;

    if (bDragging && m_document != null && info.m_ev.m_elem.m_textbufferPosition != -1) 
    {
      if (m_document.m_selectedP0 == -1)
        m_document.m_selectedP0 = info.m_ev.m_elem.m_textbufferPosition;
       else
        m_document.m_selectedP1 = info.m_ev.m_elem.m_textbufferPosition;

      if (m_document.isTextSelected())
        repaint();
    }

    // The tooltip is hidden on every move and shown again only over a view with non-blank tip
    // text.
    m_toolTip.hide();
    if (m_preferences.m_bShowToolTip) 
    {
       // show the tool tip text of the view under the mouse
       String tipText = info.m_ev.m_view.getToolTipText();
       if (tipText != null && !Utilities.isBlankSpaces(tipText)) 
       {
         // add the mouse coordinates to the screen 
         // coordinates of the htmlpane to get the screen position of the mouse
         Point p = getLocationOnScreen();
         m_toolTip.text = tipText;
         // The tip sits 15 pixels right of and below the mouse. For example, a pane at screen
         // (200,100) and a mouse at (30,40) place it at (245,155).
         m_toolTip.setLocation(p.x + evt.getX() + 15, p.y + evt.getY() + 15);
         m_toolTip.show();
       }
    }

    if (info.m_ev.m_view.isLink()) 
    {
      if (info.url != null)
        notifyMouseOverLink(info.url);
          
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    else if (info.m_ev.m_elem.getType() == 9) 
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }
    else 
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Reload the page if it is loaded in the pane.
   */
  public void reLoadPage() 
  {
    if (m_props.m_loadedPage != null)
      loadPage(m_props.m_loadedPage, false);
  }

  public void removePagination() 
  {
    m_layoutInfo.bPaginate = false;
    forceLayout();
  }

  /**
   * Renders the page contents onto the given graphics object. 
   */
  void renderPage(Graphics g) 
  {
    // Paint order is root view, child components, then floaters.
    m_rootView.paint(g, g.getClipRect());

    // paint the components added to the HTMLPane
    try 
    {
      // An IllegalArgumentException from a child component is caught, so the floaters and the rest
      // of the page still render.
      paintChildren(g);
    } 
    catch(IllegalArgumentException e) 
    {
      System.out.println("IllegalArgumentException thrown by a Swing component");
      System.out.println("HTMLWindow Recovering...");
    }

    Enumeration e = m_props.m_floaters.elements();
    while (e.hasMoreElements()) 
    {
      View v = (View)e.nextElement();
      Rectangle r = v.getBounds();
      if (r != null)
        v.paint(g, r);
    }
  }

  /**
   * Renders the given page scaled into the imageable area of the printer page.
   */              
  int renderToPrinter(Graphics g, PageFormat pf, int pageIndex) throws PrinterException 
  {
    // Use Graphics2D to have access to transformations
    Graphics2D g2d = (Graphics2D)g;

    // Save a copy of the current graphics object transformation
    AffineTransform origTfm = g2d.getTransform();

    // Reset the original Clip Area
    g.setClip((int)m_props.m_printSpecs.m_pageFormat.getImageableX(), (int)m_props.m_printSpecs.m_pageFormat.getImageableY(),
              (int)m_props.m_printSpecs.m_pageFormat.getImageableWidth(), (int)m_props.m_printSpecs.m_pageFormat.getImageableHeight());

    // Content is drawn only when m_nPerPage is 1, which printPage always sets. Otherwise only the
    // header and footer appear.
    if (m_props.m_printSpecs.m_nPerPage == 1) 
    {
      AffineTransform at = new AffineTransform(origTfm);

      // scale down if the page is larger than the imageable area
      double scaleFactorX = Math.min(1.0, (m_props.m_printSpecs.m_pageFormat.getImageableWidth() / m_rootView.getBounds().width));
      double scaleFactorY = Math.min(1.0, (m_props.m_printSpecs.m_pageFormat.getImageableHeight() / m_props.m_printSpecs.m_pageHeight)); 

      // apply the transformation
      at.scale(scaleFactorX, scaleFactorY);
      g2d.setTransform(at);

      // translate to the region of the layout for this page number
      g2d.translate(((int)m_props.m_printSpecs.m_pageFormat.getImageableX())/scaleFactorX, ((int)m_props.m_printSpecs.m_pageFormat.getImageableY())/scaleFactorY);
      // Page slices are pageHeight + pageBreakHeight apart, and pageIndex counts from zero. For
      // example, height 1390, break 20 and pageIndex 2 move the layout up by 2820.
      int yTranslation = (m_props.m_printSpecs.m_pageHeight + m_props.m_printSpecs.m_pageBreakHeight) * pageIndex;
      g2d.translate(0, -yTranslation);

      // apply the print options
      m_props.m_bUnderLineLinks = m_props.m_printSpecs.bUnderLineLinks; 
      m_props.m_bDisplayBackgroundImage = m_props.m_printSpecs.bDisplayBkgndImage;
    
      // Render the page
      renderPage(g2d);
      m_props.m_bUnderLineLinks = true; //reset back...
      m_props.m_bDisplayBackgroundImage = true;
    } 

    // Restore original graphics object transformation
    g2d.setTransform(origTfm);

    // Reset original clip
    g2d.setClip((int)pf.getImageableX(), (int)pf.getImageableY(), (int)pf.getImageableWidth(), (int)pf.getImageableHeight());

    // Render any header and footnotes 
    if (m_props.m_printSpecs.m_bPrintFooterHeader)
      printHeaderFooter(g, pf, pageIndex);

    return (PAGE_EXISTS);
  }

  /**
   * Scrolls the view by a tenth of the visible height through the
   * HTMLWindow; down if bUp is true, up otherwise.
   */
  private void scrollScreen(boolean bUp) 
  {
    if (m_rootView == null)
      return;
	
    HTMLWindow wnd = getHTMLWindow();
    if (wnd == null)
      return;
	
    JViewport vp = getViewport();
    if (vp != null) 
    {
      // get the current position
      Dimension dim = vp.getExtentSize();
      Point p = vp.getViewPosition();
    
      // get the end Y coordinate of the whole page painted.
      int endY = m_rootView.getBounds().y + m_rootView.getBounds().height;
      // bUp true moves toward larger y, in steps of a tenth of the visible height. For example, an
      // extent of 600 steps 60.
      int increment = dim.height / 10;
      if (bUp && p.y + dim.height < endY) 
      {
        int newY = p.y + increment;
        // If the step passes the page end, the view snaps to the last full screen.
        if (newY > endY)
          newY = endY - dim.height;
       
        wnd.scrollToYPosition(newY);
      } 
      else if (!bUp && p.y > 0) 
      {
        // Upward steps stop at 0.
        int newY = Math.max(0, p.y - increment);
        wnd.scrollToYPosition(newY);
      }
    }
  }

  /**
   * Finds the ancestor that is a HTMLWindow and calls its
   * scrollToPosition method with the given position.
   */              
  private void scrollToPosition(int pos) 
  {
    for (Component parent = getParent(); parent != null; parent = parent.getParent()) 
    {
      if (parent instanceof HTMLWindow) 
      {
        ((HTMLWindow)parent).scrollToPosition(pos);
        return;
      }
    }
  }

  /**
   * Finds the ancestor that is a HTMLWindow and calls its
   * scrollToVisible method with the given text position.
   */              
  private void scrollToVisible(int pos) 
  {
    for(Component parent = getParent(); parent != null; parent = parent.getParent()) 
    {
      if (parent instanceof HTMLWindow) 
      {
        ((HTMLWindow)parent).scrollToVisible(pos);
        return;
      }
    }
  }

  /**
   * If set to true, every frame in the document or
   * page requested will be set to be sizable.
   */
  public void setAlwaysSizableFrames(boolean bSizable) 
  {
    m_preferences.m_bAlwaysSizableFrames = bSizable;
  }

  private void setAnchorFocus(Element anchor) 
  {
    clearFocusElement();
    // A type 50 anchor takes focus itself. Any other anchor passes focus to its first related
    // element, and one without related elements leaves focus cleared.
    if (anchor.getType() == 50) 
    {
      m_props.m_focusElement = anchor;
      anchor.setDrawFocusBox(true);
    } 
    else 
    {
      // set focus to related element (element with visuals)
      Element[] relates = anchor.getRelatedElements();
      if (relates.length > 0) 
      {
        m_props.m_focusElement = relates[0];
        m_props.m_focusElement.setDrawFocusBox(true);
        m_props.m_focusElement.propagateDrawFocusBox(true);
      }
    }
    repaint();
  }

  /**
   * Sets the default font for use when displaying
   * text that has not specified a face or size. 
   */
  public void setDefaultFont(Font f) 
  {
    if (f != null)
      m_props.m_defaultFont = f;
  }

  /**
   * If set to true, then frames will be enabled. If a
   * document does not contain a frameset tag the method
   * has no effect.
   */
  public void setFramesEnabled(boolean bEnable) 
  {
    m_preferences.m_bFramesEnabled = bEnable;
  }

  /**
   * If set to true, then iframes will be enabled. If a
   * document does not contain an iframe tag the method
   * has no effect.
   */
  public void setIFramesEnabled(boolean bEnable) 
  {
    m_preferences.m_bIFramesEnabled = bEnable;
  }

  /**
   * Sets the value for the MARGINWIDTH and MARGINHEIGHT attributes
   * of a frame
   */
  protected void setMargins(int width, int height) 
  {
    m_props.m_marginWidth = width;
    m_props.m_marginHeight = height;
  }

  /**
   * Sets the default PageFormat value used when printing.
   */
  public void setPageFormat(PageFormat pf) 
  {
    if (pf != null)
      m_props.m_pageFormat = pf;
  }

  /**
   * Assigns the pane with the given popup menu that is then used
   * to display the menu upon the users intervention.
   */
  public void setPopupMenu(JPopupMenu menu) 
  {
    // Setting a new popup removes the previous one from the pane first.
    if (m_props.m_popup != null)
      remove(m_props.m_popup);
    m_props.m_popup = menu;
    add(m_props.m_popup);
  }

  /**
   * Sets the width of the layout when printing or printing preview.
   * @param width the desired width, which must be greater than 500 
   */
  public void setPrintingLayoutWidth(int width) throws Exception 
  {
    // Exactly 500 is rejected as well.
    if (width > 500)
      m_props.m_printingLayoutWidth = width;
    else
      throw new Exception("Minimum printing layout width is 500 pixels!");
  }

  /**
   * Sets the progressive display preference.
   */
  public void setProgressiveDisplay(boolean bProgressive) 
  {
    m_preferences.m_bProgressiveDisplay = bProgressive;
  }

  /**
   * Lays out the views for the new width and sizes the pane
   * to the resulting bounds.
   */
  public void setSize(Dimension d) 
  {
    lock();
    if (m_rootView != null) 
    {
      // The pane takes the laid-out content size, not d. The requested height never applies while
      // views exist.
      if (d.width != m_rootView.getBounds().width)
        layoutViews(d.width);
      super.setSize(m_rootView.getBounds().width, m_rootView.getBounds().height);
      unlock();
      return;
    }
    super.setSize(d);
    unlock();
  }

  public void setViewFactory(ViewFactory factory) 
  {
    m_viewFactory = factory;
  }

  /**
   * If the URL points to an anchor in the current document, scrolls
   * to it; otherwise loads the document.
   * @param u The location of the page to load.
   */
  protected synchronized void smartLoadPage(URL u, boolean bAddToHistory) 
  {
    if (m_document != null) 
    {
      // if u contains an anchor tag compare url without it and load page content
      String urlStr = u.toString();
      // A fragment on the page already loaded only scrolls, with no reload and no history entry.
      // For example, "a.html#top" with "a.html" loaded scrolls to "top".
      int idx = urlStr.indexOf("#"); 
      if (idx != -1) 
      {
        String anchorName = urlStr.substring(idx+1);
        urlStr = urlStr.substring(0, idx);
        URL newURL = Utilities.getURL(urlStr);
        if (m_props.m_loadedPage != null && newURL != null && newURL.sameFile(m_props.m_loadedPage)) 
        {
          Element e = m_document.getAnchor(anchorName);
          // An unknown anchor, or one with no text position, falls through to a full load.
          if (e != null && e.m_p0 >= 0) 
          {
            scrollToPosition(e.m_p0);
            return;
          }
        }
      }
    }
    loadPage(u, bAddToHistory);
  }

  /**
   * Interrupts the parsing thread, if any, and resets the cursor.
   */
  public void stop() 
  {
    if (m_parsingThread != null && m_parsingThread.isAlive()) 
    {
      // The thread is only interrupted. m_bParsing and the document are left as they are.
      m_parsingThread.interrupt();
      m_parsingThread = null;
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    notifyStatusListeners(9, m_props.m_loadedPage);
  }

  /**
   * Loads, parses and displays the page in the calling thread.
   */
  public synchronized void syncOpenPage(URL u) throws IOException
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    m_toolTip.hide();
	
    URLConnection con = u.openConnection();
    String contentType = con.getContentType();
    // Status listeners can veto the content type. In that case nothing is parsed and only the
    // cursor is restored.
    if (notifyStatusListeners(6, contentType)) 
    {
      // The return value is not checked. m_document is the new document even after an I/O error.
      beginParsing(con);
      if (m_document != null) 
      {
        Element root = m_document.getRootElement();
        if (root != null) 
        {
          createViews(root);

          m_props.m_loadedPage = m_document.getURL();
          notifyStatusListeners(5, m_props.m_loadedPage);

          scrollRectToVisible(new Rectangle(0, 0, 1, 1));
          // scroll to the anchor named in the URL, if any
          if (m_props.m_loadedPage != null) 
          {
            String urlStr = m_props.m_loadedPage.toString();
            int idx = urlStr.indexOf("#");
            if (idx != -1) 
            {
              Element elem = m_document.getAnchor(urlStr.substring(idx+1));
              if (elem != null && elem.m_p0 >= 0)
                scrollToPosition(elem.m_p0);
            }
          }
          forceLayout();
        }
      }
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Writes an indented line to the view tree log file.
   */
  public static void toLog(String str, int nIndent) 
  {
    if (pwOut == null) 
    {
      try 
      {
        String dir = System.getProperty("user.dir");
        // The log goes to viewtree.log under the working directory and is shared by every pane
        // until closeLog.
        FileOutputStream fOut = new FileOutputStream(new File(dir, "viewtree.log"));
        pwOut = new PrintWriter(fOut);
      } catch(IOException e) 
      {
        e.printStackTrace();
      }
      if (pwOut == null)
        return;
    }
    // A positive nIndent widens the indent before printing, and a negative one narrows it after. A
    // +2 line and a later -2 line therefore bracket their nested lines.
    if (nIndent > 0)
      indent += nIndent;
    String identStr = "";
    for (int i = 0; i < indent; i++)
      identStr += " ";
    pwOut.println(identStr + str);

    if (nIndent < 0)
      indent += nIndent;
  }

  public synchronized void unLoadPage() 
  {
    removeAll();
    m_document = null;
    m_rootView = null;
    m_props.m_floaters.removeAllElements();
    System.gc();
    repaint();
  }

  void unlock() 
  {
    m_busyflag.freeBusyFlag();
  }

  /**
   * Returns the element at the specified location within the document. 
   * @return The element for this location. 
   **/
  public Element viewToModel(int x, int y) 
  {
    ElementViewInfo info = floaterHitTest(x, y);
    if (info != null) 
      return info.m_elem;

    if (m_rootView != null) 
    {
      info = m_rootView.viewToModel(x, y);
      if (info != null)
        return info.m_elem;
    }

    return null;
  }

  class ModelInfo 
  {
    URL url;
    String target;
    ElementViewInfo m_ev;
  }

  /**
    * A tool tip window that is displayed when the user hovers the mouse over
    * a view that provides tooltip text.
    */
  static class ToolTip extends Window 
  {
    private HTMLPane pane;
    String text;

    ToolTip(HTMLPane pane, String text) 
    {
      // A Window needs an owner, so each tooltip creates its own hidden Frame.
      super(new Frame());
      this.pane = pane;
      this.pane = pane;
      this.text = text;
      // text over a yellow background
      setForeground(SystemColor.textText);
      setBackground(Color.yellow);
    }

    public Dimension getPreferredSize() 
    {
      Graphics g = getGraphics();
      // The text gets 2 pixels of padding on each side. For example, text 100 wide and 15 high
      // gives a 104 by 19 window.
      FontMetrics fm = g.getFontMetrics();
      // used when the window is packed to fit the text
      Dimension d = new Dimension(fm.stringWidth(text) + 4, fm.getHeight() + 4);
      g.dispose();
      return d;
    }

    public void paint(Graphics g) 
    {
      Dimension size = getSize();
      FontMetrics fm = g.getFontMetrics();
      // draw rect then
      g.drawRect(0, 0, size.width-1, size.height-1);
      // draw toolTip text
      if (text.length() > 0)
        g.drawString(text, 2, fm.getAscent()+2);
    }

    public void show() 
    {
      // pack makes the window displayable before it asks for the preferred size, so getGraphics
      // there returns a usable object.
      pack();
      super.show();
    }
  }

  /**
   * Opens and parses the page, then hands the rendering to the event thread.
   **/
  class ParsingThread implements Runnable 
  {
    URL url;
    boolean bAddToHistory;
    Reader r;

    ParsingThread(Reader reader, URL baseURL, boolean bAddToHistory) 
    {
      r = reader;
      url = baseURL;
      this.bAddToHistory = bAddToHistory;
    }

    ParsingThread(URL url, boolean bAddToHistory) 
    {
      this.url = url;
      this.bAddToHistory = bAddToHistory;
    }

    public void run() 
    {
      URLConnection con;
      String contentType = "";
      // parse from the reader
      if (r != null) 
      {
        if (beginParsing(r, url)) 
        {
          // For a reader, the base URL is what goes into the history.
          if (bAddToHistory)
            m_props.m_history.add(url);

          // perform the rendering in the event thread
          SwingUtilities.invokeLater(new RenderingThread(r, url));
        }

        // m_bParsing is cleared here, on the parsing thread, so the queued rendering may not have
        // run yet when mouse handling resumes.
        m_bParsing = false;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      } 
      // parse from the url
      else if (url != null) 
      {
        try 
        {
          notifyStatusListeners(0, url);
          con = url.openConnection();
          contentType = con.getContentType();
        } catch(IOException e) 
        {
          System.out.println("Exception : " + e.getMessage());
          m_bParsing = false;
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          notifyStatusListeners(9, url);
          return;
        }

        if (!notifyStatusListeners(6, contentType)) 
        {
          m_bParsing = false;
          return;
        }

        // A server that sends no content type is handled as HTML.
        if (contentType == null)
          contentType = "text/html";
        contentType = contentType.trim();
        // Image types must match exactly, so a type carrying parameters is not treated as an
        // image. The text types use startsWith, so "text/html; charset=..." is accepted.
        if ("image/jpeg".equals(contentType) || "image/gif".equals(contentType) || "image/jpg".equals(contentType)) 
        {
          // The image page is built and laid out on the event thread through invokeLater.
          if (bAddToHistory)
            m_props.m_history.add(url);
          SwingUtilities.invokeLater(new RenderingThread(url));
        } 
        else if (contentType.startsWith("text/html") || contentType.startsWith("text/plain")) 
        {
          if (beginParsing(con)) 
          {
            // In this branch the RenderingThread gets no reader. A null url then selects the
            // parsed document path in its run method, not the image path.
            if (bAddToHistory)
                m_props.m_history.add(url);
              
              // perform the rendering in the event thread
              SwingUtilities.invokeLater(new RenderingThread(null));
          }
        } 
        else 
        {
          // not text/html
          JOptionPane.showMessageDialog(null, "Invalid content type: " + contentType, "Error", JOptionPane.ERROR_MESSAGE);
          notifyStatusListeners(9, m_document != null ? m_document.getURL() : null);
        }

        m_bParsing = false;
    }
  }
  }

  /**
   * Renders the parsed document in the event dispatch thread.
   */
  class RenderingThread implements Runnable 
  {
    URL u;
    Reader r;

    RenderingThread(Reader r, URL u) 
    {
      this.r = r;
      this.u = u;
    }

    RenderingThread(URL u) 
    {
      this.u = u;
    }

    public void run() 
    {
      // image content
      if (r == null && u != null) 
      {
        loadImageContent(u);
        repaint();
        return;
      }

      // parsed document
      if (m_rootView != null)
        m_rootView.flushResources();
      m_rootView = null;
      // The view is scrolled to the top before any anchor in the URL moves it again.
      scrollRectToVisible(new Rectangle(0, 0, 1, 1));

      m_props.m_loadedPage = m_document.getURL();
      // A refresh URL replaces rendering entirely. The new page is loaded synchronously on the
      // event thread, and an IOException restores the cursor and reports status 9.
      if (m_document.m_refreshURL != null) 
      {
        try 
        {
          syncOpenPage(m_document.m_refreshURL);
        } catch(IOException e) 
        {
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          notifyStatusListeners(9, m_props.m_loadedPage);
        }
      } 
      else 
      {
        Element root = m_document.getRootElement();
        if (root != null) 
        {
          createViews(root);
          forceLayout();
        }

        notifyStatusListeners(5, m_props.m_loadedPage);

        // scroll to the anchor named in the URL, if any
        if (m_props.m_loadedPage != null) 
        {
          String urlStr = m_props.m_loadedPage.toString();
          int idx = urlStr.indexOf("#");
          if (idx != -1) 
          {
            Element elem = m_document.getAnchor(urlStr.substring(idx+1));
            if (elem != null && elem.m_p0 >= 0)
              scrollToPosition(elem.m_p0);
          }
        }
      }
      repaint();
    }
  }
}
