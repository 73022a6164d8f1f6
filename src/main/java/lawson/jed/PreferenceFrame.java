package lawson.jed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/** Main interface for user preferences.
 *  The PreferenceFrame class is a window for loading, editing and
 *  saving user preference files.
 */
public class PreferenceFrame extends Frame implements ActionListener
{
	/** A FileDialog for selecting a preferences file name when reading
	 *  or saving preferences.
	 */
	static class FileDialog extends Dialog implements ItemListener, ActionListener
	{
		private PreferenceFrame prefFrame;

		/** Label with the directory name */
		Label dirLabel;

		/** List of possible files to choose from */
		List fileList;

		/** Text entry field with the complete file name */
		TextField nameField;

		/**	Button to signify the user has selected a file */
		Button okButton;

		/** Button to cancel the selection process	*/
		Button cancelButton;

		/** Label for printing status messages		 */
		Label messageLabel;

		/** URL of the program that writes a directory listing  */
		URL dirlistURL;

		/** Print debugging info for the Panel 		*/
		boolean debug;

		/**
		 * FileDialog Constructor.
		 * @param prefFrame parent PreferenceFrame whose button font is used.
		 * @param parent parent frame
		 * @param modal modality specifier
		 * @param dirlistURL URL of the directory listing program.
     */

		@SuppressWarnings("deprecation")
		public FileDialog(PreferenceFrame prefFrame, Frame parent, boolean modal, URL dirlistURL)
		{
			super(parent,modal);
			this.prefFrame = prefFrame;
			this.prefFrame = prefFrame;
			this.dirlistURL = dirlistURL;

			GridBagLayout layout = new GridBagLayout();
			setLayout(layout);
			GridBagConstraints c = new GridBagConstraints();
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weighty = 0.0;
			c.weighty = 0.0;
			c.insets = new Insets(4,4,4,4);

			// set up the directory label
			dirLabel = new Label("");
			dirLabel.setFont(new Font("SansSerif",Font.PLAIN,12));
			c.gridx = 0; c.gridy = 0; c.fill = GridBagConstraints.HORIZONTAL;
			add(dirLabel,c);

			// now set up the file list
			fileList = new List();
			fileList.setMultipleMode(false);
			fileList.setBackground(Color.white);
			fileList.addItemListener(this);

			// Only the file list takes extra space when the dialog is resized.
			c.gridy++; c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0; c.weighty = 1.0;
			add(fileList,c);

			// set up the name text field
			nameField = new TextField();
			nameField.setBackground(Color.white);
			c.gridy++; c.weightx = 0.0;
			c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
			add(nameField,c);

			// set up the pane of buttons
			Panel p = new Panel();
			// A 2x2 grid holds OK, Cancel and the message label; the fourth cell stays empty.
			p.setLayout(new GridLayout(2,2,10,0));
			okButton = new Button("OK");
			okButton.addActionListener(this);
			okButton.setFont(prefFrame.buttonFont);
			p.add(okButton);

			cancelButton = new Button("Cancel");
			cancelButton.addActionListener(this);
			cancelButton.setFont(prefFrame.buttonFont);
			p.add(cancelButton);

			// The blank text gives the label a preferred width when the dialog is packed, so later
			// messages have room.
			messageLabel = new Label("                              ");
			messageLabel.setForeground(Color.red);
			p.add(messageLabel);

			c.gridy++; c.fill = GridBagConstraints.BOTH;
			add(p,c);
		}

		/**
		 * Exact, case-sensitive match against the listed names.
		 */
		public boolean fileInList(String filename)
		{
			for (int i = 0; i < fileList.getItemCount(); i++)
			{
				if (fileList.getItem(i).equals(filename))
				{
					return true;
				}
			}
			return false;
		}

		/** Return the file name from the text entry box. */
		public String getFileName()
		{
			return nameField.getText();
		}

		/** Set the default file name for the dialog box. */
		public void setFileName(String filename)
		{
			nameField.setText(filename);
			// Clears the old selection, then selects the first item equal to filename. A null name
			// matches no item.
			if (fileList.getSelectedIndex() >= 0)
			{
				fileList.deselect(fileList.getSelectedIndex());
			}
			for (int i = 0; i < fileList.getItemCount(); i++)
			{
				if (fileList.getItem(i).equals(filename))
				{
					fileList.select(i);
					break;
				}
			}
		}

		/** Set the message status label */
		public void setMessage(String message)
		{
			messageLabel.setText(message);
		}

		/** Read the contents of a directory */
		public boolean readDirectory(String dirName, String filterPat)
		{
			// Returns false only for a missing directory or URL. A failed request still returns
			// true, leaving the list empty.
			if (dirName == null || dirlistURL == null)
			{
				return false;
			}
			URL url = dirlistURL;
			dirLabel.setText("Directory: " + dirName);
			// The list and name are cleared before the request, so a failed listing never shows
			// stale entries.
			fileList.removeAll();
			nameField.setText("");
			StringBuffer buf = new StringBuffer();
			buf.append("dir=");
			buf.append(URLEncoder.encode(dirName));
			if (filterPat != null)
			{
				buf.append("&filter=");
				buf.append(URLEncoder.encode(filterPat));
			}
			fileList.removeAll();
			ReadDirectoryProcessLine process = new ReadDirectoryProcessLine(messageLabel,
				fileList);
			process.setDebug(getDebug());
			prefFrame.callCGI(url,buf.toString(),process);
			return true;
		}

		/** Respond to item events */
		public void itemStateChanged(ItemEvent e)
		{
			try
			{
				// only handle select events
				if ( e.getStateChange() == ItemEvent.SELECTED &&
					fileList.getSelectedIndex() >= 0)
				{
					nameField.setText(fileList.getSelectedItem());
				}
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				// there was an error while fetching the selected item
			}
		}

		/** Handle button events */
		public void actionPerformed(ActionEvent e)
		{
			// Cancel clears the name, so callers see an empty string and do nothing. OK leaves the
			// typed or selected name in place.
			if (e.getActionCommand().equals("Cancel"))
			{
				nameField.setText("");
			}
			setVisible(false);
		}

		/** Return debugging flag. */
		public boolean getDebug()
		{
			return debug;
		}

		/** Set debugging flag. */
		public void setDebug(boolean b)
		{
			debug = b;
		}
	}
	// ------------end of interior class FileDialog ----------

	/** A modal dialog box displaying a prompt for overwriting a
	 *  preference file when an existing file was selected for
	 *  saving.
	 */
	static class SaveDialog extends Dialog implements ActionListener
	{
		private PreferenceFrame prefFrame;

		/**	OK button to signify the user has selected a file */
		Button okButton;

		/** Cancel button to cancel the selection process	*/
		Button cancelButton;

		/** Message telling the user about overwriting a file */
		Label message;

		/** Boolean flag for overwriting an existing file. */
		boolean overwriteOK;

		/** Print debug messages to the console */
		boolean debug;

		/** Constructor for modal Overwrite dialog box. */
		public SaveDialog(PreferenceFrame prefFrame, Frame parent){
			// Modal, so show() blocks until a button hides the dialog.
			super(parent,"Overwrite file?",true);
			this.prefFrame = prefFrame;
			this.prefFrame = prefFrame;
			overwriteOK = false;
			setLayout(new BorderLayout());
			message = new Label("Overwrite existing preference file?");
			message.setFont(new Font("Serif",Font.PLAIN,14));
			add("Center",message);
			Panel p = new Panel();
			add("South",p);
			p.setLayout(new GridLayout(1,2,10,0));
			Font f = new Font("SansSerif",Font.BOLD,12);
			okButton = new Button("Overwrite");
			okButton.setFont(f);
			okButton.addActionListener(this);
			p.add(okButton);
			cancelButton = new Button("Cancel");
			cancelButton.setFont(f);
			cancelButton.addActionListener(this);
			p.add(cancelButton);
		}
		/** Return a boolean reflecting the choice made by the user. */
		public boolean getOverwriteOK()
		{
			return overwriteOK;
		}
		/** Handle events. */
		public void actionPerformed(ActionEvent e)
		{
			// Only the Overwrite button sets the flag. Any other source clears it, so each showing
			// starts from the last button pressed.
			if (e.getSource() == okButton)
			{
				overwriteOK = true;
			}
			else
			{
				overwriteOK = false;
			}
			setVisible(false);
		}
		/** Return debugging flag. */
		public boolean getDebug()
		{
			return debug;
		}

		/** Set debugging flag. */
		public void setDebug(boolean b)
		{
			debug = b;
		}
	}
	// ------------end of interior class SaveDialog ----------

	/** Path for the cgi-lawson directory listing cgi program */
	String dirlistPath = "/cgi-lawson/secdirlist";

	/** URL for the dynamic program to list files in a directory */
	URL dirlistURL;

	/** Path for the cgi-lawson preference writing program */
	String prefsavePath = "/cgi-lawson/prefsave";

	/** URL for the dynamic program to write preferences in a directory */
	URL prefsaveURL;

	/** Base directory for finding the JED templates */
	String baseDir;

	/** Directory for finding the user preferences */
	String prefDir;

	/** Directory for finding background images */
	String imageDir;

	/** Last user preference file used */
	String prefFile;

	/* The color of the buttons */
	Color buttonColor;

	/** The panel with editing panes for all the UI preferences */
	PreferenceEditor prefEditor;

	/** Button to load default preference */
	Button loadDefaultButton;

	/** Button to load a user preference */
	Button loadButton;

	/** Button to save a user preference */
	Button saveButton;

	/** Panel of buttons to control loading and saving of preference files */
	Panel buttonPanel;

	/** Panel with buttons for dialog boxes */
	Panel dialogButtonPanel;

	/** Font for the buttons  */
	Font buttonFont = new Font("SansSerif",Font.BOLD,12);
	/** Dialog box for listing files in a directory */
	FileDialog fileDialog;

	/** Dialog box for returning the user to his/her scene */
	Dialog messageDialog;

	/** Dialog box for confirming the overwriting of preference files */
	SaveDialog saveDialog;

	/** Label for showing status messages */
	Label statusMessage;

	/** Applet within which the JED GUI runs. */
	Applet applet;

	/** Image panel for loading and caching images */
	Panel imagePanel;

	/** URL pointing to the base directory of the program. */
	URL baseUrl;

	/** Variable to hold the value of the debugging flag. */
	boolean debug;

	/** Construct a new instance of the user preference panel */
	public PreferenceFrame(Applet a, URL baseUrl)
	{
		// Order matters: imagePanel must exist before init() reads images, setBaseUrl must run
		// before initLayout builds the CGI URLs from baseUrl, and initLayout must run before init,
		// which needs dirlistURL and prefEditor.
		super();
		applet = a;
		// necessary for imagePanel
		imagePanel = new Panel();
		setBaseUrl(baseUrl);
		initLayout();
		init();
	}

	/** Set the base URL for finding the other pieces of HTML */
	public void setBaseUrl(URL baseUrl)
	{
		this.baseUrl = baseUrl;
		// baseDir always ends in '/' unless the URL path is empty. For example, "/lawson/jed"
		// becomes "/lawson/jed/".
		baseDir = this.baseUrl.getFile();
		int i = baseDir.length();
		if (i > 0 && baseDir.charAt(i-1) != '/')
		{
			baseDir = baseDir + '/';
		}
		String userid = UserInfo.getUserId();
		// Login is attempted only when no user id is known. The id is read again afterwards, and
		// if it is still blank the shared "default" directory is used.
		if (userid == null || userid.trim().length() == 0)
		{
			Lapm.userLogin(this,this.baseUrl.getHost(),this.baseUrl.getPort());
		}
		userid = UserInfo.getUserId();
		if (userid == null || userid.trim().length() == 0)
		{
			userid = "default";
		}
		// Example: user id "abc" with baseDir "/lawson/jed/" gives prefDir
		// "/lawson/jed/prefs/abc/". Background images are looked up in baseDir itself.
		prefDir = baseDir + "prefs/" + userid + "/";
		imageDir = baseDir;
	}

	/** Lay out GUI objects */
	public void initLayout()
	{
		setLayout(new BorderLayout(0,10));

		// create path objects for the directory listing and resource fetching routines
		try
		{
			// If URL creation fails, the field stays null. readDirectory then returns false and
			// savePrefFile reports an invalid URL.
			dirlistPath = Lapm.addCgiExtension(dirlistPath,JedFrame.cgiExtension);
			dirlistURL = new URL(baseUrl.getProtocol(),JedFrame.serverHost,JedFrame.serverPort,dirlistPath);
		}
		catch (MalformedURLException ex)
		{
			System.out.println("Invalid dirlist path: " + dirlistPath);
		}
		try
		{
			prefsavePath = Lapm.addCgiExtension(prefsavePath,JedFrame.cgiExtension);
			prefsaveURL = new URL(baseUrl.getProtocol(),JedFrame.serverHost,JedFrame.serverPort,prefsavePath);
		}
		catch (MalformedURLException ex)
		{
			System.out.println("Invalid prefsave path: " + prefsavePath);
		}

		// top button panel
		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,0));
		loadDefaultButton = new Button("Load Default Preferences");
		loadDefaultButton.addActionListener(this);
		loadDefaultButton.setBackground(buttonColor);
		loadDefaultButton.setFont(buttonFont);
		buttonPanel.add(loadDefaultButton);
		loadButton = new Button("Load User Preferences");
		loadButton.addActionListener(this);
		loadButton.setBackground(buttonColor);
		loadButton.setFont(buttonFont);
		buttonPanel.add(loadButton);
		saveButton = new Button("Save Preferences");
		saveButton.addActionListener(this);
		saveButton.setBackground(buttonColor);
		saveButton.setFont(buttonFont);
		buttonPanel.add(saveButton);
		add("North",buttonPanel);

		// center preference input panes
		prefEditor = new PreferenceEditor();
		add("Center",prefEditor);

		// set up modal dialog boxes

		// message dialog box to return the user to the main scene
		messageDialog = new Dialog(this,true);
		// Modal with one Continue button, which only hides it. showMessage reuses it for every
		// message.
		messageDialog.setLayout(new BorderLayout());
		statusMessage = new Label("",Label.CENTER);
		statusMessage.setFont(new Font("Serif",Font.PLAIN,14));
		messageDialog.add("North",statusMessage);
		Panel p2 = new Panel();
		Button b2 = new Button("Continue");
		b2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
					messageDialog.setVisible(false);
			}
		});
		p2.add(b2);
		messageDialog.add("South",p2);
	}

	/** Actually read the directory contents and files. */
	public void init()
	{
		// Created here rather than in initLayout, and only after dirlistURL is set, because the
		// dialog keeps the URL it is given. Its constructor also reads buttonFont from this frame.
		fileDialog = new FileDialog(this,this,true,dirlistURL);
		fileDialog.setDebug(getDebug());

        // read in all the background images and load them into the editing pane
		Hashtable imageTable;
		if ((imageTable = readImages(imageDir)) != null)
		{
			// Each image is offered both as a background and as a logo under the same key.
			Enumeration e = imageTable.keys();
			while(e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				Image image = (Image)imageTable.get(key);
				if (image != null)
				{
					prefEditor.addBackgroundImage(key,image);
					prefEditor.addLogoImage(key,image);
				}
			}
		}
		else
		{
			showMessage("No background images were found in: " + imageDir,false);
		}
	}

	/** Call a CGI program in the usual manner. */
	void callCGI(URL url, String dataString, ProcessLineInterface process)
	{
		BufferedReader br = null;
		PrintWriter pw = null;
		// Only a non-empty dataString opens the connection for output, which for an HTTP URL makes
		// the request a POST; otherwise no body is sent.
		boolean postMethod = (dataString != null && dataString.length() > 0);

		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			URLConnection connection = url.openConnection();
			connection.setDoOutput(postMethod);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setAllowUserInteraction(true);
			String authcookie = UserInfo.getAuthCookie();
            if (authcookie != null)
			{
				connection.setRequestProperty("Authorization",authcookie);
			}
			connection.setRequestProperty("Content-type",
 				"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-length",
 				String.valueOf(dataString.length()));
			if (debug) System.out.println("CGI-REQUEST:" + dataString);
			// The body is written and the writer closed before getInputStream is called, so the
			// request is complete before the response is read.
			if (postMethod)
			{
				pw = new PrintWriter(connection.getOutputStream());
				pw.print(dataString);
				pw.flush();
				pw.close();
				pw = null;
			}
			// Each response line goes to process in arrival order. An IOException ends the read
			// with no message, and lines already handled stay handled.
			br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			String line;
            while ((line = br.readLine()) != null)
			{
				process.processLine(line);
			}
            br.close();
			br = null;
        } catch (MalformedURLException ex)
		{
            showMessage("Invalid URL[" + url + "] for CGI program",true);
        } catch (IOException ex)
		{
        } finally
		{
			try
			{
				if (br != null) br.close();
				if (pw != null) pw.close();
			}
			catch (IOException e2) { }
			// Runs on every path, so the wait cursor never outlives the call.
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/** Read in a list of image files for use as background images */
	Hashtable readImages(String imageDir)
	{
		URL url = dirlistURL;
		StringBuffer buf = new StringBuffer();
		Hashtable imageTable;
		buf.append("dir=");
		buf.append(URLEncoder.encode(imageDir));
		// "pat" is sent twice, so the listing is asked for both .gif and .jpg files.
		buf.append("&pat=.gif&pat=.jpg");
		imageTable = new Hashtable();
		ReadImageProcessLine process = new ReadImageProcessLine(
					applet,imagePanel,baseUrl.getProtocol(),imageDir,imageTable,null);
		process.setDebug(getDebug());
		callCGI(url,buf.toString(),process);
		return imageTable;
	}

	/** Display a dialog box for user intervention */
	void showMessage(String msg,boolean errorFlag)
	{
		statusMessage.setText(msg);
		if (errorFlag)
		{
			messageDialog.setTitle("Preference Error");
		}
		else
		{
			messageDialog.setTitle("Preference Status");
		}
		messageDialog.pack();
		// The dialog's top-left corner goes to the centre of this frame. For example, a frame at
		// (100,50) of size 400x300 places it at (300,200).
		messageDialog.setLocation(getLocation().x + getSize().width/2,
				getLocation().y + getSize().height/2);
		// The dialog is modal, so this blocks until Continue hides it.
		messageDialog.show();
	}

	/**
	 * Public API for getting a user preference file.
	 */
	public Preferences getUserPreference()
    {
        // list the files in the preference directory
        fileDialog.messageLabel.setText("");
        if (!fileDialog.readDirectory(prefDir,null))
        {
            showMessage("Error reading preference directory.",true);
        }
        fileDialog.setFileName(null);
        fileDialog.setTitle("Load User Preference File");
        fileDialog.setLocation(getLocation().x + getSize().width/2, getLocation().y + getSize().height/2);
        fileDialog.pack();
        fileDialog.show();
        String filename = fileDialog.getFileName();
        if (filename != null && filename.length() > 0)
        {
            prefFile = filename;
            loadPrefFile(prefDir,filename);
            return getPreferences();
        }
		return null;
	}

	/** Handle button presses */
	public void actionPerformed(ActionEvent e)
	{
		String filename;
		Preferences pref;
		if (e.getSource() == loadDefaultButton)
		{
			// handle the load preference by loading the default preferences
			// specified either in the applet parameters, or in the
			// jedrc file in the user's home directory
			fileDialog.messageLabel.setText("");
			fileDialog.dirLabel.setText("List: Default Preferences");
			fileDialog.fileList.removeAll();
			fileDialog.nameField.setText("");
			String list = null;
			if (applet != null)
			{
				list = applet.getParameter("preferences");
			}
			else
			{
				// Without an applet, the defaults come from "jedrc" in the user's home directory.
				// It is layered over the system properties and then installed as the system
				// properties.
				String filebase = System.getProperty("user.home")
								+ File.separator + "jedrc";
				Properties jedProps = new Properties(System.getProperties());
				BufferedInputStream in = null;
				try
				{
					in = new BufferedInputStream(new FileInputStream(filebase));
					jedProps.load(in);
					System.setProperties(jedProps);
					list = System.getProperty("jed.preferences");
				}
				catch (FileNotFoundException ex)
				{
					fileDialog.setMessage(
						"Could not open NED properties file: " + filebase);
				}
				catch (IOException ex)
				{
					fileDialog.setMessage(
						"Could not read NED properties file: " + filebase);
				}
				finally
				{
					if (in != null) try { in.close(); } catch (IOException e2) { }
				}
			}
			if (list != null)
			{
				// A comma-separated list such as "a.prefs,b.prefs" adds two entries. Empty tokens
				// like ",," are skipped by StringTokenizer. jedrc names local files, whose
				// copies on the server are in baseDir under their file names.
				StringTokenizer st = new StringTokenizer(list,",");
				String elem;
				while (st.hasMoreTokens())
				{
					elem = st.nextToken();
					if (elem != null) { fileDialog.fileList.addItem(applet != null ? elem : new File(elem).getName()); }
				}
			}
			fileDialog.setFileName(null);
			fileDialog.setTitle("Load Default Preference File");
			fileDialog.setLocation(getLocation().x + getSize().width/2, getLocation().y + getSize().height/2);
			fileDialog.pack();
			fileDialog.show();
			filename = fileDialog.getFileName();
			if (filename != null && filename.length() > 0)
			{
				prefFile = filename;
				// Default preference files are read from baseDir, user files from prefDir.
				loadPrefFile(baseDir,filename);
				return;
			}
		}
		else if (e.getSource() == loadButton)
		{
			// list the files in the preference directory
			fileDialog.messageLabel.setText("");
			if (!fileDialog.readDirectory(prefDir,null))
			{
				showMessage("Error reading preference directory.",true);
			}
			fileDialog.setFileName(null);
			fileDialog.setTitle("Load User Preference File");
			fileDialog.setLocation(getLocation().x + getSize().width/2, getLocation().y + getSize().height/2);
			fileDialog.pack();
			fileDialog.show();
			filename = fileDialog.getFileName();
			if (filename != null && filename.length() > 0)
			{
				prefFile = filename;
				loadPrefFile(prefDir,filename);
				return;
			}
		}
		else if (e.getSource() == saveButton)
		{
			// write out the preference from the current editing panes
			fileDialog.messageLabel.setText("");
			pref = prefEditor.getPreferences();
			// Saving is refused until a preference name is set, since it is always written as
			// jed.prefname.
			if (pref.prefName == null || pref.prefName.length() == 0)
			{
				showMessage("You must specify a preference name in the form below",true);
				return;
			}
			if (!fileDialog.readDirectory(prefDir,null))
			{
				showMessage("Error reading preference directory.",true);
			}
			// Preselects the last file loaded or saved, if it appears in the listing just read.
			fileDialog.setFileName(prefFile);
			fileDialog.setTitle("Save Preference File");
			fileDialog.pack();
			fileDialog.setLocation(getLocation().x + getSize().width/2,
					getLocation().y + getSize().height/2);
			fileDialog.show();
			filename = fileDialog.getFileName();
			if (filename != null && filename.length() > 0)
			{
				// Confirmation is asked for only when the name appears in the listing of prefDir
				// just read. Names not listed are written straight away.
				if (fileDialog.fileInList(filename))
				{
					// Created once on first use and reused; it takes the debug flag current at
					// creation.
					if (saveDialog == null)
					{
						saveDialog = new SaveDialog(this,this);
						saveDialog.setDebug(getDebug());
					}
					saveDialog.pack();
					saveDialog.setLocation(getLocation().x + getSize().width/2,
						getLocation().y + getSize().height/2);
					saveDialog.show();
					if (saveDialog.getOverwriteOK())
					{
						savePrefFile(filename,pref);
						return;
					}
				}
				else
				{
					savePrefFile(filename,pref);
					return;
				}
			}
		}
	}

	/** Load a preference file from the server in the usual pattern. */
	void loadPrefFile(String dirName, String filename)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// dirName is an absolute path, so it replaces the path of baseUrl. For example,
			// dirName "/lawson/jed/prefs/abc/" and filename "x" give
			// "/lawson/jed/prefs/abc/x?out=text" on the same host.
			URL url = new URL(baseUrl,dirName + filename + "?out=text");
			// read the properties file from the server
			Properties props = new Properties();
			// Inside an applet the stream is opened plainly. Standalone, the connection carries
			// the Authorization header from UserInfo.
			if (applet != null)
			{
				InputStream in = url.openStream();
				try
				{
					props.load(in);
				}
				finally
				{
					in.close();
				}
			}
			else
			{
				BufferedReader br = null;
				InputStream is = null;

				try
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					URLConnection connection = url.openConnection();
					connection.setDoOutput(false);
					connection.setDoInput(true);
					connection.setUseCaches(false);
					connection.setAllowUserInteraction(true);
					String authcookie = UserInfo.getAuthCookie();
            		if (authcookie != null)
					{
						connection.setRequestProperty("Authorization",authcookie);
					}
					connection.setRequestProperty("Content-type",
						"application/x-www-form-urlencoded");
					connection.setRequestProperty("Content-length", "0");
					is = connection.getInputStream();
					props.load(is);
				} catch (MalformedURLException ex)
				{
					showMessage("Invalid URL for loadpref CGI program",true);
				} catch (IOException ex)
				{
					showMessage("I/O error writing preferences to web server",true);
				} finally
				{
					try
					{
						if (br != null) br.close();
						if (is != null) is.close();
					}
					catch (IOException e2) { }
					setCursor(Cursor.getDefaultCursor());
				}
			}
			// If an inner catch has already reported a failure, this still runs, and the editor
			// gets Preferences built from whatever was loaded, possibly nothing.
			Preferences newpref = new Preferences(props);
			prefEditor.setPreferences(newpref,filename);
		}
		catch (Exception ex)
		{
			showMessage("Could not read preference file: " + filename,true);
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/** Save a preference file by writing it back to the server in the usual way.
	 *  The file is written to the user's preference directory.
	 */
	void savePrefFile(String filename, Preferences pref)
	{
		if (prefsaveURL == null)
		{
			showMessage("Invalid URL for prefsave CGI program",true);
			return;
		}
		String prefString = encodePreferences(pref);
		BufferedReader br = null;
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The target path goes in the query string as prefDir followed by filename, with no
			// URL encoding. The body holds the encoded preferences.
			URL fullURL = new URL(prefsaveURL.toString() + "?" + prefDir + filename);
			URLConnection connection = fullURL.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setAllowUserInteraction(true);
			String authcookie = UserInfo.getAuthCookie();
            if (authcookie != null)
			{
				connection.setRequestProperty("Authorization",authcookie);
			}
			connection.setRequestProperty("Content-type",
				"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-length",
				String.valueOf(prefString.length()));
			PrintWriter pw = new PrintWriter(connection.getOutputStream());
			if (debug) System.out.println("CGI-REQUEST:" + prefString);
			pw.print(prefString);
			pw.flush();
			pw.close();
			String line = null;
			br = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			// Only the first response line is read. A line starting with "ERROR" is shown as an
			// error; any other line is shown as status, and the editor records the new file name.
			line = br.readLine();
			if (line == null) throw new IOException("No response from prefsave program");
			if (line.startsWith("ERROR"))
			{
				showMessage(line,true);
			}
			else
			{
				prefEditor.setFileName(filename);
				showMessage(line,false);
			}
		} catch (MalformedURLException ex)
		{
			showMessage("Invalid URL for savepref CGI program",true);
		} catch (IOException ex)
		{
			showMessage("I/O error writing preferences to web server",true);
		} finally
		{
			try
			{
				if (br != null) br.close();
			}
			catch (IOException e2) { }
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/** Write out the preferences in string format preferences. */
	String encodePreferences(Preferences pref)
	{
		// Values are appended as they stand, with no URL encoding. Logo and background image are
		// left out when null; every font and colour key is always written, e.g.
		// "jed.prefname=Blue&jed.font=...&jed.fgcolor=...".
		if (pref == null) return null;
		StringBuffer buf = new StringBuffer();
		buf.append("jed.prefname=");
		buf.append(pref.prefName);
		if (pref.logoImageName != null)
		{
			buf.append("&jed.logo=");
			buf.append(pref.logoImageName);
		}
		if (pref.bgImageName != null)
		{
			buf.append("&jed.bgimage=");
			buf.append(pref.bgImageName);
		}
		buf.append("&jed.font=");
		buf.append(Preferences.getFontName(pref.defaultFont));
		buf.append("&jed.label.font=");
		buf.append(Preferences.getFontName(pref.labelFont));
		buf.append("&jed.output.font=");
		buf.append(Preferences.getFontName(pref.outputFont));
		buf.append("&jed.button.font=");
		buf.append(Preferences.getFontName(pref.buttonFont));
		buf.append("&jed.input.font=");
		buf.append(Preferences.getFontName(pref.inputFont));
		buf.append("&jed.toolbar.font=");
		buf.append(Preferences.getFontName(pref.toolbarFont));
		buf.append("&jed.tab.font=");
		buf.append(Preferences.getFontName(pref.tabFont));
		buf.append("&jed.status.font=");
		buf.append(Preferences.getFontName(pref.statusFont));
		buf.append("&jed.fgcolor=");
		buf.append(Preferences.getColorValue(pref.defaultFgColor));
		buf.append("&jed.bgcolor=");
		buf.append(Preferences.getColorValue(pref.defaultBgColor));
		buf.append("&jed.label.fgcolor=");
		buf.append(Preferences.getColorValue(pref.labelFgColor));
		buf.append("&jed.output.fgcolor=");
		buf.append(Preferences.getColorValue(pref.outputFgColor));
		buf.append("&jed.button.fgcolor=");
		buf.append(Preferences.getColorValue(pref.buttonFgColor));
		buf.append("&jed.button.bgcolor=");
		buf.append(Preferences.getColorValue(pref.buttonBgColor));
		buf.append("&jed.input.fgcolor=");
		buf.append(Preferences.getColorValue(pref.inputFgColor));
		buf.append("&jed.input.bgcolor=");
		buf.append(Preferences.getColorValue(pref.inputBgColor));
		buf.append("&jed.input.hlcolor=");
		buf.append(Preferences.getColorValue(pref.inputHlColor));
		buf.append("&jed.input.arrowcolor=");
		buf.append(Preferences.getColorValue(pref.inputArrowColor));
		buf.append("&jed.inputkey.fgcolor=");
		buf.append(Preferences.getColorValue(pref.keyFgColor));
		buf.append("&jed.inputkey.bgcolor=");
		buf.append(Preferences.getColorValue(pref.keyBgColor));
		buf.append("&jed.error.fgcolor=");
		buf.append(Preferences.getColorValue(pref.errorFgColor));
		buf.append("&jed.error.bgcolor=");
		buf.append(Preferences.getColorValue(pref.errorBgColor));
		buf.append("&jed.toolbar.fgcolor=");
		buf.append(Preferences.getColorValue(pref.toolbarFgColor));
		buf.append("&jed.toolbar.bgcolor=");
		buf.append(Preferences.getColorValue(pref.toolbarBgColor));
		buf.append("&jed.toolbar.hlcolor=");
		buf.append(Preferences.getColorValue(pref.toolbarHlColor));
		buf.append("&jed.toolbar.selcolor=");
		buf.append(Preferences.getColorValue(pref.toolbarSlColor));
		buf.append("&jed.tab.fgcolor=");
		buf.append(Preferences.getColorValue(pref.tabFgColor));
		buf.append("&jed.tab.bgcolor=");
		buf.append(Preferences.getColorValue(pref.tabBgColor));
		buf.append("&jed.tab.hlcolor=");
		buf.append(Preferences.getColorValue(pref.tabHlColor));
		buf.append("&jed.tab.selcolor=");
		buf.append(Preferences.getColorValue(pref.tabSlColor));
		buf.append("&jed.rect.hlcolor=");
		buf.append(Preferences.getColorValue(pref.rectHiliteColor));
		buf.append("&jed.rect.shadowcolor=");
		buf.append(Preferences.getColorValue(pref.rectShadowColor));
		buf.append("&jed.rect.labelcolor=");
		buf.append(Preferences.getColorValue(pref.rectLabelColor));
		buf.append("&jed.status.fgcolor=");
		buf.append(Preferences.getColorValue(pref.statusFgColor));
		buf.append("&jed.status.bgcolor=");
		buf.append(Preferences.getColorValue(pref.statusBgColor));
		return buf.toString();
	}

	/** Set the window's preferences based on the preferences passed in. */
	public void setPreferences(Preferences newpref)
	{
		if (prefEditor != null)
		{
			prefEditor.setPreferences(newpref,null);
		}
	}

	/** Return the preferences from the editing panes. */
	public Preferences getPreferences()
	{
		if (prefEditor != null)
		{
			return prefEditor.getPreferences();
		}
		return null;
	}

	/** Return the debugging flag of the model. */
	public boolean getDebug()
	{
		return debug;
	}

	/** Set the debugging/testing flag of the prefFrame and the components
	 *  therein.
	 */
	public void setDebug(boolean b)
	{
		debug = b;
		// Only dialogs that already exist are updated here. saveDialog is created later and
		// receives the flag then.
		if (fileDialog != null)  fileDialog.setDebug(debug);
		if (saveDialog != null)  saveDialog.setDebug(debug);
		if (prefEditor != null)  prefEditor.setDebug(debug);
	}

	/** Test routine for the preference Frame */
	public static void main(String[] argc)
	{
		URL formdefUrl;
		URL agsUrl;
		URL jedrunUrl;
		URL objpropUrl;
		URL jedUrl;
		try
		{
			formdefUrl = new URL("http://devhost.example/cgi-lawson/formdef");
			agsUrl = new URL("http://devhost.example/cgi-lawson/ags");
			jedrunUrl = new URL("http://devhost.example/cgi-lawson/jedrun");
			objpropUrl = new URL("http://devhost.example/cgi-lawson/objpropxls");
			jedUrl = new URL("http://devhost.example/lawson/jed");
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
		String host = "devhost.example";
		int port = -1;
		new UserInfo();
		UserInfo.setUserId("testuser");
		UserInfo.setPassword("PASSWORD_PLACEHOLDER");
		JedFrame.serverHost = host;
		JedFrame.serverPort = port;
		TranMapReader tmap = new TranMapReader(formdefUrl);
		LadbReader ladb = new LadbReader(agsUrl,jedrunUrl,objpropUrl);
		new JedFrame(tmap,ladb,host,port);

		PreferenceFrame pframe = new PreferenceFrame(null,jedUrl);
		pframe.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		pframe.pack();
		Dimension	screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension	appletSize  = pframe.getSize();

		// The size is clamped to the screen before centring. For example, a 1200x600 frame on a
		// 1024x768 screen uses width 1024, giving x = 0 and y = 84.
		if (appletSize.height > screenSize.height)
		appletSize.height = screenSize.height;
		if (appletSize.width > screenSize.width)
		appletSize.width = screenSize.width;

		pframe.setLocation((screenSize.width - appletSize.width)/2,	(screenSize.height - appletSize.height)/2);
		pframe.setDebug(true);
		pframe.setVisible(true);
	}
}
