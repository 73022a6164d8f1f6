/*
 * Takes server settings from the caller's GlobalInfo or, when none is given, from a properties
 * file, and passes the user and password to UserInfo before building the readers and the desktop.
 * The readers live in static fields, so each new ReportViewer replaces them for the whole class.
 * main takes the properties-file path.
 */
package lawson.reports;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIManager;

import lawson.beans.GlobalInfo;
import lawson.jed.UserInfo;

/**
 * Builds readers for the webrpt and xtra.exe CGI programs on the server host, then opens a
 * centered report desktop holding a Viewer on a new workbook.
 */
public class ReportViewer
{
    boolean packFrame = false;

  //Global Infos
    static String properties = "D://xml/atg/XMLTransaction.properties";

    static WebRptReader webRptReader = null;
    static XMLRptReader xmlRptReader = null;
    static Vector tranData = new Vector();
    private static Properties tranProps = new Properties();
    GlobalInfo globalInfo = new GlobalInfo();



    //Construct the frame
  public ReportViewer(Applet owner, GlobalInfo info) {
    // A read failure is only printed, so getProperty then returns null for every key the file did
    // not supply.
    if (info == null) {
    	FileInputStream in = null;
    	try {
    		in = new FileInputStream (properties);
    		tranProps.load(in);
    	}
    	catch (IOException e) {
        	System.out.println(e);
    	}
    	finally {
    		if (in != null) try { in.close(); } catch (IOException e) {}
    	}
    	globalInfo.setLawsonServerName(tranProps.getProperty("lawson.service.LawsonServer"));
    	// The port key must hold an integer string; otherwise new Integer throws
    	// NumberFormatException and no window opens.
    	Integer port = new Integer (tranProps.getProperty("lawson.java.rmiregsitry.port"));
    	globalInfo.setPort(port);
    	globalInfo.setLawsonStartScript(tranProps.getProperty("lawson.service.StartScript"));
    	globalInfo.setServerHostName(tranProps.getProperty("java.rmi.server.hostname"));
        globalInfo.setLoginScriptName(tranProps.getProperty("cgi-lawson.login"));
        globalInfo.setUserId(tranProps.getProperty("lawson.XML.Transaction.RemoteUser"));
        globalInfo.setPasswd(tranProps.getProperty("lawson.XML.Transaction.RemotePassword"));
    }  else
    	globalInfo = info;

    // A GlobalInfo without a user (the applet's) keeps the built-in account.
    UserInfo.setUserId(globalInfo.getUserId() != null ? globalInfo.getUserId() : "256");
    UserInfo.setPassword(globalInfo.getPasswd() != null ? globalInfo.getPasswd() : "password");
    String urlWebRptName = "http://".concat(String.valueOf(globalInfo.getServerHostName())).concat(
                "/cgi-lawson/webrpt");
    URL webRptURL = null;
    try {
      // MalformedURLException is an IOException, so a bad URL is printed, stays null, and the
      // reader is built with null.
      webRptURL = new URL(urlWebRptName);
    }
    catch (IOException err) {
      System.out.println("Invalid AGS Url: ".concat(String.valueOf(urlWebRptName)));
    }
    webRptReader = new WebRptReader(webRptURL);

    String urlXMLRptName = "http://".concat(String.valueOf(globalInfo.getServerHostName())).concat(
                "/cgi-lawson/xtra.exe");
    URL xmlRptURL = null;
    try {
      xmlRptURL = new URL(urlXMLRptName);
    }
    catch (IOException err) {
      System.out.println("Invalid AGS Url: ".concat(String.valueOf(urlXMLRptName)));
    }
    xmlRptReader = new XMLRptReader(xmlRptURL);

    // The Viewer is an internal frame: the report desktop on these settings is its window.
    Desktop frame = new Desktop(owner, globalInfo);
    frame.desktopPane.add(new Viewer(frame, null, null), new Integer(1));
    //Center the window
    if (packFrame) {
      frame.pack();
    } else {
      frame.validate();
    }
    // On a 1280x1024 screen an 800x600 frame is placed at (240, 212).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // getSize returns a copy, so the clamping below only keeps the location from going negative
    // and never resizes the frame; a frame 1400 wide gets x = 0.
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2,
                      (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);


  }
  //Main method
  public static void main(String[] args) {
    try {
      // A failure to set the Windows look and feel is ignored, and the default look and feel
      // stays.
      UIManager.setLookAndFeel(new WindowsLookAndFeel());
 } catch(Exception e) {}
  new ReportViewer(null, null);
  }

}
