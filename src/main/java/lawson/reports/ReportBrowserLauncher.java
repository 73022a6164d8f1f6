package lawson.reports;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;

import lawson.beans.GlobalInfo;

/**
 * Applet that shows one button; each press opens a ReportViewer built from this page's code base
 * and parameters.
 */
public class ReportBrowserLauncher extends JApplet {

  ReportViewer frame = null;
  javax.swing.JFrame jFrame = null;
  //Global Info
  private GlobalInfo globalInfo = null;
  private boolean authenticated = true;

  //Construct the applet
  public ReportBrowserLauncher() {
  }

  //Initialize the applet
  public void init() {
    // A missing or non-numeric serverPort is only printed, and the remaining settings are still
    // read.
    globalInfo = new GlobalInfo();
    // The report desktop reaches its CGI programs at http://<server host name>/cgi-lawson, so the
    // host name keeps the code base's port when it has one.
    globalInfo.setServerHostName(getCodeBase().getHost() + (getCodeBase().getPort() == -1 ? "" : ":" + getCodeBase().getPort()));
    globalInfo.setBaseURL(getCodeBase());
    try {
      globalInfo.setPort(Integer.parseInt(getParameter("serverPort")));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    globalInfo.setLawsonServerName(getParameter( "lawsonServer" ) );
    globalInfo.setLawsonStartScript(getParameter( "lawsonStartScript" ) );
    globalInfo.setLoginScriptName(getParameter( "loginScriptName" ) );

    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void start() {}

  //Component initialization
  private void jbInit() throws Exception {
    //Create toolbar button and add to applet content pane

    JButton  startBtn = new JButton();
    try {
      // The icon comes from the code-base host. If building the URL throws, the button shows the
      // text "Start" instead.
      String s = "http://".concat(String.valueOf(globalInfo.getServerHostName())).concat(String.valueOf("/lawson/ReportBrowser/dbdef-start.gif"));
      startBtn.setIcon(new ImageIcon(new URL(s)));
    } catch(Exception err) {
      startBtn.setText("Start");
    }
    startBtn.setToolTipText("Start Browser");
    startBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        startBrowser();
      }
    });
    getContentPane().add(startBtn);
    getContentPane().setBackground(Color.white);
  }

  //start Report Browser application
  void startBrowser()
  {
    System.out.println("Out: I am here");
    // Each press builds a new viewer and replaces the reference to the previous one.
    frame = new ReportViewer(this,globalInfo);
  }

  //Get Applet information
  public String getAppletInfo() {
    return "Applet Information";
  }

  //Get parameter info
  public String[][] getParameterInfo() {
    return null;
  }
}
