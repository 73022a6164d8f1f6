/*
 * Applet that collects the code base host and URL, the serverPort number and the Lawson server,
 * start script and login script parameters into a GlobalInfo, then shows a single start button.
 * Clicking the button opens an XSLRegEditor built from this applet and that GlobalInfo. init must
 * fill globalInfo before jbInit runs, because jbInit builds the button icon address from the
 * stored host name.
 */
package lawson.reports;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import lawson.beans.GlobalInfo;

/**
 * This class simply launches the XSLRegistry application
 */

public class XSLRegistryLauncher extends JApplet {

  XSLRegEditor frame = null;
  JFrame jFrame = null;

  private GlobalInfo globalInfo = null;
  private boolean authenticated = true;

  /**Initialize the applet*/
  public void init() {
     globalInfo = new GlobalInfo();
     globalInfo.setServerHostName(getCodeBase().getHost());
     globalInfo.setBaseURL(getCodeBase());
     try {
       // If serverPort is missing or not a number, parseInt throws, the trace is printed, setPort
       // is skipped and init carries on.
       globalInfo.setPort(Integer.parseInt(this.getParameter("serverPort")));
     } catch (Exception e) {
       e.printStackTrace();
     }

     globalInfo.setLawsonServerName(getParameter("lawsonServer"));
     globalInfo.setLawsonStartScript(getParameter("lawsonStartScript"));
     globalInfo.setLoginScriptName(getParameter("loginScriptName"));

    try {
        jbInit();
    } catch(Exception e) {
        e.printStackTrace();
    }
    try {
      // The look and feel is set after jbInit has built the button, so updateComponentTreeUI must
      // follow to restyle components that already exist.
      UIManager.setLookAndFeel(new WindowsLookAndFeel());
    }
    catch(Exception ex) {
            ex.printStackTrace();
    }

    SwingUtilities.updateComponentTreeUI(this);
    repaint();

  }

  /**Start the applet*/
  public void start() {
  }

  /**Initialize the layout*/
  private void jbInit() throws Exception {

      JButton startBtn = new JButton();
      try {
        // The icon is fetched from the same host the applet came from, under a fixed path.
        String icon = "http://"+globalInfo.getServerHostName()+
                      "/lawson/ReportBrowser/dbdef-start.gif";

        startBtn.setIcon(new ImageIcon(new URL(icon)));
      } catch (Exception err) {
        // Only an exception thrown while building the URL or icon falls back to a plain text
        // label.
        startBtn.setText("Start");
      }
      startBtn.setToolTipText("Start Browser");

      startBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          startBrowser();
        }
      });
      getContentPane().add(startBtn);
      getContentPane().setBackground(Color.white);

  }


  void startBrowser() {

     // Each click builds a new editor and replaces the previous reference held in frame.
     frame = new XSLRegEditor(this, globalInfo);

  }


  /**Get Applet information*/
  public String getAppletInfo() {
    return "Applet Information";
  }

  /**Get parameter info*/
  public String[][] getParameterInfo() {
   return null;
  }

}
