/*
 * Modal AWT dialog that collects user, password, host, port, base URL and server name, plus static
 * helpers that call login servlets over HTTP. authenticateUser(Frame, ...) builds the dialog once
 * and prefills it from GlobalInfo, or from the applet's document and code base. It then reshows
 * the dialog until the user cancels or both the field checks and the servlet call succeed, and it
 * stores valid entries back into GlobalInfo. Each show() returns after actionPerformed, keyPressed
 * or windowClosing sets command and hides the dialog, and getCommand then tells OK from CANCEL.
 * The three static HTTP methods each split "host:port" from GlobalInfo's server host name and
 * build an http URL with the given servlet path; getStoredLogin also reads the user id and
 * password back from the response.
 */
package lawson.beans;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import com.borland.jbcl.layout.GridBagConstraints2;
import lawson.util.Base64;

public class AuthenticateDialog extends Dialog
	implements ActionListener, KeyListener, Serializable
{

	Panel		 buttonPanel;
	TextField	 user;
    TextField	 password;
    TextField host;
    TextField	 url;
    TextField	 server;
    TextField port;
	Button		 okButton;
	Button		 cancelButton;
	Label 		 userLabel;
	Label 		 passwordLabel;
	Label 		 portLabel;
    Label 	hostLabel;
    Label	urlLabel;
	/**
	 * Not added in the constructor; setMessage adds it to the SOUTH region for non-null text and
	 * removes it for null.
	 */
	Label message;
    Label	serverLabel;
	/**
	 * Set to OK or CANCEL just before the dialog hides; it stays 0, matching neither constant,
	 * until one of the handlers runs.
	 */
	int command;
	public static final int OK 	  	= 1;
	public static final int CANCEL	= 2;

	public AuthenticateDialog(Frame parent)
	{
		this(parent, null);
	}

	public AuthenticateDialog(Frame parent, String title)
	{
		// The true flag makes the dialog modal, so show() and setVisible(true) block the caller
		// until a handler hides the dialog.
		super(parent, title, true);
		setLayout(new BorderLayout(5,5));
		Panel north = new Panel(new GridBagLayout());
		userLabel = new Label("User name:",Label.RIGHT);
		user = new TextField(20);
		passwordLabel = new Label("Password:",Label.RIGHT);
		password = new TextField(20);
		password.setEchoChar('*');

      	hostLabel = new Label("Host name:",Label.RIGHT);
      	host = new TextField(20);
      	portLabel = new Label("Ladb port:",Label.RIGHT);
      	port = new TextField(20);

		urlLabel = new Label("Base URL:",Label.RIGHT);
      	url = new TextField(20);
      	serverLabel = new Label("Server Name:",Label.RIGHT);
      	server = new TextField(20);

		// Labels sit in column 0 and fields in column 1, one row each: user 0, password 1, host 2,
		// port 3, base URL 4, server 5.
		north.add(userLabel,
			new GridBagConstraints2(0,0,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
		north.add(user,
			new GridBagConstraints2(1,0,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
		north.add(passwordLabel,
			new GridBagConstraints2(0,1,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
		north.add(password,
			new GridBagConstraints2(1,1,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
		north.add(hostLabel,
			new GridBagConstraints2(0,2,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
      	north.add(host,
			new GridBagConstraints2(1,2,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
      	north.add(portLabel,
			new GridBagConstraints2(0,3,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
        north.add(port,
			new GridBagConstraints2(1,3,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));

		north.add(urlLabel,
			new GridBagConstraints2(0,4,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
		north.add(url,
			new GridBagConstraints2(1,4,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
		north.add(serverLabel,
			new GridBagConstraints2(0,5,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));
		north.add(server,
			new GridBagConstraints2(1,5,1,1,0,0,GridBagConstraints2.WEST,
			GridBagConstraints2.NONE,new Insets(5,5,5,5), 0, 0));

		add(north, BorderLayout.NORTH);

		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		okButton = new Button("OK");
		okButton.addActionListener(this);
		// Key listeners on the buttons let Enter on a focused button act like a click; see
		// keyPressed.
		okButton.addKeyListener(this);
		buttonPanel.add(okButton);
		cancelButton = new Button("Cancel");
		cancelButton.addActionListener(this);
		cancelButton.addKeyListener(this);
		buttonPanel.add(cancelButton);
		add(buttonPanel,BorderLayout.CENTER);

		message = new Label();

		setSize(300,200);

		// Focus goes to the user field each time the window opens or is reactivated, and closing
		// from the title bar counts as Cancel.
		addWindowListener(
		new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				user.requestFocus();
			}
			public void windowActivated(WindowEvent e)
			{
				user.requestFocus();
			}
			public void windowClosing(WindowEvent e)
			{
				command = CANCEL; setVisible(false);
			}
		}
		);
		user.requestFocus();
	}
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}
	/**
	 * Only the two buttons register this listener, so any source other than cancelButton is the OK
	 * button.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
			command = CANCEL;
		else
			command = OK;
		setVisible(false);
	}
	/**
	 * Only Enter is handled; any other key leaves command unchanged and the dialog open.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if (e.getSource() == cancelButton)
			{
				command = CANCEL;
				setVisible(false);
			}
			else if (e.getSource() == okButton)
			{
				command = OK;
				setVisible(false);
			}
		}
	}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	public int getCommand() {
		return command;
	}
	public String getUser()
	{
		return user.getText();
	}

	/**
	 * Returns the raw text; authenticateUser parses it as an integer.
	 */
	public String getPort()
	{
		return port.getText();
	}
	public void setHost(String value)
	{
		host.setText(value);
	}
	public void setUser(String value)
	{
		user.setText(value);
	}
	public void setPort(String value)
	{
		port.setText(value);
	}
	/**
	 * Recolors the dialog, the button panel, the message label and only the user, password and
	 * port labels.
	 */
	public void setBackground(Color c)
	{
		super.setBackground(c);
		buttonPanel.setBackground(c);
		userLabel.setBackground(c);
		passwordLabel.setBackground(c);
		portLabel.setBackground(c);
		message.setBackground(c);
	}

	public String getUrl()
	{
		return url.getText();
	}
	public String getServer()
	{
		return server.getText();
	}
   	public String getHost()
	{
		return(host.getText());
	}
	public String getPassword()
	{
		return password.getText();
	}
	public void setUrl(String value)
	{
		url.setText(value);
	}
	public void setServer(String value)
	{
		server.setText(value);
	}

	public void setPassword(String value)
	{
		password.setText(value);
	}
	/**
	 * Applies to the user, port, password and URL fields only.
	 */
	public void setTextBgColor(Color c)
	{
		user.setBackground(c);
		port.setBackground(c);
		password.setBackground(c);
		url.setBackground(c);
	}
	public void setTextFgColor(Color c)
	{
		user.setForeground(c);
		password.setForeground(c);
		port.setForeground(c);
		url.setForeground(c);
	}
	public void setButtonFgColor(Color c)
	{
		okButton.setForeground(c);
		cancelButton.setForeground(c);
	}
	public void setButtonBgColor(Color c)
	{
		okButton.setBackground(c);
		cancelButton.setBackground(c);
	}
	public String getMessage()
	{
		return message.getText();
	}
	/**
	 * Adding a component that is already in this container moves it rather than duplicating it, so
	 * repeated non-null calls keep one label in SOUTH; pack() then resizes the dialog for the
	 * label's presence or absence.
	 */
	public void setMessage(String newMessage)
	{
		message.setText(newMessage);
		message.repaint();
		if (newMessage != null) {
			add(message,BorderLayout.SOUTH);
		} else {
			remove(message);
		}
		pack();
	}

	public static boolean authenticateUser(Frame parentFrame, Applet applet,
		GlobalInfo globalInfo, String title, String message, Preferences prefs)
	{
		boolean success = false;
		// True only when a Frame is created here as the owner, so that Frame is disposed once the
		// loop ends.
		boolean ownFrame = false;
		AuthenticateDialog dlg = null;
		do
		{
			// The dialog is built and prefilled only on the first pass; later passes reshow the
			// same dialog with the user's earlier entries and the latest message.
			if (dlg == null)
			{
				if (parentFrame == null)
				{
					parentFrame = new Frame();
					ownFrame = true;
				}
	        	dlg = new AuthenticateDialog(parentFrame, title);
				dlg.setBackground(prefs.getDefaultBgColor());
				dlg.setTextBgColor(prefs.getInputBgColor());
				dlg.setTextFgColor(prefs.getInputFgColor());
				dlg.setButtonFgColor(prefs.getButtonFgColor());
				dlg.setButtonBgColor(prefs.getButtonBgColor());
				dlg.setMessage(message);
				if (applet != null)
				{
					if (globalInfo.getServerHostName() == null)
					{
						// URL.getPort returns -1 when the document base has no explicit port, so
						// 80 is used; for example, host h with no port gives "h:80". Values
						// already in GlobalInfo are kept over the applet's.
						int port = applet.getDocumentBase().getPort();
						if (port == -1)
							port = 80;
						globalInfo.setServerHostName(
							applet.getDocumentBase().getHost() +
							":" + port);
					}
					if (globalInfo.getBaseURL() == null)
						globalInfo.setBaseURL(applet.getCodeBase());
				}
				if (globalInfo.getUserId() != null)
					dlg.setUser(globalInfo.getUserId());
				if (globalInfo.getServerHostName() != null)
					dlg.setHost(globalInfo.getServerHostName());
				if (globalInfo.getBaseURL() != null)
					dlg.setUrl(globalInfo.getBaseURL().toString());
            	// A port of 0 counts as unset and leaves the port field empty.
            	if (globalInfo.getPort() != 0)
              		dlg.setPort(Integer.toString(globalInfo.getPort()));
				if (globalInfo.getLawsonServerName() != null)
					dlg.setServer(globalInfo.getLawsonServerName());
			}

			dlg.pack();
			// Because the dialog is modal, show() blocks here until a handler sets command and
			// hides it.
			dlg.show();

			if (dlg.getCommand() == AuthenticateDialog.OK)
			{
				// success starts true and each failed check clears it. The "if (success)" guards
				// keep only the first failing message among the user, password, port and host
				// checks, but the URL and server checks overwrite the message regardless.
				success = true;
				String user 	 = dlg.getUser();
				String password  = dlg.getPassword();
                String host		 = dlg.getHost();
			    String port      = dlg.getPort();

				if (user != null && user.trim().length() != 0)
					globalInfo.setUserId(user);
				else {
					if (success)
						dlg.setMessage("User missing.");
					success = false;
				}
				if (password != null && password.trim().length() != 0)
					globalInfo.setPasswd(password);
				else {
					if (success)
						dlg.setMessage("Passwd missing.");
					success = false;
				}
				if (port != null && port.trim().length() != 0) {
            		try {
                		// parseInt does not accept surrounding spaces, so " 8080" passes the
                		// trim() emptiness check and then fails here as not an integer.
                		int ladb_port = Integer.parseInt(port);
               			globalInfo.setPort(ladb_port);
            		}
            		catch (NumberFormatException nfe) {
               			if (success)
                  			dlg.setMessage("Ladb Port not an integer.");
               			success = false;
            		}
            	} else {
               		if (success)
                 	 	dlg.setMessage("Ladb Port missing.");
					success = false;
            	}
				// Host, base URL and server are read back only when there is no applet; with an
				// applet they come from the page and any typed changes are ignored.
				if (applet == null)
				{
     				if (host != null && host.trim().length() != 0)
     					globalInfo.setServerHostName(host);
     				else {
  	        			if (success)
	          				dlg.setMessage("Host missing.");
	           			success = false;
     				}
					try
					{
						// An empty or malformed URL makes the URL constructor throw, and the
						// exception text is shown through the message label.
						String urlStr = dlg.getUrl();
						if (urlStr != null)
							globalInfo.setBaseURL((new URL(urlStr)));
					}
					catch (Exception e)
					{
						dlg.setMessage(e.toString());
						success = false;
					}
					String server = dlg.getServer();
					if (server != null && server.length() > 0)
						globalInfo.setLawsonServerName(server);
					else
					{
						dlg.setMessage("Lawson Server missing");
						success = false;
					}
				}
			}
			if (success)
			{
				dlg.setMessage("Authenticating...");
				// Checks the entries against the login script path held in GlobalInfo; a false
				// result keeps the loop going with the dialog reshown.
				success = authenticateUser(globalInfo,
					globalInfo.getLoginScriptName());
				if (! success) {
					dlg.setMessage("Authenticating...Failed");
				}
			}
		} while (dlg.getCommand() == AuthenticateDialog.OK && ! success);
		dlg.dispose();
		if (ownFrame)
			parentFrame.dispose();
		if (dlg.getCommand() == AuthenticateDialog.OK && success)
			return(true);
		return(false);
	}
	/**
	 * Returns true only if a GET on the host and port from GlobalInfo, with the servlet name as
	 * the URL's file part, can be read to the end. Any IOException, including an HTTP error status
	 * from getInputStream, gives false, as does a null servlet name or an empty host.
	 */
	public static boolean authenticateUser(GlobalInfo globalInfo,
		String loginServletName)
	{
		if (loginServletName == null)
			return(false);

		String serverHostName = globalInfo.getServerHostName();
		if (serverHostName == null || serverHostName.length() == 0)
			return(false);
		URL url = null;
		try
		{
			int port = 80;
			String hostname = serverHostName;

       		// see if a port number was also supplied in the host string
       		int colon = serverHostName.indexOf(":");
       		if (colon != -1) {
          		try {
             		// parse the port number
             		String portString = serverHostName.substring(colon+1);
             		// hostname is cut before parseInt runs, so "srv:abc" still connects to srv, on
             		// the default port 80.
             		hostname = hostname.substring(0,colon);
             		port = Integer.parseInt(portString);
          		}
        		catch (Exception e) {
             		// only message out exceptions at present
		     	e.printStackTrace();
        		}
       		}
			url = new URL("http",  hostname, port, loginServletName);
			System.out.println("login URL:" + url);
		}
		catch (MalformedURLException e)
		{
			System.out.println("authenticateUser(GlobalInfo globalInfo)" +
				"Bad url http://" + serverHostName + loginServletName);
			return(false);
		}
		String userId = globalInfo.getUserId();
		String password = globalInfo.getPasswd();
		boolean success = false;
     		URLConnection connection = null;
     		BufferedReader br = null;
		try
		{
			connection = url.openConnection();
			connection.setDoOutput(false);
			connection.setUseCaches(false);
	    		// The Basic header carries the Base64 of "user:password"; when either value is
	    		// null the request goes out without credentials.
	    		if (userId != null && password != null)
				connection.setRequestProperty("Authorization",
					"Basic " + Base64.encode(
             				userId + ":" + password));
			br = new BufferedReader(new InputStreamReader(
		    		connection.getInputStream()));
			String line = null;
			// The body is read and discarded; reaching the end of the stream is what marks
			// success.
			while ((line = br.readLine()) != null)
			{
			}
			success = true;
		}
		catch (IOException e)
		{
      		/* Print the trace only when the server did not ask
         * for credentials.
         */
			if (connection.getHeaderField("WWW-authenticate") == null)
            	e.printStackTrace();
		}
		finally
		{
      		/* Close the BufferedReader
         	*/
         	try
         	{
            		if (br != null)
               			br.close();
         	}
         	catch (IOException x) { }
		}
		return(success);
	}
	/**
	 * Builds the URL the same way as authenticateUser and sends the same optional Basic header. It
	 * also scans the response lines, setting the user id and the password in GlobalInfo from
	 * marked lines, and returns true once the body has been read to the end.
	 */
	public static boolean getStoredLogin(GlobalInfo globalInfo,
		String getLoginServletName)
	{
		if (getLoginServletName == null)
			return(false);

		String serverHostName = globalInfo.getServerHostName();
		if (serverHostName == null || serverHostName.length() == 0)
			return(false);
		URL url = null;
		try
		{
			int port = 80;
			String hostname = serverHostName;

       		// see if a port number was also supplied in the host string
       		int colon = serverHostName.indexOf(":");
       		if (colon != -1) {
          		try {
             		// parse the port number
             		String portString = serverHostName.substring(colon+1);
             		hostname = hostname.substring(0,colon);
             		port = Integer.parseInt(portString);
          		}
        		catch (Exception e) {
             		// only message out exceptions at present
		     	e.printStackTrace();
        		}
       		}
			url = new URL("http",  hostname, port, getLoginServletName);
			System.out.println("login URL:" + url);
		}
		catch (MalformedURLException e)
		{
			System.out.println("authenticateUser(GlobalInfo globalInfo)" +
				"Bad url http://" + serverHostName + getLoginServletName);
			return(false);
		}
		boolean success = false;
     		URLConnection connection = null;
     		BufferedReader br = null;
		String userId = globalInfo.getUserId();
		String password = globalInfo.getPasswd();
		try
		{
			connection = url.openConnection();
			connection.setDoOutput(false);
			connection.setUseCaches(false);
	    		if (userId != null && password != null)
				connection.setRequestProperty("Authorization",
					"Basic " + Base64.encode(
             				userId + ":" + password));
			br = new BufferedReader(new InputStreamReader(
		    		connection.getInputStream()));
			String line = null;
			while ((line = br.readLine()) != null)
			{
				// 15 and 16 are the lengths of "REMOTE_USER is " and "QUERY_STRING is ", so each
				// substring starts right after its marker.
				if (line.indexOf("REMOTE_USER") != -1)
					globalInfo.setUserId(line.substring(
						line.indexOf("REMOTE_USER is ") + 15));
				else if (line.indexOf("QUERY_STRING") != -1)
				{
					String query = line.substring(
						line.indexOf("QUERY_STRING is ") + 16);
					// The value after the marker is Base64-decoded, and the bytes are turned into
					// a String with the platform default charset.
					globalInfo.setPasswd(new String(Base64.decode(
						query)));
				}
			}
			success = true;
		}
		catch (IOException e)
		{
      		/* Print the trace only when the server did not ask
         * for credentials.
         */
			if (connection.getHeaderField("WWW-authenticate") == null)
            	e.printStackTrace();
		}
		finally
		{
      		/* Close the BufferedReader
         	*/
         	try
         	{
            		if (br != null)
               			br.close();
         	}
         	catch (IOException x) { }
		}
		return(success);
	}
	/**
	 * Sends the Base64-encoded password from GlobalInfo as the request body to the servlet. It
	 * returns false without connecting when the servlet name, globalInfo, the password or the host
	 * name is missing.
	 */
	public static boolean setStoredLogin(GlobalInfo globalInfo,
		String setLoginServletName)
	{
		if (setLoginServletName == null || globalInfo == null ||
			globalInfo.getPasswd() == null)
			return(false);

		String serverHostName = globalInfo.getServerHostName();
		if (serverHostName == null || serverHostName.length() == 0)
			return(false);
		URL url = null;
		try
		{
			int port = 80;
			String hostname = serverHostName;

       		// see if a port number was also supplied in the host string
       		int colon = serverHostName.indexOf(":");
       		if (colon != -1) {
          		try {
             		// parse the port number
             		String portString = serverHostName.substring(colon+1);
             		hostname = hostname.substring(0,colon);
             		port = Integer.parseInt(portString);
          		}
        		catch (Exception e) {
             		// only message out exceptions at present
		     	e.printStackTrace();
        		}
       		}
			url = new URL("http",  hostname, port, setLoginServletName);
			System.out.println("login URL:" + url);
		}
		catch (MalformedURLException e)
		{
			System.out.println("authenticateUser(GlobalInfo globalInfo)" +
				"Bad url http://" + serverHostName + setLoginServletName);
			return(false);
		}
		boolean success = false;
     		URLConnection connection = null;
		PrintWriter os = null;
     		BufferedReader br = null;
		globalInfo.getUserId();
		String password = globalInfo.getPasswd();
		try
		{
			connection = url.openConnection();
			// With doOutput set and getOutputStream called, an HTTP connection sends this request
			// as a POST carrying the body.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setAllowUserInteraction(true);
			String encodedPassword = Base64.encode(password);
			connection.setRequestProperty("Content-type",
				"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-length",
				String.valueOf(encodedPassword.length()));
			os = new PrintWriter(connection.getOutputStream());
			os.print(encodedPassword);
			os.flush();
			// Once the body is flushed, os is nulled, so the finally block closes the writer only
			// when an exception came before this line.
			os = null;
			br = new BufferedReader(new InputStreamReader(
		    		connection.getInputStream()));
			String line = null;
			// Response lines are echoed to standard output and not otherwise used.
			while ((line = br.readLine()) != null)
				System.out.println(line);
			br.close();
			br = null;  // so we don't try to close it again
			success = true;
		}
		catch (IOException e)
		{
      		/* Print the trace only when the server did not ask
         * for credentials.
         */
			if (connection.getHeaderField("WWW-authenticate") == null)
            	e.printStackTrace();
		}
		finally
		{
      		/* Close the BufferedReader
         	*/
         	try
         	{
			if (os != null)
				os.close();
            		if (br != null)
               			br.close();
         	}
         	catch (IOException x) { }
		}
		return(success);
	}
}
