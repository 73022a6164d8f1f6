/*
 * Starts the program as a standalone application. It loads the jedrc properties file from the
 * user's home directory over the system properties and works out the form-definition, data, run
 * and help URLs from them. It then builds a JedFrame with the two readers, loads the preference
 * files and makes the user log in through the login CGI program, asking again after each failed
 * try. Finally it opens the requested form or fires the form-transfer action. Every fatal setup
 * problem goes through showError, whose window ends the JVM when it is closed. The static
 * cgiExtension and logoImageURL fields are set in main and read later by userLogin and
 * loadLogoImage.
 */
package lawson.jed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import lawson.beans.AuthenticateDialog;

/**
 * This class is a shell which instantiates and runs the {@link JedFrame}
 * object for running NED as a standalone program.
 *
 */
public class Lapm
{

  /**
   * Main method reads the NED properties file from the user's home
   * directory, creates the JedFrame object and starts it.
   * @param args   the first and second arguments, if given, override
   *    the product line and form names.
   */
    public static void main( String[] args )
    {
        URL tranmapUrl = null;
        URL databaseUrl = null;
        URL jedRunUrl = null;
        URL helpUrl = null;
        String tranmapUrlString = null;
        String databaseUrlString = null;
        String helpUrlString = null;
        String _jedRunUrlString = null;
        String productLine = null;
        String formName = null;
        String functionCode = null;
        String txtKyNbrList = null;
        // Collects FieldValue name/value pairs parsed from jed.formKeys; it is never null, so an
        // unset property just leaves it empty.
        Vector formkeyList = new Vector(2,10);
        String imageDir = null;
        int drillServerPort = -1;
        String drillServer = null;
        String startIdaUri = null;

        // The file name is fixed: the user's home directory, the platform separator, then "jedrc".
        String fileName = System.getProperty( "user.home" ) + File.separator + "jedrc";
        Properties defaultProps = System.getProperties();
      // The system properties serve as defaults for the properties file.
        System.out.println( fileName );
        FileInputStream inprops = null;
        try
        {
          inprops = new FileInputStream( fileName );
          // Lookups that miss in the file fall back to the current system properties.
          // setProperties then replaces the system set, so every later System.getProperty call
          // sees file values first.
          Properties props = new Properties( defaultProps );
          BufferedInputStream in = new BufferedInputStream( inprops );
          props.load( in );
          System.setProperties( props );
        }
        catch (FileNotFoundException e)
        {
          String mesg = "Could not open NED properties file: " + fileName + "\n";
          mesg += "Please create this file if it does not exist";
          // main returns here, but the error window keeps the program alive until the user closes
          // it, which calls System.exit.
          showError( mesg );
          return;
        }
        catch (IOException e)
        {
          String mesg = "Could not read NED properties file: " + fileName + "\n";
          mesg += "Please make sure it is readable.";
          showError( mesg );
          return;
        }
        finally
        {
          try
          {
            // Only the FileInputStream is closed; the BufferedInputStream wrapping it holds no
            // other resource.
            if( inprops != null ) inprops.close();
          }
          catch (IOException e)
          {
          }
        }

        // Kept in the static field because userLogin builds its login path from it and JedFrame
        // gets a copy further down.
        cgiExtension = System.getProperty( "cgiExtension" );
        String tempURL = System.getProperty( "jed.databaseURL" );
        
        String temp;
        String temp1;
        String temp2;
        temp = System.getProperty( "jed.tranmapURL" );
        // Each configured URL gets the CGI extension appended unless it already ends with it;
        // unset properties stay null.
        tranmapUrlString = addCgiExtension( temp, cgiExtension);
        databaseUrlString = addCgiExtension( tempURL, cgiExtension);
        temp1 = System.getProperty( "jed.jedRunURL" );
        temp2 = System.getProperty( "jed.helpURL" );
        _jedRunUrlString = addCgiExtension( temp1, cgiExtension);
        helpUrlString = addCgiExtension( temp2, cgiExtension);

        // jed.databaseURL is required unless jed.tranmapURL is set, in which case the data URL
        // falls back to the tranmap URL.
        if( databaseUrlString == null )
        {
          if( tranmapUrlString == null )
          {
            String msg = "The jed.databaseURL parameter was not found in the NED properties file.\n";
            msg += "Please add a jed.databaseURL parameter specifying the URL of the CGI program "
                + "to get the form data from .";
            showError( msg );
            return;
          }
          else
          {
            databaseUrlString = tranmapUrlString;
          }
        }
        if( tranmapUrlString == null )
        {
          // A missing URL is derived from the data URL's directory plus a fixed program name. For
          // example, with extension ".cgi", "/cgi-lawson/dme.cgi" gives "/cgi-lawson/ags.cgi".
          // With no slash the string stays null, and the URL constructor below then fails.
          int slashPos = databaseUrlString.lastIndexOf("/");
          if( slashPos >= 0 )
          {
            tranmapUrlString = databaseUrlString.substring(0, slashPos+1);
            tranmapUrlString = tranmapUrlString + "ags" + ( cgiExtension != null ? cgiExtension : "" );
          }
        }

        if( helpUrlString == null )
        {
          int slashPos = databaseUrlString.lastIndexOf("/");
          if( slashPos >= 0 )
          {
            helpUrlString = databaseUrlString.substring(0, slashPos+1);
            helpUrlString += "objpropxls"+ ( cgiExtension != null ? cgiExtension : "" );
          }
        }

        if( _jedRunUrlString == null )
        {
          int slashPos = databaseUrlString.lastIndexOf("/");
          if( slashPos >= 0 )
          {
            _jedRunUrlString = databaseUrlString.substring(0, slashPos+1);
            _jedRunUrlString += "jedrun" + ( cgiExtension != null ? cgiExtension : "" );
          }
        }

        // The four URLs are built in this order. When one fails, it and every URL after it stay
        // null, so the catch first reports unset properties and then the first null URL in the
        // same order.
        try
        {
          tranmapUrl = new URL ( tranmapUrlString );
          databaseUrl = new URL ( databaseUrlString );
          jedRunUrl = new URL ( _jedRunUrlString );
          helpUrl = new URL ( helpUrlString );
        }
        catch (MalformedURLException e)
        {
          if( System.getProperty( "jed.tranmapURL" ) == null )
          {
            String msg = "The jed.tranmapURL parameter was not found in the NED properties file.\n";
            msg += "Please add a jed.tranmapURL parameter specifying the URL of the CGI program "
                + "to get the form definitions from .";
            showError( msg );
            return;
          }
          else if( System.getProperty( "jed.databaseURL" ) == null )
          {
            String msg = "The jed.databaseURL parameter was not found in the NED properties file.\n";
            msg += "Please add a jed.databaseURL parameter specifying the URL of the CGI program "
                + "to get the form data from .";
            showError( msg );
            return;
          }
          else if( System.getProperty( "jed.jedRunURL" ) == null )
          {
            String msg = "The jed.jedRunURL parameter was not found in the NED properties file.\n";
            msg += "Please add a jed.jedRunURL parameter specifying the URL of the CGI program "
                + "to get the report data from .";
            showError( msg );
            return;
          }
          else if( System.getProperty( "jed.helpURL" ) == null )
          {
            String msg = "The jed.helpURL parameter was not found in the NED properties file.\n";
            msg += "Please add a jed.helpURL parameter specifying the URL of the CGI program "
                + "to get the report data from .";
            showError( msg );
            return;
          }
          else if( tranmapUrl == null )
          {
            String msg = "An invalid jed.tranmapURL parameter was found in the NED properties file.\n";
            msg += "Please check that it is a correct, fully qualfied URL.";
            showError( msg );
            return;
          }
          else if( databaseUrl == null )
          {
            String msg = "An invalid jed.databaseURL parameter was found in the NED properties file.\n";
            msg += "Please check that it is a correct, fully qualfied URL.";
            showError( msg );
            return;
          }
          else if( jedRunUrl == null )
          {
            String msg = "An invalid jed.jedRunUrl parameter was found in the NED properties file.\n";
            msg += "Please check that it is a correct, fully qualfied URL.";
            showError( msg );
            return;
          }
          else if( helpUrl == null )
          {
            String msg = "An invalid jed.helpUrl parameter was found in the NED properties file.\n";
            msg += "Please check that it is a correct, fully qualfied URL.";
            showError( msg );
            return;
          }
        }

        // Replaces the built-in logo file name only when the property is set;
        // Preferences.LogoImageName gets the name either way.
        if( System.getProperty( "jed.logoImage" ) != null )
        {
          logoImageURL = System.getProperty( "jed.logoImage" );
        }
        Preferences.LogoImageName = logoImageURL;

        productLine = System.getProperty( "jed.productLine" );
        formName = System.getProperty( "jed.formName" );
        functionCode = System.getProperty( "jed.functionCode" );
        txtKyNbrList = System.getProperty( "jed.formKeys" );

        // Tokens are split on ';' and each one at its first '='. A token with no '=' or with '='
        // at position 0 is skipped. For example, "K1=10;K2=AB;X" yields (K1,10) and (K2,AB), and
        // "X" is dropped.
        if( txtKyNbrList != null )
        {
          StringTokenizer tk = new StringTokenizer( txtKyNbrList, ";");
          FieldValue fv;
          int pos;
          String tkn;
          while( tk.hasMoreTokens() )
          {
            tkn = tk.nextToken();
            pos = tkn.indexOf('=');
            if(pos > 0)
            {
              fv = new FieldValue( tkn.substring(0,pos), tkn.substring(pos+1));
              formkeyList.addElement( fv );
            }
          }
        }

        // Stored statically for later use, e.g. userLogin takes serverProtocol from here. getPort
        // gives -1 when the data URL names no port.
        JedFrame.serverHost = databaseUrl.getHost();
        JedFrame.serverPort = databaseUrl.getPort();
        JedFrame.serverProtocol = databaseUrl.getProtocol();

        // The icon directory is the one setting with no fallback; without it NED stops here.
        imageDir = System.getProperty( "jed.imageDirectory" );
        if( imageDir == null )
        {
          String msg = "The jed.imageDirectory parameter was not found in the NED properties file.\n";
          msg += "Please add a jed.imageDirectory parameter specifying the directory path to " +
              "load icons from.";
          showError( msg );
          return;
        }
        drillServer=System.getProperty("jed.drillServer");

        // The drill server and port default to the data URL's host and port. A port value that
        // does not parse leaves drillServerPort at -1.
        if( drillServer == null ) drillServer = databaseUrl.getHost();
        String s = System.getProperty("jed.drillServerPort");
        if( s == null ) drillServerPort = databaseUrl.getPort();
        else { try { drillServerPort = Integer.parseInt(s); }
          catch (Exception e){}}
        String drillPageSizeString = System.getProperty("jed.drillPageSize");
        // Stays -1 for a missing or non-numeric value, and only a value above zero is passed to
        // the frame later.
        int drillPageSize = -1;
        if( drillPageSizeString != null )
        {
          try { drillPageSize = Integer.parseInt(drillPageSizeString); }
          catch (Exception e){drillPageSize=-1;}
        }
        startIdaUri=System.getProperty("jed.startIdaURI");
        
        // Command-line arguments win over jed.productLine and jed.formName.
        if( args.length > 0) { productLine = args[0]; }
        if( args.length > 1) { formName = args[1]; }
        // Seeds credentials from the properties so the first login attempt can go without the
        // dialog.
        UserInfo.setUserId(System.getProperty("jed.userName"));
        UserInfo.setPassword(System.getProperty("jed.userPasswd"));

            TranMapReader TMapRdr = new TranMapReader( tranmapUrl );
            LadbReader LBRdr = new LadbReader( databaseUrl, jedRunUrl, helpUrl);

            JedFrame jedFrame = new JedFrame( TMapRdr, LBRdr, drillServer,
             drillServerPort);
            jedFrame.setIconPath( imageDir );
            JedFrame.cgiExtension = cgiExtension;
            // Preferences start empty. Each comma-separated file is loaded into one shared
            // Properties object that is cleared after every file, so keys from one file do not
            // carry into the next. A file that fails to load is reported and skipped.
            jedFrame.removeAllPreferences();
            if( ( temp = System.getProperty("jed.preferences") ) != null)
            {
              StringTokenizer st = new StringTokenizer( temp, "," );
              Properties props = new Properties();
              String prefFileName;
              while(st.hasMoreTokens())
              {
                prefFileName = st.nextToken();
                FileInputStream preffile = null;
                try
                {
                  preffile = new FileInputStream( prefFileName );
                  BufferedInputStream in = new BufferedInputStream( preffile );
                  props.load( in );
                  jedFrame.addPreferences( new Preferences( props ) );
                  props.clear();
                }
                catch (Exception e)
                {
                  System.out.println( "Could not read NED preference file: "+prefFileName+ " ... skipping it");
                  props.clear();
                }
                finally
                {
                  try
                  {
                    if( preffile != null ) preffile.close();
                  }
                  catch (IOException e)
                  {
                  }
                }
              }
            }
            // Falls back to the preference set named "Default"; the same name becomes the active
            // set and the checked menu item.
            if( ( temp = System.getProperty("jed.defaultPref") ) == null)
            {
             temp = "Default";
            }
          jedFrame.setPreferences( temp );
          jedFrame.setPrefsMenuCheckedItem( temp );

          if( drillPageSize > 0)
          {
            jedFrame.setDrillPageSize(drillPageSize);
          }

          // Login happens after the frame and preferences exist, so the dialog can use the frame's
          // colors, and before any form is read. A cancelled login exits with status 0.
          if( !userLogin( (Frame) jedFrame, drillServer, drillServerPort) )
          {
            System.out.println( "Could not authenticate user-- aborting NED.");
            System.exit( 0 );
          }

          // For this flag, any value other than "0", "no" or "false" (words ignoring case) turns
          // it on. An unset property leaves UserInfo as it is.
          if( (temp = System.getProperty( "jed.activateFieldRule" )) != null)
          {
            boolean beep = true;
            if( temp.equals( "0" ) ||
                temp.equalsIgnoreCase( "no" ) ||
                temp.equalsIgnoreCase( "false" ) )
            {
              beep = false;
            }
            UserInfo.setActivateFieldRule( beep );
          }

          // The toolbar flag works the other way round: only "1", "yes" or "true" turn it on.
          if( (temp = System.getProperty( "jed.showToolbar" )) != null)
          {
            boolean toolbar = false;
            if( temp.equals( "1" ) ||
                temp.equalsIgnoreCase( "yes" ) ||
                temp.equalsIgnoreCase( "true" ) )
            {
              toolbar = true;
            }
            UserInfo.setShowToolbar( toolbar );
          }


          // Closing the main window ends the whole JVM.
          jedFrame.addWindowListener(
            new WindowAdapter()
            {
              public void windowClosing( WindowEvent e )
              {
                System.exit(0);
              }
            }
          );

          if( productLine != null)
          {
            jedFrame.setProductLine( productLine );
          }

          // With both a product line and a form name, the form is read at once. If a function code
          // is also set, the form keys are pushed into the form and the function runs. Otherwise
          // the frame receives a "form xfer" action command, as if from its own menu.
          if( (productLine != null ) && ( formName != null ) )
          {
              jedFrame.readForm(productLine, formName, true );
              if( (functionCode != null) && (formkeyList != null)  )
              {
                FieldValue[] fvs = new FieldValue[formkeyList.size()];
                formkeyList.copyInto( fvs );
                jedFrame.formBuilder.setFieldValuesFromSubForm( fvs, -1, null );
                jedFrame.doFunctionCode( functionCode );
              }
          }
          else
          {
            jedFrame.actionPerformed( new ActionEvent( jedFrame, 0, "form xfer") );
          }
    }

    /**
     * Set from the properties in main and used by userLogin to build the login program path.
     */
    public static String cgiExtension = null;

    /**
     * Posts an empty body to the login program on the drill server and returns false only when the
     * user cancels the dialog. Any exception during an attempt opens the authentication dialog,
     * stores the typed user and password in UserInfo, and loops to try again. A bad URL fails at
     * once without asking.
     */
    static boolean userLogin( Frame parentFrame, String drillServer, int drillServerPort)
    {
      String emptyPost = "";

      // The path is fixed, e.g. "/cgi-lawson/login.cgi" when the extension is ".cgi".
      String connectString = "/cgi-lawson/login"+( cgiExtension != null ? cgiExtension : "" );

      URL jedRunURL = null;
      URLConnection con = null;
      BufferedReader in = null;
      String line;
      boolean cancelled = false;
      AuthenticateDialog passwordDlg = null;

      try
      {
        jedRunURL = new URL ( JedFrame.serverProtocol, drillServer, drillServerPort,
          connectString);
      }
      catch (MalformedURLException e)
      {
        System.err.println("Could not login user. Bad URL for login CGI program: "+
          JedFrame.serverProtocol+"://"+drillServer+":"+drillServerPort+connectString);
        return( false );
      }

      try
      {
        while( cancelled == false )
        {
          try
          {
            con = jedRunURL.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setAllowUserInteraction(true);
            // The Authorization header is sent only when UserInfo has an auth cookie.
            String cookieString = UserInfo.getAuthCookie();
            if( cookieString != null )
            {
              con.setRequestProperty("Authorization", cookieString);
            }
            con.setRequestProperty("Content-type","application/x-www-form-urlencoded");
            con.setRequestProperty("Content-length","0");
           PrintWriter os = new PrintWriter( con.getOutputStream() );
           os.print(emptyPost);
           os.flush();
           os.close();
           os=null;

           in = new BufferedReader(new InputStreamReader( con.getInputStream()));
           // A WWW-authenticate header in the reply counts as a failed login; throwing sends
           // control to the dialog branch below.
           if( con.getHeaderField("WWW-authenticate") != null )
           {
             String h = con.getHeaderField("WWW-authenticate");
             System.out.println( h );
             throw new Exception();
           }
           int pos;
           String REMOTE_USER_STRING = "REMOTE_USER is ";
           // Only the first line containing the marker is used, and the text after it becomes the
           // user id. If no line matches, the id is left as it was and the login still counts as
           // successful.
           while( ( line = in.readLine() ) != null )
           {
             if( ( pos = line.indexOf( REMOTE_USER_STRING) ) >= 0 )
             {
               line = line.substring(pos+REMOTE_USER_STRING.length());
               if( debug ) System.out.println("REMOTE USER is "+line);
               UserInfo.setUserId( line );
               break;
             }
           }
           // Any reply without the authenticate header ends the retry loop.
           break;
          }
          catch (Exception e)
          {
            // The dialog is created once, on the first failure; later failures reuse it and only
            // change its message.
            if( passwordDlg == null )
            {
              passwordDlg = new AuthenticateDialog( parentFrame, "NED: Authentication");
              passwordDlg.setBackground(parentFrame.getBackground());
              if( JedFrame.currentPrefs != null )
              {
                passwordDlg.setTextFgColor(JedFrame.currentPrefs.inputFgColor);
                passwordDlg.setTextBgColor(JedFrame.currentPrefs.inputBgColor);
              }
            }
            else
            {
              passwordDlg.setMessage( "Login failed. Please try again.");
            }
            passwordDlg.pack();
            passwordDlg.show();
            // Cancel ends the loop so the method returns false; any other command stores the new
            // credentials for the next attempt.
            if( passwordDlg.getCommand() == AuthenticateDialog.CANCEL ) cancelled = true;
            else { UserInfo.setUserId( passwordDlg.getUser() ); UserInfo.setPassword( passwordDlg.getPassword() ); }
          }
          finally
          {
            // Closing the reader after every attempt keeps a retry from leaving the previous reply
            // stream open; the outer finally covers the exit paths.
            try
            {
              if( in != null )
              {
                in.close();
                in = null;
              }
            }
            catch (IOException e)
            {
            }
          }
        }
      }
      finally
      {
        try
        {
          if( in != null ) in.close();
          in = null;
        }
        catch (IOException e)
        {
        }
      }

      if( cancelled == true ) return( false );
      return( true );
    }

    static Frame errorFrame=null;
    /**
     * Shows each newline-separated part of msg as its own label row, e.g. "A\nB" gives rows "A"
     * and "B". Both the window close box and the Close button dispose of the frame and end the
     * JVM.
     */
    static void showError( String msg )
    {
      int lineCount = 1;
      int maxLen = 0;

      Vector errList = new Vector();
      java.awt.Font font;
      font = new java.awt.Font( "SansSerif", java.awt.Font.PLAIN, 12 );

      int oldpos=0;
      int newpos=0;
      // Each newline found past the start cuts off one row; the text after the last newline
      // becomes the final row.
      while( ( newpos = msg.indexOf('\n',oldpos)) > 0 )
      {
        errList.addElement( msg.substring( oldpos,newpos) );
        oldpos = newpos+1;
        lineCount +=1;
      }
      errList.addElement( msg.substring( oldpos ));
      errorFrame = new Frame("NED Error");
      errorFrame.setLayout( new RowColLayout( font ) );
      errorFrame.addWindowListener(
        new WindowAdapter()
        {
          public void windowClosing( WindowEvent e )
          {
            errorFrame.dispose();
            System.exit(0);
          }
        }
      );

      Component comp;
      RowColConstraint cst = new RowColConstraint();
      int lineNbr;
      for( lineNbr = 0; lineNbr < errList.size(); lineNbr++ )
      {
        comp = new Label( (String) errList.elementAt( lineNbr));
        comp.setFont(font);
        // Label rows are numbered from 1 in column 1.
        cst.row = lineNbr+1;
        cst.column = 1;
        errorFrame.add( comp, cst);
      }
      Panel buttonPanel = new Panel();
      Button button = new Button( "Close" );
      button.setFont( font );
      button.addActionListener(
        new ActionListener()
        {
          public void actionPerformed( ActionEvent e)
          {
            errorFrame.dispose();
            System.exit(0);
          }
        }
      );
      buttonPanel.add( button );
      // After the loop lineNbr equals the row count, so with two labels at rows 1 and 2 the button
      // goes in row 4. stretch is set only now, after every label has been added.
      cst.row = lineNbr + 2;
      cst.column = 1;
      cst.stretch = true;
      errorFrame.add( buttonPanel, cst);
      errorFrame.pack();
      errorFrame.show();
      // The layout skips a frame that is not showing yet, so the lines are laid out again now.
      errorFrame.invalidate();
      errorFrame.validate();

    }

  /**
   * Loads the logo named by logoImageURL, which main may have taken from jed.logoImage, from the
   * given directory.
   */
  public static Image loadLogoImage( String pathName, Component comp )
  {
    return( loadImage( pathName, logoImageURL, comp ) );
  }

  /**
   * Returns null for a null file name. The path and file are joined with the platform separator
   * unless the path already ends with one; for example, "icons" and "a.gif" give "icons/a.gif" on
   * Unix.
   */
  static Image loadImage( String pathName, String fileName, Component comp )
  {
    if(fileName==null) return( null );
    if( pathName != null )
    {
      if( pathName.substring(pathName.length()-1).equals(File.separator)  )
      {
        fileName = pathName + fileName;
      }
      else
      {
        fileName = pathName + File.separator + fileName;
      }
    }
    Toolkit toolkit=Toolkit.getDefaultToolkit();
    Image imageObj = null;
    try
    {
      imageObj = toolkit.getImage( fileName );
      comp.prepareImage( imageObj, comp );
      int n=0;
      // Checks whether the image is fully loaded at most twice, sleeping 500 ms after each miss,
      // so the wait is about one second at most. An interrupt ends the wait early.
      while (n<2)
      {
        if ((comp.checkImage(imageObj, comp) & ImageObserver.ALLBITS) != 0)
        {
          break;
        }
        try
        {
          Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
          break;
        }
        n++;
      }
    }
    catch (NullPointerException e)
    {
      System.err.println( "Bad image file: "+fileName );
    }
    // An image that is still not complete after the wait is reported and returned as null.
    if ((comp.checkImage(imageObj, comp) & ImageObserver.ALLBITS) == 0)
    {
      System.err.println( "Could not load image file: "+fileName );
      imageObj = null;
    }

    return( imageObj );
  }

  /**
   * Default logo file name, replaced in main when jed.logoImage is set.
   */
  static String logoImageURL = "jed_logo.gif";
  /**
   * While true, userLogin prints the user name it reads from the login reply.
   */
  public static boolean debug = true;

  static UserInfo tempUserInfo = new UserInfo();

  /**
   * Appends cgiExt to s unless s already ends with it; a null s or cgiExt leaves s unchanged. For
   * example, "/cgi-lawson/dme" with ".cgi" gives "/cgi-lawson/dme.cgi", and a second call gives
   * the same result.
   */
  public static String addCgiExtension( String s, String cgiExt)
  {
    if(s != null)
    {
      if((cgiExt != null) && (!s.endsWith(cgiExt)) )
      {
        s += cgiExt;
      }
    }
    return( s );
  }
}
