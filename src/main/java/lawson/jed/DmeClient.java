package lawson.jed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import lawson.util.Base64;

/**
* A utility class to run a DME Query on a JED Server; can be used as a bean or stand-alone application.
* The results of a query are returned in a DmeReturn object.
* A DME query is actually a series of parameters that provide context about the information desired.
* It is up to the calling routine to supply the query string.
*/
public class DmeClient {

  static final int bufferSize = 4096;

  String CGINAME = "/cgi-lawson/dme";
  String serverName;
  int serverPort = -1;
  String queryString;           // the DME query.
  DmeReturn dmeReturn;
  String user;
  String password;
  private boolean debug;

  public DmeClient(String serverName, int serverPort, String user, String password) {
    this.setServerName(serverName);
    this.setServerPort(serverPort);
    if (user == null) { // default credentials
	user = "1155";
	password = "password";
    }
    this.user = user;
    this.password = password;
    if (user != null && password != null && debug) {
	System.out.println("DmeClient: User is ["+user+"] password is [****]");
    }
  }
  
  public String getUser() {
    return this.user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPassword() {
    return this.password;
  }

  public String getAuthCookie() {
    if (this.user != null && this.password != null) {
	return("Basic " + Base64.encode(this.user + ":" + this.password));
    }
    return (null);
  }
  
  /**
  * Set the path of the DME program to run. Default is '/cgi-lawson/dme'.
  */
  public void setCGINAME(String cgi) {
    this.CGINAME=cgi;
  }

  /*
  * This method is used to test the functionality of the class.  It is invoked by
  * running a command such as:
  *   java lawson.jed.DmeClient
  * The server is picked up from the command line.
  */
  public static void main (String[] args) {

    DmeClient me = null;
    if (args.length > 2) {
	System.out.println("Usage: DmeClient [<ServerHostName> [<ServerHostPort>]]");
	return;
    } else if (args.length > 0 && args[0] != null && args[0].length() > 0) {
  
      if (args.length > 1 && args[1] != null && args[1].length() > 0) {
  	int port = -1;
  	try {
  	  port = Integer.parseInt(args[1]);
  	} catch (Exception ex) {
  	  System.out.println("Invalid port [" + args[1] + "], using default port");
  	}
  	me = new DmeClient(args[0], port, null, null);
      } else {
  	me = new DmeClient(args[0], -1, null, null);
      }

    } else {
      me  = new DmeClient(null, -1, null, null);
    }

    // Set the debug flag here!
    me.setDebug(true);

    int reps = 3;
    for (int k=0; k<reps; ++k) {
      me.run();
      if (me.debug) {
	System.out.println("Completed " + (k+1) + " remote calls");
      }
    }
  }
  
  /**
  * Set the name of the ITU server host.
  */
  public void setServerName(String serverName) {
    this.serverName=serverName;
  }

  public String getServerName() {
    return this.serverName;
  }
  
  /**
  * Set the port number of the ITU server (used in the URL as a colon and
  * the integer port number). A value of -1 leaves the port out of the URL.
  */
  public void setServerPort(int port) {
    this.serverPort=port;
  }

  public int getServerPort() {
    return this.serverPort;
  }
  /**
  * Set the DME query string.
   * @param qString String The DME query.
  */
  public void setDmeQuery( String qString ) {
    this.queryString = qString;
  }

  public String getDmeQuery( ) {
    return this.queryString;
  }


  /**
   * Run the query and populate and return a DmeReturn object.
   * Run the DME query. The DME string is expected to be set
   * beforehand using the 'setDmeQuery()' call.
   * @return DmeReturn Contains the results of calling DME.
   */
   public synchronized DmeReturn run( ) {
      this.dmeReturn = null;
      String qString = this.queryString;
      if (qString == null) {
          System.out.println("ERROR:DmeClient.getDmeData(): queryString is not set.");
          return null;
      }
      dmeReturn = runCGI( qString );
      return dmeReturn;
   }

   /**
    * Run the DME cgi program, given the query string.
    * @param qString String The DME query.
    * @return DmeReturn Contains the results of calling DME.
    */
    private synchronized DmeReturn runCGI( String qString ) {
      final String serverName = getServerName();
      if (serverName == null) {
          System.out.println("ERROR:DmeClient.getDmeData(): serverName is not set.");
          return null;
      }
      final int serverPort = getServerPort();
      String port;
      if (serverPort == -1) {
	port = "";
      } else {
	port = ":"+serverPort;
      }
      final String urlstr = JedFrame.serverProtocol + "://" + serverName + port + CGINAME;
      URL     url;
      try {
          url = new URL(urlstr);
      } catch (MalformedURLException e) {
          e.printStackTrace();
          System.out
              .println("Malformed URL string [" + urlstr + "]");
          return null;
      }

      dmeReturn = new DmeReturn();

      if (debug) {
          System.out.println("DmeClient: URL: " + url);
          System.out.println("DmeClient: parameters: " + qString);
      }

      URLConnection connection = null;
      BufferedReader in = null;
      PrintWriter out = null;
      StringBuffer strbuf = new StringBuffer(bufferSize);
      char[] buf = new char[bufferSize];
      int len;

      try {
        try {
        connection = url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setAllowUserInteraction(true);
	if (getAuthCookie() != null) {
	    connection.setRequestProperty("Authorization", getAuthCookie());
	}
        connection.setRequestProperty("Content-type",
            "application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-length",
            String.valueOf(qString.length()));

        // Send the forms data to the CGI program
        out = new PrintWriter(connection.getOutputStream());
        out.print(qString);
        out.flush();
        out.close();
        out = null;

        // read the response from the CGI program
        in = new BufferedReader(new InputStreamReader(connection
            .getInputStream()));

        while ((len = in.read(buf, 0, bufferSize)) > 0) {
            strbuf.append(buf, 0, len);
        }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
	    if (connection != null && connection.getHeaderField("WWW-authenticate") != null) {
		System.out.println("Authorization failed");
	    } else {
		System.out.println("I/O Error reading form" + e);
	    }
            return null;
        }
      } finally {
        try { 
          if (out != null) { out.close(); }
          if (in != null) { in.close(); }
        } catch (IOException e) { }
      }

      processBuffer(strbuf);

      return dmeReturn;

    }

   /**
    * If the last result has more records, run the query given by its
    *  next page reference ("dmeNextPageRef").
    * @return DmeReturn Contains the results of calling DME.
    */
    public synchronized DmeReturn nextPage() {
      if (dmeReturn == null) {
        return null;
      } else if (!dmeReturn.hasMore()) {
	 return null;
      }
      final String qString = dmeReturn.getNextPageRef();
      if (qString == null) {
          System.out.println("ERROR:dmeReturn.getNextPageRef(): queryString is not set.");
	  return null;
      }
      dmeReturn = runCGI(qString);
      return dmeReturn;
    }

   /**
    * Go get the PREVIOUS "page", that is, run the query given by the
    *  previous page reference ("dmePrevPageRef") of the last result.
    * @return DmeReturn Contains the results of calling DME.
    */
    public synchronized DmeReturn prevPage() {
      if (dmeReturn == null) {
	return null;
      }
      final String qString = dmeReturn.getPrevPageRef();
      if (qString == null) {
          System.out.println("ERROR:dmeReturn.getNextPageRef(): queryString is not set.");
	  return null;
      }
      dmeReturn = runCGI(qString);
      return dmeReturn;
    }

   /**
    * Returns the last dmeReturn from the last call to 'run', 'nextPage' or 'prevPage'.
    * @return DmeReturn Contains the results of calling DME.
    */
    public DmeReturn getDmeReturn() {
      return dmeReturn;
    }

   /**
    * Process the response from the DME call into dmeReturn.
    * The response consists of lines of the form:
    * C:row:col=value     Column value
    * R:row=url           Row reference
    * HDR:col=label       Column heading
    * START=n             Starting record
    * RECS=n              Number of records received
    * MORE=1              More records are available
    * ERR=message         Error message
    * dmeNextPageRef=url
    * dmePrevPageRef=url
    * dmeFindNextRef=url
    * Lines starting with '/' or '#' are ignored.
    * @param buffer StringBuffer message received from the DME call.
    */
    protected void processBuffer(StringBuffer buffer) {
      if (buffer == null)
	return;
      final char[] cbuf = new char[buffer.length()];
      if (cbuf.length < 4)
	return;
      buffer.getChars(0, cbuf.length, cbuf, 0);

      int k;
      int startRow = -1;
      int startCol = -1;
      int endRow = -1;
      int endCol = -1;
      int startColLabel = -1;
      int endColLabel = -1;
      int startColValueIx = -1;
      int endColValueIx = -1;
      int currentRow = -1;
      int currentCol = -1;

      for (int lineStart = 0; lineStart < cbuf.length;) {
	k = lineStart;
	while (k < cbuf.length) {
	  if (cbuf[k] != '\r' && cbuf[k] != '\n') {
	      ++k;
	  } else
	      break;
	}
	final int lineEnd = k;
	if (debug) {
	    System.out.println("Line is ["+(new String(cbuf, lineStart, (lineEnd-lineStart)))+"]");
	}
	if (cbuf[lineStart] == '/' || cbuf[lineStart] == '#') {
	  // ignore comment lines
	} else if (cbuf[lineStart] == 'C' && cbuf[lineStart+1] == ':') {
	  // 'C' Row: Column: Value
	  k = lineStart + 2;
	  startRow = k;
	  startColValueIx=-1;
	  int endRowNmbr = -1;
	  startCol = -1;
	  int startColValue = -1;
	  endCol = -1;
	  currentRow = -1;
	  currentCol = -1;
	  while (k < lineEnd) {
	    if (cbuf[k] == ':') {
	      endRowNmbr = k;
	      try {
		currentRow =Integer.parseInt (new String (cbuf, startRow, (endRowNmbr-startRow)));
		startCol=k+1;
	      } catch(NumberFormatException  nfe) {
		System.out.println("NumberFormatException: with "+(new String (cbuf, startRow, (endRowNmbr-startRow))));
		System.out.println("Line is ["+(new String(cbuf, lineStart, (lineEnd-lineStart)))+"]");
	      }
	      break;
	    } else
	      ++k;
	  }
	  if (startCol >= 0) {
	    k = startCol;
	    while (k < lineEnd) {
	      if (cbuf[k] == '=') {
		try {
		  currentCol =Integer.parseInt (new String (cbuf, startCol, (k-startCol)));
		  startColValueIx=k+1;
		} catch(NumberFormatException  nfe) {
		  System.out.println("NumberFormatException: with "+(new String (cbuf, startCol, (k-startCol))));
		  System.out.println("Line is ["+(new String(cbuf, lineStart, (lineEnd-lineStart)))+"]");
		}
		break;
	      } else
		++k;
	    }
	  }
	  if (startColValueIx >= 0) {
	    endColValueIx = lineEnd;
	    String colValue = null;
	    if (endColValueIx > startColValueIx) {
	      colValue = new String (cbuf, startColValueIx, (endColValueIx-startColValueIx));
	      dmeReturn.addCol(currentRow, currentCol, colValue);
	      if (debug) {
		System.out.println("DmeClient: Row [" + currentRow + "], column ["+currentCol+"] value [" + colValue + "]");
	      }
	    }
	  }
	} else if (cbuf[lineStart] == 'R' && cbuf[lineStart+1] == ':') {
	  // Row reference
	  k = lineStart + 2;
	  startRow = k;
	  startColValueIx=-1;
	  int endRowNmbr = -1;
	  startCol = -1;
	  int startColValue = -1;
	  endCol = -1;
	  currentRow = -1;
	  while (k < lineEnd) {
	    if (cbuf[k] == '=') {
	      endRowNmbr = k;
	      try {
		currentRow =Integer.parseInt (new String (cbuf, startRow, (endRowNmbr-startRow)));
		startColValueIx=k+1;
	      } catch(NumberFormatException  nfe) {
		System.out.println("NumberFormatException: with "+(new String (cbuf, startRow, (endRowNmbr-startRow))));
		System.out.println("Line is ["+(new String(cbuf, lineStart, (lineEnd-lineStart)))+"]");
	      }
	      break;
	    } else
	      ++k;
	  }
	  if (startColValueIx >= 0) {
	    endColValueIx = lineEnd;
	    String colValue = null;
	    if (endColValueIx > startColValueIx) {
	      colValue = new String (cbuf, startColValueIx, (endColValueIx-startColValueIx));
	      dmeReturn.addRowUrl(currentRow, colValue);
	      if (debug) {
		System.out.println("DmeRowRef: Row ["+currentRow+"] value [" + colValue + "]");
	      }
	    }
	  }
	} else if (cbuf[lineStart] == 'S' && cbuf[lineStart+1] == 'T'
	    && cbuf[lineStart+2] == 'A' && cbuf[lineStart+3] == 'R'
	    && cbuf[lineStart+4] == 'T' && cbuf[lineStart+5] == '=') {
	  // Start record 
	  k = lineStart + 6;
	  startRow = k;
	  startColValueIx=k;
	  endColValueIx = lineEnd;
	  int startingRecNmbr = -1;
	  if (endColValueIx > startColValueIx) {
	    try {
	      startingRecNmbr =Integer.parseInt (new String (cbuf, startRow, (endColValueIx-startRow)));
	      dmeReturn.setStartRec(startingRecNmbr);
	    } catch(NumberFormatException  nfe) {
	      System.out.println("NumberFormatException: with "+(new String (cbuf, startColValueIx, (endColValueIx-startColValueIx))));
	      System.out.println("Line is ["+(new String(cbuf, lineStart, (lineEnd-lineStart)))+"]");
	    }
	  }
	} else if (cbuf[lineStart] == 'R' && cbuf[lineStart+1] == 'E'
	    && cbuf[lineStart+2] == 'C' && cbuf[lineStart+3] == 'S'
	    && cbuf[lineStart+4] == '=') {
	  // Number of Records received
	  k = lineStart + 5;
	  startRow = k;
	  endRow=-1;
	  startColValueIx=k;
	  endColValueIx = lineEnd;
	  int recsGotNmbr = -1;
	  if (endColValueIx > startColValueIx) {
	    try {
	      recsGotNmbr =Integer.parseInt (new String (cbuf, startRow, (endColValueIx-startRow)));
	      dmeReturn.setRecsGot(recsGotNmbr);
	    } catch(NumberFormatException  nfe) {
	      System.out.println("NumberFormatException: with "+(new String (cbuf, startColValueIx, (endColValueIx-startColValueIx))));
	      System.out.println("Line is ["+(new String(cbuf, lineStart, (lineEnd-lineStart)))+"]");
	    }
	  }
	} else if (cbuf[lineStart] == 'M' && cbuf[lineStart+1] == 'O'
	    && cbuf[lineStart+2] == 'R' && cbuf[lineStart+3] == 'E'
	    && cbuf[lineStart+4] == '=') {
	  // More flag
	  dmeReturn.setMoreFlag(cbuf[lineStart+5] == '1');
	} else if (cbuf[lineStart] == 'H' && cbuf[lineStart+1] == 'D'
	    && cbuf[lineStart+2] == 'R' && cbuf[lineStart+3] == ':') {
	  // Column Header
	  k = lineStart + 4;
	  startRow = k;
	  endRow=-1;
	  startColLabel = -1;
	  endColLabel = -1;
	  int endColLabelNmbr = -1;
	  int colLabelNbr = -1;
	  while (k < lineEnd) {
	    if (cbuf[k] == '=') {
	      endColLabelNmbr = k;
	      try {
		colLabelNbr =Integer.parseInt (new String (cbuf, startRow, (endColLabelNmbr-startRow)));
		startColLabel=k+1;
	      } catch(NumberFormatException  nfe) {
		System.out.println("NumberFormatException: with "+(new String (cbuf, startRow, (endColLabelNmbr-startRow))));
		System.out.println("Line is ["+(new String(cbuf, lineStart, (lineEnd-lineStart)))+"]");
	      }
	      break;
	    } else
	      ++k;
	  }
	  if (startColLabel >= 0) {
	    k = startColLabel;
	    while (k < lineEnd) {
	      if (cbuf[k] == '\r' || cbuf[k] == '\n') {
		break;
	      } else
		++k;
	    }
	    endColLabel = lineEnd;
	    String colLabelValue = null;
	    if (startColLabel < endColLabel) {
	      colLabelValue =new String(cbuf, startColLabel, (endColLabel-startColLabel));
	      if (colLabelNbr >= 0) {
		dmeReturn.addColLabel(colLabelNbr, colLabelValue);
	      }
	    }
	    if (debug) {
	      System.out.println("Col Header: col [" + colLabelNbr + "], value [" + colLabelValue + "]");
	    }
	  }
	} else if (cbuf[lineStart] == 'E' && cbuf[lineStart+1] == 'R'
	    && cbuf[lineStart+2] == 'R' && cbuf[lineStart+3] == '=') {
	  // Error message
	  k = lineStart + 4;
	  startRow = k;
	  endRow=-1;
	  startColValueIx=k;
	  endColValueIx = lineEnd;
	  if (endColValueIx > startColValueIx) {
	    String errMsg = new String (cbuf, startColValueIx, (endColValueIx-startColValueIx));
	    dmeReturn.addErrorMessage(errMsg, 1);
	    if (debug) {
	      System.out.println("ErrMsg: value [" + errMsg + "]");
	    }
	  }
	} else if ((lineEnd-lineStart) > 15 && (new String(cbuf, lineStart, 15)).equalsIgnoreCase("dmeNextPageRef=")) {
	  k = lineStart + 15;
	  endColValueIx = lineEnd;
	  String nextPageRef = "";
	  if (endColValueIx > k) {
	    nextPageRef = new String (cbuf, k, (endColValueIx-k));
	    dmeReturn.setNextPageRef(nextPageRef);
	  }
	} else if ((lineEnd-lineStart) > 15 && (new String(cbuf, lineStart, 15)).equalsIgnoreCase("dmePrevPageRef=")) {
	  k = lineStart + 15;
	  endColValueIx = lineEnd;
	  String prevPageRef = "";
	  if (endColValueIx > k) {
	    prevPageRef = new String (cbuf, k, (endColValueIx-k));
	    dmeReturn.setPrevPageRef(prevPageRef);
	  }
	} else if ((lineEnd-lineStart) > 15 && (new String(cbuf, lineStart, 15)).equalsIgnoreCase("dmeFindNextRef=")) {
	  k = lineStart + 15;
	  endColValueIx = lineEnd;
	  String findNextRef = "";
	  if (endColValueIx > k) {
	    findNextRef = new String (cbuf, k, (endColValueIx-k));
	    dmeReturn.setFindNextRef(findNextRef);
	  }
	}
	k = lineEnd;
	while (k < cbuf.length) {
	  if (cbuf[k] == '\r' || cbuf[k] == '\n') {
	      ++k;
	  } else
	      break;
	}
	lineStart=k;
      }
    }

   /**
    * Run the DME query and return the results in dmeReturn.
    * @param qString String The DME query.
    * @return DmeReturn Contains the results of calling DME.
    */
    public DmeReturn getDmeReturn(String qString) {
      setDmeQuery(qString);
      return run();
    }

    public boolean isAvailable() {
      return true;
    }

    public boolean getDebug() {
      return this.debug;
    }

    public void setDebug(boolean debug) {
       this.debug = debug;
    }

} // end class.
