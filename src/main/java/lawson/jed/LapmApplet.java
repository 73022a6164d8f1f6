/*
 * Starts a form client inside a web page: readParams copies applet parameters into fields, and
 * init turns the CGI paths into URLs against the page's host. init then builds the readers and the
 * JedFrame, loads preference files, logs the user in, and opens a start form or a form transfer.
 * readForm and doFunctionCode let callers drive the frame later, sharing productLine, formName,
 * functionCode and formKeys with init. The static helpers parseURL, loadImage and showUrl resolve
 * relative addresses against the document base, wait for images, and open documents through the
 * applet context or an external browser.
 */
package lawson.jed;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class LapmApplet extends Applet
{
  /**
   * Image names are relative to the document base unless readParams replaces them; parseURL
   * decides how each one resolves.
   */
  String imageURL = "jed.jpg";
  String logoImageURL = "jed_logo.gif";
  
  /**
   * Endpoint paths. init adds the CGI extension and, unless a value starts with "http", prefixes
   * the page's host and port.
   */
  String tranmapURL = "/cgi-lawson/formdef";
  String databaseURL = "/cgi-lawson/ags";
  String jedRunURL = "/cgi-lawson/jedrun";
  String startIdaURL = "/cgi-lawson/startida";
  String helpURL = "/cgi-lawson/objpropxls";
  
  String prefList;
  String defaultPref;
  String drillServer;
  /**
   * Stays -1 unless a drillServerPort parameter parses. When no drillServer is given, init
   * replaces it with the page's port.
   */
  int    drillServerPort = -1;
  
  String productLine;
  String formName;
  String functionCode;
  /**
   * FieldValue name/value pairs built by setFormKeys. Null until a formKeys parameter or
   * doFunctionCode keys arrive.
   */
  Vector formKeys;
    
  Image appletImage;
  JedFrame frame;
  UserInfo tempUserInfo = new UserInfo();
  /**
   * Only positive values override the frame's records-per-request; -1 means no override.
   */
  int drillPageSize = -1;
  
  /**
   * Set by init; showUrl treats null as running outside a browser.
   */
  public static Applet thisApplet;
  static String cgiExtension;
  
  public void init()
  {
    // save a reference to this applet
    thisApplet = this;
    
    URL tranmapURL2 = null;
    URL databaseURL2 = null;
    URL jedRunURL2 = null;
    URL helpURL2 = null;
    
    // Read Applet Parameters.
    readParams();
    
    // Setup background color
    setBackground(new Color(255, 222, 189));
    
    // Try to load applet image if it exists.
    appletImage = loadImage(this, imageURL);
    
    // Pass logo image URL to the class Preferences by setting a static variable.
    Preferences.LogoImageName = logoImageURL;
    
    // Base for every relative address below. Its getPort() is -1 when the page URL names no port,
    // and the URL constructors accept -1 as the protocol's default.
    URL documentURL = getDocumentBase();
    
    // Read the optional CGI Extension parameter; the login and the toolbar read Lapm's
    cgiExtension = getParameter("cgiExtension");
    Lapm.cgiExtension = cgiExtension;
    
    // Make sure the extension is applied on all CGI script names
    tranmapURL = Lapm.addCgiExtension(tranmapURL, cgiExtension);
    databaseURL = Lapm.addCgiExtension(databaseURL, cgiExtension);
    jedRunURL = Lapm.addCgiExtension(jedRunURL, cgiExtension);
    helpURL = Lapm.addCgiExtension(helpURL, cgiExtension);
    
    try {
      if (tranmapURL.regionMatches(0, "http", 0, 4))
        tranmapURL2 = new URL(tranmapURL);
      else
        tranmapURL2 = new URL(
          documentURL.getProtocol(),
          documentURL.getHost(),
          documentURL.getPort(),
          tranmapURL);
    } catch (Exception e) {
      System.out.println("Could not open URL: " + tranmapURL);
      return;
    }
    
    try {
      if (databaseURL.regionMatches(0, "http", 0, 4))
        databaseURL2 = new URL(databaseURL);
      else
        databaseURL2 = new URL(
          "http",
          documentURL.getHost(),
          documentURL.getPort(),
          databaseURL);
    } catch (Exception e) {
      System.out.println("Could not open URL: " + databaseURL);
      return;
    }
    
    try {
      if (jedRunURL.regionMatches(0, "http", 0, 4))
        jedRunURL2 = new URL(jedRunURL);
      else
        jedRunURL2 = new URL(
          "http",
          documentURL.getHost(),
          documentURL.getPort(),
          jedRunURL);
    } catch (Exception e) {
      System.out.println("Could not open URL: " + jedRunURL);
      return;
    }
    
    try {
      if (helpURL.regionMatches(0, "http", 0, 4))
        helpURL2 = new URL(helpURL);
      else
        helpURL2 = new URL(
          "http",
          documentURL.getHost(),
          documentURL.getPort(),
          helpURL);
    } catch (Exception e) {
      System.out.println("Could not open URL: " + helpURL);
      return;
    }
    
    // Use the host and port of the document base as the server defaults.
    JedFrame.serverHost = documentURL.getHost();
    JedFrame.serverPort = documentURL.getPort();
    
    // Show progress bar while reading data
    ProgressBarFrame progressFrame = new ProgressBarFrame();
    progressFrame.setVisible(true);
    progressFrame.startIt(1000, 10000, 500);
    
    TranMapReader tmr = null;
    LadbReader    ladbReader = null;
    
    tmr = new TranMapReader(tranmapURL2);
    ladbReader = new LadbReader(databaseURL2, jedRunURL2, helpURL2);
    
    // Use the server host that we're running on, by default.
    if (drillServer == null)
    {
      drillServer = documentURL.getHost();
      // The page's port is taken only together with the page's host. An explicit drillServer keeps
      // drillServerPort, which stays -1 if that parameter is missing or bad.
      drillServerPort = documentURL.getPort();
    }
    
    frame = new JedFrame(this, tmr, ladbReader, drillServer, drillServerPort);
    frame.setLocation(0, 50);
    // Closing (disposing) the frame calls the applet's stop().
    frame.addWindowListener(
        new WindowAdapter() {public void windowClosed(WindowEvent e) { stop(); }});
    JedFrame.cgiExtension = cgiExtension;
    // Override JedFrame defaults again, just to make sure.
    JedFrame.serverHost = documentURL.getHost();
    JedFrame.serverPort = documentURL.getPort();
    
    // Read the user preferences list
    frame.removeAllPreferences();
    // prefList is a comma-separated list such as "a.properties,/cfg/b.properties", each resolved
    // by parseURL. One Properties object is reused and cleared after every file, success or not,
    // so keys never carry into the next file. An unreadable file, or a null from parseURL, lands
    // in the catch and is skipped.
    if (prefList != null)
    {
      StringTokenizer st = new StringTokenizer(prefList, ",");
      Properties preferenceFileProps = new Properties();
      String pFile;
      
      while (st.hasMoreTokens())
      {
        pFile = st.nextToken();
        InputStream prefStream = null;
        try
        {
          prefStream = parseURL(getDocumentBase(), pFile).openStream();
          preferenceFileProps.load(prefStream);
          
          Preferences prefs = new Preferences(preferenceFileProps);
          frame.addPreferences(prefs);
          preferenceFileProps.clear();
        }
        catch (Exception e)
        {
          System.out.println("Could not read NED preference file: " + pFile + " ... skipping it");
          preferenceFileProps.clear();
        }
        finally
        {
          if (prefStream != null)
          {
            // Close errors are ignored; by then the file is loaded or already skipped.
            try { prefStream.close(); } catch (IOException ioe) { }
          }
        }
      }
    }
    
    //Set default preference.
    if (defaultPref == null) defaultPref = "Default";
    frame.setPreferences(defaultPref);
    frame.setPrefsMenuCheckedItem(defaultPref);
    
    // Override the default records per request.
    if (drillPageSize > 0)
      frame.setDrillPageSize(drillPageSize);
    
    // Authenticate the user.
    if (!Lapm.userLogin(frame, drillServer, drillServerPort))
      System.out.println("Error: Could not authenticate user.");
      
    // A failed login is only logged; startup still sets the product line and opens the form.
    if (productLine != null)
      frame.setProductLine(productLine);
      
    //remove the progress bar from the screen
    progressFrame.setVisible(false);
    
    if (formName != null)
    {
      // With a start form, the startup function code runs only if formKeys is also set, after its
      // pairs are passed to setFieldValuesFromSubForm. An empty formKeys (every pair invalid)
      // still runs the function code with no fields.
      frame.readForm(productLine, formName, true);
      
      if (functionCode != null && formKeys != null)
      {
        FieldValue fields[] = new FieldValue[formKeys.size()];
        formKeys.copyInto(fields);
        frame.formBuilder.setFieldValuesFromSubForm(fields, -1, null);
        frame.doFunctionCode(functionCode);
      }
    }
    else
    {
      // No form given: request a form transfer.
      frame.actionPerformed(new ActionEvent(frame, 0, "form xfer"));
    }
    
  } // init
  
  
  // Switches to the given form.
  public void readForm(String pl, String frm)
  {
    // pl is stored even when null. A null frm triggers the same form transfer action init uses.
    // Each switch reruns the stored startup functionCode with the stored formKeys.
    if (frm != null)
    {
      productLine = pl;
      formName    = frm;
      
      frame.readForm(productLine, formName, true);
      
      // Run the startup function code with the form keys, if both are set.
      if (functionCode != null && formKeys != null)
      {
        FieldValue fields[] = new FieldValue[formKeys.size()];
        formKeys.copyInto(fields);
        frame.formBuilder.setFieldValuesFromSubForm(fields, -1, null);
        frame.doFunctionCode(functionCode);
      }
    }
    else
    {
      // No form given: request a form transfer.
      frame.actionPerformed(new ActionEvent(frame, 0, "form xfer"));
    }
  }
  
  
  // Runs a function code, optionally switching product line and form first.
  public void doFunctionCode(String pl,
                             String frm,
                             String keys,
                             String fc)
  {
    // Process the arguments.
    // If the arguments are null or empty strings, then do not overwrite
    // the current values.
    if (pl != null && pl.trim().length() > 0)
    {
      // Trimmed values are stored, so later readForm and doFunctionCode calls reuse them.
      productLine = pl.trim();
      frame.setProductLine(productLine);
    }
    
    if (frm != null && frm.trim().length() > 0)
    {
      formName = frm.trim();
      // Uses productLine after any update above, or the previous one if pl was blank.
      frame.readForm(productLine, formName, true);
    }
    
    // Set the form key fields if keys have been passed.
    if (keys != null && keys.length() > 0)
    {
      // Replaces the stored formKeys, so a later readForm sees them too. Unlike pl, frm and fc,
      // keys is not trimmed before the empty check.
      setFormKeys(keys);
      if (formKeys != null && formKeys.size() > 0)
      {
        FieldValue fields[] = new FieldValue[formKeys.size()];
        formKeys.copyInto(fields);
        frame.formBuilder.setFieldValuesFromSubForm(fields, -1, null);
      }
    }
    
    // Run the FC if it has been passed.
    if (fc != null && fc.trim().length() > 0)
    {
      // Runs against whatever form is current, even if no form or keys changed.
      frame.doFunctionCode(fc);
    }
  } // doFunctionCode()
  
  
  
  // Read Applet parameters.
  void readParams()
  {
    String imageName;
    String logoImageName;
    String prefListValue;
    String defaultPrefValue;
    String tranmapName;
    String databaseName;
    String jedRunName;
    String startIdaName;
    String helpName;
    String drillServerName;
    String drillServerPortValue;
    String productLineValue;
    String formNameValue;
    String functionCodeValue;
    String formKeysValue;
    String drillPageSizeValue;
    String activateFieldRuleValue;
    String showToolbarValue;
      
    // Read the optional CGI Extension parameter.
    cgiExtension = getParameter("cgiExtension");
    
    // A parameter replaces its field only when present; an absent one keeps the initial value.
    if ((imageName = getParameter("image")) != null)
      imageURL = imageName;
      
    if ((logoImageName = getParameter("logoImage")) != null)
      logoImageURL = logoImageName;
      
    if ((prefListValue = getParameter("preferences")) != null)
      prefList = prefListValue;
      
    if ((defaultPrefValue = getParameter("defaultPref")) != null)
      defaultPref = defaultPrefValue;
      
    if ((tranmapName = getParameter("tranmapURL")) != null)
      tranmapURL = tranmapName;
      
    if ((databaseName = getParameter("databaseURL")) != null)
      databaseURL = databaseName;
      
    // The CGI extension read at the top of this method is added as these URLs are read.
    if ((jedRunName = getParameter("jedRunURL")) != null)
      jedRunURL = Lapm.addCgiExtension(jedRunName, cgiExtension);
      
    if ((helpName = getParameter("helpURL")) != null)
      helpURL = Lapm.addCgiExtension(helpName, cgiExtension);
      
    if ((drillServerName = getParameter("drillServer")) != null)
      drillServer = drillServerName;
      
    if ((drillServerPortValue = getParameter("drillServerPort")) != null)
    {
      try {
        // An unparsable number is ignored, leaving -1.
        drillServerPort = Integer.parseInt(drillServerPortValue);
      } catch (Exception e) {
        ;
      }
    }
    
    if ((startIdaName = getParameter("startIdaURL")) != null)
      startIdaURL = Lapm.addCgiExtension(startIdaName, cgiExtension);
    
    if ((productLineValue = getParameter("productLine")) != null)
      productLine = productLineValue;
      
    if ((formNameValue = getParameter("formName")) != null)
      formName = formNameValue;
      
    if ((functionCodeValue = getParameter("functionCode")) != null)
      functionCode = functionCodeValue;
      
    if ((formKeysValue = getParameter("formKeys")) != null)
      setFormKeys(formKeysValue);
      
    if ((drillPageSizeValue = getParameter("drillPageSize")) != null)
    {
      try {
        // An unparsable value falls back to -1. init treats that, zero and negatives alike as no
        // override.
        drillPageSize = Integer.parseInt(drillPageSizeValue);
      } catch (Exception e) {
        drillPageSize = -1;
      }
    }
    
    if ((activateFieldRuleValue = getParameter("activateFieldRule")) != null)
    {
      boolean activateFieldRule = true;
      // If present, anything other than "0", "no" or "false" (the words case-insensitive) turns
      // the rule on; e.g. "off" gives true.
      if (activateFieldRuleValue.equals("0") ||
          activateFieldRuleValue.equalsIgnoreCase("no") ||
          activateFieldRuleValue.equalsIgnoreCase("false"))
        activateFieldRule = false;
      UserInfo.setActivateFieldRule(activateFieldRule);
    }
    
    if ((showToolbarValue = getParameter("showToolbar")) != null)
    {
      boolean showToolbarFlag = false;
      // Opposite default: only "1", "yes" or "true" turn the toolbar on; e.g. "on" gives false.
      if (showToolbarValue.equals("1") ||
          showToolbarValue.equalsIgnoreCase("yes") ||
          showToolbarValue.equalsIgnoreCase("true"))
        showToolbarFlag = true;
      UserInfo.setShowToolbar(showToolbarFlag);
    }
  } // readParams
  
  
  
  /**
   * Parses "name=value;name=value" into formKeys, reusing the Vector. The split is on the first
   * '=', so "KEY=A=B" gives value "A=B". Tokens with no '=' or starting with '=' are skipped, so
   * "CO=100;junk;=5" yields one pair (CO, 100). StringTokenizer drops empty tokens from ";;".
   */
  private void setFormKeys(String formKeys2)
  {
    if (formKeys == null)
      formKeys = new Vector(3, 10);
    else
      formKeys.removeAllElements();
      
    StringTokenizer st = new StringTokenizer(formKeys2, ";");
    FieldValue f;
    String pair;
    int equalsPos;
    
    while (st.hasMoreTokens())
    {
      pair = st.nextToken();
      equalsPos = pair.indexOf('=');
      if (equalsPos <= 0) continue;
      f = new FieldValue(pair.substring(0, equalsPos),
          pair.substring(equalsPos+1));
      formKeys.addElement(f);
    }
    
  } // setFormKeys
  
  
  // Load the logo image.
  public Image loadLogoImage()
  {
    return loadImage(this, logoImageURL);
  }
  
  
  
  /**
   * Returns a fully loaded image or null. After prepareImage starts the load, it polls checkImage
   * up to 10 times with 500 ms sleeps, about 5 seconds at most; an interrupt stops the wait early.
   * If ALLBITS is still unset at the end, the partial image is dropped.
   */
  public static Image loadImage(Applet app, String url)
  {
    if (app == null || url == null || url.length() == 0)
      return null;
    
    // Null when parseURL cannot build a URL.
    URL imageURL = parseURL(app.getDocumentBase(), url);
    if (imageURL == null) return null;
    
    Image image = null;
    
    try
    {
      image = app.getImage(imageURL);
      app.prepareImage(image, app);
      
      // Status must be checked repeatedly.
      for (int i = 0; i < 10 &&
          ((app.checkImage(image, app) & ImageObserver.ALLBITS) == 0); i++)
      {
        try
        {
          Thread.sleep(500);
        }
        catch (InterruptedException ie)
        {
          break; // get out of the loop
        }
      }
    }
    catch (NullPointerException npe)
    {
      System.out.println("Bad image URL: " + imageURL.toString());
    }
    
    if ((app.checkImage(image, app) & ImageObserver.ALLBITS) == 0)
    {
      image = null;
      System.out.println("Error loading image: " + imageURL.toString());
    }
    
    return image;
  }
  
  
  // Parses a URL argument that may be a fully-qualified URL or a relative URL.
  // Relative URLs are resolved against the base URL.
  public static URL parseURL(URL base, String url)
  {
    // Null or empty input gives null, and so does a malformed URL, which is logged.
    if (url == null || url.length() == 0) return null;
    
    int port = base.getPort();
    URL u = null;
    
    try
    {
      // Note: method "getPort()" will return -1 if port is not explicitly specified.
      if (url.regionMatches(true, 0, "http:",       0, 5) ||
          url.regionMatches(true, 0, "https:",      0, 6) ||
          url.regionMatches(true, 0, "javascript:", 0, 11) ||
          url.regionMatches(true, 0, "news:",       0, 5) ||
          url.regionMatches(true, 0, "gopher:",     0, 7) ||
          url.regionMatches(true, 0, "ftp:",        0, 4))
        u = new URL(url);
      else if (url.regionMatches(0, "/", 0, 1))
        u = new URL(base.getProtocol(),
                    base.getHost(),
          port, url);
      else
      {
        // Try to prepend the basename to the relative URL.
        if (base != null)
        {
          String basename = base.getFile();
          String dirname;
          int slash = basename.lastIndexOf('/');
          // A slash at index 0, or none, gives an empty dirname, so base file "/page.html" plus
          // "x.gif" becomes "/x.gif".
          if (slash > 0)
            dirname = basename.substring(0, slash);
          else
            dirname = "";
          url = dirname + '/' + url;
          u = new URL(base.getProtocol(),
            base.getHost(),
            port, url);
        }
      }
    }
    catch (MalformedURLException e)
    {
      System.out.println("Bad URL: " + url);
      e.printStackTrace();
    }
    
    return u;
  }
  
  
  /**
   * Centres the image: a 400x300 applet and a 200x100 image draw at (100, 100). Nothing is drawn
   * when loadImage returned null.
   */
  public void paint(Graphics g)
  {
    if (appletImage != null)
    {
      g.drawImage(appletImage,
        (this.getSize().width-appletImage.getWidth(this))/2,
        (this.getSize().height-appletImage.getHeight(this))/2,
        this);
    }
  }
  
  
  /**
   * Calls the page's JavaScript function Mailer with the arguments ("", "", messageBody). JSObject
   * is found by reflection, so nothing here refers to it at compile time. getWindow is static, so
   * invoke ignores the jsClass receiver. Returns 0 on success or when no window comes back, and 1
   * when any step throws, e.g. the class cannot be found.
   */
  int sendMail(String messageBody)
  {
    int retVal = 0;
    try
    {
      Object win = null;
      Class jsClass = Class.forName("netscape.javascript.JSObject");
      Class[] paramTypes = new Class[1];
      paramTypes[0] = Class.forName("java.applet.Applet");
      Object[] arg = new Object[1];
      arg[0] = this;
      Method getWinMethod = jsClass.getMethod("getWindow", paramTypes);
      if (getWinMethod != null)
        win = getWinMethod.invoke(jsClass, arg);
        
      String [] mailTo = new String[3];
      mailTo[0] = "";
      mailTo[1] = "";
      mailTo[2] = messageBody;
      
      if (win != null)
      {
        String functionName = new String("Mailer");
        paramTypes = new Class[2];
        paramTypes[0] = functionName.getClass();
        paramTypes[1] = Object[].class;
        
        Method callMethod = win.getClass().getMethod("call", paramTypes);
        if (callMethod != null)
        {
          arg = new Object[2];
          arg[0] = functionName;
          arg[1] = mailTo;
          callMethod.invoke(win, arg);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      retVal = 1;
    }
    
    return retVal;
  }
  
  /**
   * As an applet, the browser opens the URL in a new window ("_blank"). Otherwise the program
   * named by the jed.browser system property runs with the URL as its argument. A malformed URL or
   * a missing property is reported through Lapm.showError.
   */
  public static void showUrl(String urlSt)
  {
    URL url = null;
    try {
      url = new URL(urlSt);
    } catch (MalformedURLException ex) {
      Lapm.showError("Error: Malformed URL ["+urlSt+"]");
      return;
    }
    
    if (thisApplet != null) // we're running as an applet
    {
      AppletContext ac = thisApplet.getAppletContext();
      if (ac != null)
        ac.showDocument(url, "_blank");
    }
    else // we're running as an application
    {
      // Check if a web browser is provided by the system property.
      String browser[] = new String[2];
      browser[0] = System.getProperty("jed.browser");
      browser[1] = url.toString();
      try {
        // The array form of exec passes the URL as one argument, so spaces in it are not split.
        if (browser[0] != null)
          Runtime.getRuntime().exec(browser);
        else
          Lapm.showError("Property jed.browser is not set. Unable to show a URL document.");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
} // class LapmApplet
