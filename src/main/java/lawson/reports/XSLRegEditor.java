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

import javax.swing.JFrame;
import javax.swing.UIManager;

import lawson.beans.AuthenticateDialog;
import lawson.beans.GlobalInfo;
import lawson.jed.UserInfo;

public class XSLRegEditor {
	/**
	 * Read only when no GlobalInfo is supplied, that is, when run standalone.
	 */
	static String properties = "D://xml/atg/XMLTransaction.properties";
	boolean packFrame = false;
	static XMLRptReader xmlRptReader = null;
	static Vector tranData = new Vector();
	private static Properties tranProps = new Properties();
	GlobalInfo globalInfo  = new GlobalInfo();

	//Construct the application
	public XSLRegEditor(Applet owner, GlobalInfo info) {

		if (info == null) //if null the Transaction is being run as a 
		{	//stand alone application.
			FileInputStream	in	= null;
			try 
			{
				in	= new	FileInputStream(properties);
				// A load failure is only printed; missing keys then come back as null.
				tranProps.load(in);
			}
			catch (IOException e) 
			{
				System.out.println(e);
			}
			finally
			{
				if (in != null)
					try { in.close(); } catch (IOException e) {}
			}

			//load in the Global Info
			globalInfo.setLawsonServerName(tranProps.getProperty("lawson.service.LawsonServer"));
			// The port key must hold a number, or the Integer constructor throws
			// NumberFormatException.
			Integer port = new Integer(tranProps.getProperty("lawson.java.rmiregsitry.port"));			
			globalInfo.setPort(port);
			globalInfo.setLawsonStartScript(tranProps.getProperty("lawson.service.StartScript"));
			globalInfo.setServerHostName(tranProps.getProperty("java.rmi.server.hostname"));
			globalInfo.setLoginScriptName(tranProps.getProperty("cgi-lawson.login"));

			//load in the initial user info.
			globalInfo.setUserId(tranProps.getProperty("lawson.XML.Transaction.RemoteUser"));
			globalInfo.setPasswd(tranProps.getProperty("lawson.XML.Transaction.RemotePassword"));
			// UserInfo is static, so these credentials apply to the whole process.
			UserInfo.setUserId(globalInfo.getUserId());
			UserInfo.setPassword(globalInfo.getPasswd());
		}
		else //the Transaction is being run as an Applet 
		{	//and the globalInfo has already been set.
			globalInfo = info;
			Authenticate();
		}

		//establish the xml Reader
		String urlXMLRptName = ("http://" + globalInfo.getServerHostName() + 
			":" + globalInfo.getPort() + "/cgi-lawson/" +
			 globalInfo.getLawsonServerName());

	    URL xmlRptURL = null;
	    try {
		 	xmlRptURL = new URL(urlXMLRptName);
		}
	    catch (IOException err) 
		{
			System.out.println("Invalid AGS Url: " + urlXMLRptName);
		}

		xmlRptReader = new XMLRptReader(xmlRptURL);

		//Validate frames that have preset sizes
		//Pack frames that have useful preferred size info, e.g. from their layout
		RegEditor frame = new RegEditor(this);
		// packFrame is false, so the frame keeps the size RegEditor gave it and is only validated.
		if (packFrame) {
			frame.pack();
		}
		else {
			frame.validate();
		}
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		// Clamping keeps the centered position from going negative; a 1024-wide screen and an
		// 800-wide frame put x at 112.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setVisible(true);
	}

	//Main method
	public static void main(String[] args) {
		try	{
			// A look-and-feel failure is ignored and the default look stays.
			UIManager.setLookAndFeel(new WindowsLookAndFeel());
		}catch(Exception e) {}
		new	XSLRegEditor(null, null);
	}

	public void Authenticate() {
		//open the dialog box for remote login, when authenticated
		//go on to the main screen and set the userInfo variables.
		AuthenticateDialog frame = new AuthenticateDialog(new JFrame(),"Lawson Insight II - XSL StyleSheet Registry Login");
		// Sized to its fields and buttons.
		frame.pack();
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setVisible(true);
		frame.setModal(true);

		// Command 2 ends the process; any other value copies the entered user and password into
		// UserInfo.
		if (frame.getCommand() != AuthenticateDialog.CANCEL)
		{
			UserInfo.setUserId(frame.getUser());
			UserInfo.setPassword(frame.getPassword());
			//user got authenticated so reset user id and password
		}
		else
		{
			System.exit(0);//since no valid user got established.
		}
	} 
}
