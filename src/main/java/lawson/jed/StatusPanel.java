/*
 * AWT panel that places a Toolbar in the center above a one-line status canvas at the bottom. The
 * four-argument constructor hands the server settings to the toolbar and then builds the layout
 * through jbInit; the no-argument constructor does neither, so nothing is added to the panel.
 * setShowToolbar and setServerInfo read the toolbar from the server only while showing is on, and
 * both set its visibility. The nested canvas shares charHeight with its panel: measuring the
 * minimum size stores the font height there, and painting uses it as the text baseline.
 */
package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

import prasad.toolbar11.Toolbar;
import prasad.toolbar11.ToolbarEventListener;

public class StatusPanel extends Panel {
    static class StatusCanvas extends Canvas {
		private StatusPanel statusPanel;
        public StatusCanvas(StatusPanel statusPanel){
            this.statusPanel = statusPanel;
            this.statusPanel = statusPanel; 
            text = "";
        }
        
        /**
         * Clears the whole canvas with the background colour before drawing, and repaints the
         * toolbar each time the status line is painted.
         */
        public void paint(Graphics g) {
            g.setColor(getBackground());
            Dimension d = getSize();
            g.fillRect(0, 0, d.width, d.height);

            if (text != null) {
                g.setColor(getForeground());
                // The baseline sits at charHeight, which is the font height recorded by
                // getMinimumSize, or 8 until layout has asked for a size.
                g.drawString(text, 2, statusPanel.charHeight);
            }
            statusPanel.toolbarPanel.repaint();
        }
        
        public String getStatusMessage() {
            return text;
        }

        String text; //may be null or of 0 length
        public void setStatusMessage(String exMessage) {
            text = exMessage;
        }

        public Dimension getMinimumSize() {
            Dimension minSize = new Dimension();
            minSize.width = 300;
            Font f = getFont(); 
            
            FontMetrics fm = getFontMetrics(f);
            // Side effect: stores the font height on the panel so paint can place the text; the
            // extra 6 pixels pad the line, so a font height of 15 gives a canvas at least 300 wide
            // and 21 high.
            statusPanel.charHeight = fm.getHeight();
            minSize.height = statusPanel.charHeight+6;
            return minSize;
        }
        
        public Dimension getPreferredSize() {
            return getMinimumSize();
        }
    }

    StatusCanvas messagePanel = new StatusCanvas(this);
    BorderLayout borderLayout1 = new BorderLayout();
    String statusText = new String("");
    
    int charHeight = 8;
 
    Toolbar toolbarPanel = new Toolbar();
    boolean debug = false;
	private boolean showToolbar;

    
    //Construct the panel
    public StatusPanel(String host, int port, String cgiprogram, String proxy) {
        // showToolbar is still false at this point, so this only stores the server settings and
        // hides the toolbar; a later setShowToolbar(true) does the read.
        setServerInfo(host, port, cgiprogram, proxy);

        try {
        	  jbInit();
        }
        catch (Exception e) {
           e.printStackTrace();
        }
    }
    
    public StatusPanel()
    {
    }

    public void setShowToolbar(boolean show)
    {
       showToolbar = show;
       if (showToolbar)
           toolbarPanel.readFromServer();
       toolbarPanel.setVisible(showToolbar);
       toolbarPanel.repaint();
    }
    
    public String getStatusMessage() {
        return messagePanel.getStatusMessage();
    }

    public void setStatusMessage(String exMessage) {
        messagePanel.setStatusMessage(exMessage);
        
        // invalidate marks the canvas for relayout before the repaint shows the new text; a null
        // message leaves the canvas blank.
        messagePanel.invalidate();
        messagePanel.repaint();
    }

    public boolean getDebug() {
       return debug;
    }

    public void setDebug(boolean debug) {
       this.debug = debug;
       toolbarPanel.setDebug(debug);
    }

    public Color getStatusForeground() {
        return messagePanel.getForeground();
    }

    public void setStatusForeground(Color c) {
        messagePanel.setForeground(c);
    }

    public Color getStatusBackground() {
        return messagePanel.getBackground();
    }

    public void setStatusBackground(Color c) {
        messagePanel.setBackground(c);
    }

    //Component initialization
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        toolbarPanel.cgiExtension = Lapm.cgiExtension;
        this.add(toolbarPanel, BorderLayout.CENTER);
 
        this.add(messagePanel, BorderLayout.SOUTH);
    }
    
    public void setServerInfo(String host, int port, String cgiProgram, String proxyServer)
    {
       toolbarPanel.setServerInfo(host, port, cgiProgram, proxyServer);
       if (showToolbar)
       {
          toolbarPanel.readFromServer();
          // A toolbar that reports no button rows is collapsed instead of being left expanded.
          if (toolbarPanel.getButtonRows() <= 0)
              toolbarPanel.setExpanded(false);
       }
       toolbarPanel.setVisible(showToolbar);
    }
    
    /**
     * Walks up the container chain and returns the nearest enclosing Frame, or null when the panel
     * is not inside one.
     */
    Frame getParentFrame() {
        Component parent = getParent();
        while (parent != null) {
            if (parent instanceof Frame) {
                return (Frame) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public void addToolBarListener(ToolbarEventListener listener)
    {
       toolbarPanel.addToolbarEventListener(listener);
    }
    
}
