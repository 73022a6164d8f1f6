/*
 * Posts a command string to a servlet URL and turns its line-based text reply into consumer
 * callbacks and status values. doXMLRpt resets the status fields, empties formParams, sends the
 * command as form-urlencoded POST data with an optional Authorization header, buffers the whole
 * reply, and hands it to processBuffer. processBuffer looks at how each line starts: value lines
 * go to the FormDataConsumer field setters, mesg lines set errorField, statusCode and
 * statusMessage, and crtio lines become transferRequest calls. Callers read the outcome from
 * doXMLRpt's return code and the two getters. setParameter URL-encodes pairs into formParams, and
 * getToken, stripSpace and stripQuotes split quoted, separator-delimited text.
 */
package lawson.reports;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import lawson.jed.FormDataConsumer;
import lawson.jed.UserInfo;

public class XMLRptReader implements Cloneable {
  /**
   * Endpoint that doXMLRpt opens and posts the command to; every constructor sets it.
   */
  URL baseUrl = null;

  URL jedRunURL = null;

  URL helpURL = null;

  /**
   * Status from the last mesg line of the reply, or 0 if there is none or it cannot be parsed;
   * doXMLRpt returns 1 whenever it ends up nonzero.
   */
  int statusCode=0;
  /**
   * Set from a mesg line's message, blanked to an empty string by any crtio line, or filled by
   * doXMLRpt when the connection fails.
   */
  String statusMessage=null;
  /**
   * Text before the first comma of the last mesg line that named one; doXMLRpt resets it to null
   * on each call.
   */
  String errorField=null;
  /**
   * Receives field values and crtio transfers from processBuffer without a null check, so it must
   * be set before a reply with value or crtio lines is parsed; clone gives the copy null.
   */
  FormDataConsumer consumer = null;

  /**
   * Collects &name=value pairs from setParameter; doXMLRpt empties it on each call, and clone sets
   * the copy's to null, which setParameter recreates.
   */
  StringBuffer formParams = new StringBuffer();

  boolean debug=false;
  static int bufferSize = 4096;  //size of buffer used to read from and write to stream

  Vector printersName = new Vector();
  Hashtable printersNameDesc = new Hashtable();
  String printers[][] = null;

  /**
   * Static, so it holds the raw reply of the latest doXMLRpt that read without an I/O exception,
   * shared by all instances.
   */
  static StringBuffer htmlBuffer = null;
  boolean fUpdate = false;    //flag for clearing variables
  boolean fNoReturn = false;  //flag for NoReturn
  boolean fAgsParameters = false;
  private StringBuffer helpText = new StringBuffer();

  /**
   * XMLRptReader constructor, needs the URL of the servlet that submits Rpt
   */
  public XMLRptReader(URL url) {
    super();
    this.baseUrl = url;
  }

  /**
   * XMLRptReader constructor, needs the URL of the servlet that submits Rpt
   */
  public XMLRptReader(URL url, URL jedRunURL) {
    super();
    this.baseUrl = url;
    this.jedRunURL = jedRunURL;
  }
  /**
   * XMLRptReader constructor, needs the URL of the servlet that submits Rpt
   */
  public XMLRptReader(URL url, URL jedRunURL, URL helpURL) {
    super();
    this.baseUrl = url;
    this.jedRunURL = jedRunURL;
    this.helpURL = helpURL;
  }

  public void setDebug(boolean bset) {
    this.debug = bset;
  }

  /**
   * Scratch buffers reused by setParameter, with raw chars in tmpValue1 and encoded output in
   * tmpValue2, which is three times as long because one char can become a three-char %XY escape
   * (256 * 3 = 768 fits in 1024).
   */
  private char[] tmpValue1 = new char[256];
  private char[] tmpValue2 = new char[1024];

  /**
   * Appends one URL-encoded pair to formParams. A null name adds nothing, and a null or empty
   * value leaves just &name=, so the name is still recorded with no value.
   */
  public void setParameter(String name, String value) {

    if (name == null) {
      return;
    }
    // create the string buffer if necessary
    if (formParams == null) {
      formParams = new StringBuffer(1024);
    }
    formParams.append("&" + name + "=");

    // append the value only if user has entered a value for it
    if (value != null){
      int iMax = (value != null) ? value.length() : 0;
      if (iMax > 0) {
         // The buffers only grow, and only when a value is longer than the current tmpValue1. Both
         // are replaced together, so tmpValue2 stays three times as long.
         if (iMax > tmpValue1.length) {
            tmpValue1 = new char[iMax];
            // size must be 3x in length
            tmpValue2 = new char[3 * iMax];
        }
        value.getChars(0, iMax, tmpValue1, 0);
        // do url encoding here
        int j = 0;
        int i = 0;
        while (i < iMax) {
            char ch = tmpValue1[i];
            // replace non alphanumerics
            if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) {
                tmpValue2[j] = tmpValue1[i];
            }
            else {
                // replace spaces with '+'
                if (ch == ' ') {
                    tmpValue2[j] = '+';
                }
                else {
                    // hex encode other characters
                    int k = (ch >> 4) & 0xf;
                    // k and m are the high and low hex digits of the char's low eight bits, e.g.
                    // '&' (0x26) gives k=2, m=6 and writes %26, while '/' (0x2F) writes %2F with
                    // an uppercase letter.
                    int m = ch & 0xf;
                    tmpValue2[j] = '%';
                    // j moves here twice and once more at the end of the loop, so each escape
                    // fills three output slots.
                    j++;
                    tmpValue2[j] = (k < 10) ? (char) ('0' + k) : (char) ('A' + k - 10);
                    j++;
                    tmpValue2[j] = (m < 10) ? (char) ('0' + m) : (char) ('A' + m - 10);
                }
            }
            i++;
            j++;
        }
        // Only the first j encoded chars are appended; slots past j may still hold data from a
        // longer earlier value.
        formParams.append(tmpValue2, 0, j);
      }
    }
  }

  /**
   * Sends command as the whole POST body and parses the reply. It returns 0 on success, 1 on an
   * I/O error or a nonzero status from the last mesg line, and 3 when an I/O error comes with a
   * WWW-authenticate header.
   */
  public int doXMLRpt(String prodline, String token, String command,String xml) {
    // Clear the previous call's results so the getters and return code reflect only this call.
    statusMessage = null;
    errorField = null;
    statusCode = 0;
    StringBuffer encodedString = new StringBuffer();
	encodedString.append(command);

	// clear out the parameters for the next report
    if (formParams != null) formParams.setLength(0);

	if(debug)  System.out.println("LadbReader URL: " + this.baseUrl);
	if(debug) System.out.println("LadbReader parameters: " + encodedString);
	URLConnection	con = null;
	BufferedReader	in = null;
	PrintWriter     out = null;
	// Only the starting capacity; the buffer grows as chunks are appended.
	StringBuffer 	inputBuffer = new StringBuffer(bufferSize);
	char []			cbuf = new char[bufferSize];
	int				numread ;

	try {

		if(debug) System.out.println("In LadbReader: before openConnection "+new Date());
		con = this.baseUrl.openConnection();
		if(debug) System.out.println("In LadbReader: after openConnection "+new Date());

		// we'll be writing and reading
		con.setDoOutput(true);
		// Output must be enabled before getOutputStream below; for HTTP URLs, writing the body
		// also makes the request a POST.
		con.setDoInput(true);
		con.setUseCaches(false);
		con.setAllowUserInteraction(true);
        // The Authorization header is sent only when UserInfo supplies a cookie value.
        String authCookie = UserInfo.getAuthCookie();
	    if(authCookie!= null) con.setRequestProperty("Authorization", authCookie);
		con.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

		// set the content length according to the length of the
		// data we're sending
		con.setRequestProperty("Content-length",""+encodedString.length()+"");

		// use a PrintWriter to send POST data, servlet expects this
		out = new PrintWriter (con.getOutputStream());

		// send the encoded data
		out.print(encodedString);
		out.flush();
		out.close();
		// Clearing out after closing keeps the finally block from closing it a second time.
		out = null;

		// if we get here, we didn't get an exception
		if(debug)System.out.println("In LadbReader: after posting AGS call "+new Date());

		// read the results from the servlet
		in = new BufferedReader (new InputStreamReader
			(con.getInputStream()));
		if(debug)System.out.println("In LadbReader: before reading AGS output "+new Date());
     	// read returns -1 at end of stream, so the whole reply is buffered before any parsing
     	// begins.
     	while ( (numread = in.read(cbuf, 0, bufferSize)) > 0) {
			inputBuffer.append(cbuf,0,numread);
		}
		if(debug)System.out.println("In LadbReader: after AGS output "+new Date());
	} catch (MalformedURLException me) {
		// MalformedURLException is a subclass of IOException, so this catch must stay ahead of the
		// general one to give the product-line message.
		statusMessage = "Error reading form data for product line " + prodline;
		statusMessage = statusMessage + ", form " + token;
		return 1;
	} catch (IOException ie) {
		// signal a fatal error
	    if(con != null && con.getHeaderField("WWW-authenticate")!= null){
            // A WWW-authenticate header on the failed connection is reported as a rejected login,
            // code 3 instead of 1.
            statusMessage = "Authorization failed";
            return 3;
	    }
		// Other I/O errors put the exception text in statusMessage and return 1 without parsing
		// anything that was read.
		statusMessage = "I/O Error reading form"+ie;
		return 1;
	}finally {
		// close everything
		try {
			if (out != null) out.close();
			if (in != null) in.close();
		} catch (IOException e) {}
	}
	
	if(debug) System.out.println("In LadbReader: before processBuffer "+new Date());
	// Parsing runs only after the full body has been read; its mesg lines decide the return value
	// below.
	processBuffer(inputBuffer);
	htmlBuffer = inputBuffer;
	if(debug) System.out.println("In LadbReader: after processBuffer "+new Date());
	return (this.statusCode != 0) ? 1 : 0;
  }

  /**
   * Parses the reply one line at a time. Value lines start with a lowercase v, mesg and crtio are
   * matched without regard to case, and any other line is ignored.
   */
  protected void processBuffer (StringBuffer buffer) {
    if (buffer == null) return;
    int bufferLen= buffer.length();
	char [] chars = new char [bufferLen];
	// A reply shorter than two chars is not parsed at all.
	if(bufferLen<2) return;
    buffer.getChars(0,chars.length,chars,0);

    // start and end markers of the parts of a line
    int idStart=-1, idEnd=-1, dtlStart=-1, dtlEnd=-1, valStart=-1, valEnd=-1,
        errStart=-1, errEnd=-1, statStart=-1, statEnd=-1, msgStart=-1, msgEnd=-1,
        reqStart=-1, reqEnd=-1, tokStart=-1, tokEnd=-1, passStart=-1, passEnd=-1,
        dspStart=-1, dspEnd=-1, fieldStart=-1, fieldEnd=-1;
    int lend=-1;
    // the last recognized crtio request
    int request=0;

    // Each pass handles the line from lstart to lend; the separator skip at the bottom moves lend
    // to the next line's start, so empty lines and CRLF pairs still advance the loop.
    for (int lstart=0; lstart<chars.length; lstart=lend) {
        // find end of line
        lend=lstart;
        while (lend<chars.length && chars[lend]!='\r' && chars[lend]!='\n') {
            lend++;
        }

        // value line: id[:detail line],"value"
        if (chars[lstart]=='v') {
            idStart=-1; idEnd=-1; dtlStart=-1; dtlEnd=-1; valStart=-1; valEnd=-1;
            // Value line layout is 'v', optional spaces, id, optional :detail, a comma, then the
            // value; e.g. v FLD:3,"abc" gives id FLD, detail 3 and value abc.
            idStart=lstart+1;
            while (idStart<lend && chars[idStart]==' ') { //read past whitespace
                idStart++;
            }
            for (idEnd=idStart; idEnd<lend; idEnd++) {
                if (chars[idEnd]==',') {
                    valStart=idEnd+1;
                    break;
                }
                // The id may contain colons; only the last colon before the comma splits off the
                // detail number.
                if (chars[idEnd]==':') {
                    dtlStart=idEnd+1;
                }
            }
            int dtl=-1;
            String id=null;
            if (dtlStart>=0) {
                // An empty id, with the colon right after the spaces, leaves id null, so the line
                // is not passed on.
                if (dtlStart-1>idStart) {
                    id = new String(chars,idStart,dtlStart-idStart-1);
                    if (idEnd>dtlStart) {
                        // A non-numeric detail throws NumberFormatException, which nothing in this
                        // class catches.
                        dtl = Integer.parseInt(new String(chars,dtlStart,idEnd-dtlStart));
                    }
                }
            } else if (idEnd>idStart) {
                // Without a colon, the id runs to the comma, or to the end of the line if there is
                // none.
                id = new String(chars,idStart,idEnd-idStart);
            }

            // A line with no comma has no value start and is dropped.
            if (valStart>=0) { // got value start
                // The opening quote is optional; the value stops at the next quote or at line end,
                // so it cannot contain a quote.
                if (chars[valStart]=='"') {valStart++;}
                valEnd=valStart;
                while (valEnd<lend && chars[valEnd]!='"') {
                    valEnd++;
                }
                String value=null;
                // An empty value reaches the consumer as null, not as an empty string.
                if (valEnd>valStart) {
                    value = new String(chars,valStart,valEnd-valStart);
                }
                if (id!=null) {
                    // A detail index selects the setter that takes a line number; otherwise the
                    // plain setter is used.
                    if (dtl>=0) {
                        consumer.setFieldValue(id,value,dtl);
                    }
                    else {
                        consumer.setFieldValue(id,value);
                    }
                }
                if (debug) System.out.println("VALU: Id ["+id+"], dtl ["+dtl+"] value [" + value +"]");
            }
        }
        // is it a "mesg" line: error field, status code, "status message"
        else if (lend - lstart > 3 &&
                 (chars[lstart] == 'm' || chars[lstart] == 'M') &&
                 (chars[lstart+1] == 'e' || chars[lstart+1] == 'E') &&
                 (chars[lstart+2] == 's' || chars[lstart+2] == 'S') &&
                 (chars[lstart+3] == 'g' || chars[lstart+3] == 'G')) {
            errStart=-1; errEnd=-1; statStart=-1; statEnd=-1; msgStart=-1; msgEnd=-1;
            // mesg layout is the error field, a comma, the status code, a comma, then the message;
            // e.g. MESG FIELD1,105,"Bad value" sets errorField FIELD1, statusCode 105 and
            // statusMessage Bad value, so doXMLRpt returns 1.
            errStart=lstart+4;
            while (errStart<lend && chars[errStart]==' ') { //read past whitespace
                errStart++;
            }
            for (errEnd=errStart; errEnd<lend; errEnd++) {
                if (chars[errEnd]==',') {
                    statStart=errEnd+1;
                    break;
                }
            }
            // errorField is only overwritten when this line names a field, so an empty one keeps
            // an earlier value from the same reply.
            if (errEnd>errStart) {
                errorField=new String(chars,errStart,errEnd-errStart);
            }
            // Each mesg line resets the code, so the last mesg line in the reply decides
            // doXMLRpt's return value.
            this.statusCode=0;
            if (statStart>0) {
                for (statEnd=statStart; statEnd<lend; statEnd++) { //get the status code
                    if (chars[statEnd]==',') {
                        msgStart=statEnd+1;
                        break;
                    }
                }
                try {
                    // The code is the text between the first and second comma, or up to line end;
                    // a space in it, as in ' 105', makes parseInt fail and the code stays 0.
                    this.statusCode=Integer.parseInt(new String(chars,statStart,statEnd-statStart));
                } catch (Exception e) {
                    // can't parse status code
                }
            }
            // Cleared for each mesg line; it stays null when no message text follows the second
            // comma.
            this.statusMessage = null;
            if (msgStart>0) {
                if (chars[msgStart]=='"') {msgStart++;}
                msgEnd=msgStart;
                while (msgEnd<lend && chars[msgEnd]!='"') {
                    msgEnd++;
                }
                if (msgEnd>msgStart) {
                    this.statusMessage = new String(chars,msgStart,msgEnd-msgStart);
                }
            }
            if (debug) System.out.println("MESG: StatusCode ["+this.statusCode+"], Msg ["+this.statusMessage+"]");
        }
        // crtio line: request name, token, pass FC, display FC, field, "message"
        else if (bufferLen > 5 && lend - lstart > 4 &&
          ((chars[lstart] == 'c' || chars[lstart] == 'C') && (chars[lstart+1] == 'r' || chars[lstart+1] == 'R') && (chars[lstart+2] == 't' || chars[lstart+2] == 'T') && (chars[lstart+3] == 'i' || chars[lstart+3] == 'I') && (chars[lstart+4] == 'o' || chars[lstart+4] == 'O')))
        {
            // Missing fields keep these defaults: empty strings, except the two FC codes, which
            // default to one space. For example, crtio execcaller,TOK,A,C,NAME,"Done" gives
            // EXECCALLER, token TOK, FCs A and C, field NAME and message Done.
            String reqname = "";
            String token = "";        // name of the key
            String passFC = " ";      // original fc
            String dspFC = " ";       // display fc transformation
            String field = "";        // the name of the field
            String message = "";      // exec rpc message
            reqStart=-1; reqEnd=-1; tokStart=-1; tokEnd=-1; passStart=-1; passEnd=-1;
            dspStart=-1; dspEnd=-1; fieldStart=-1; fieldEnd=-1; msgStart=-1; msgEnd=-1;

            reqStart=lstart+5; // move past crtio
            while (reqStart<lend && chars[reqStart]==' ') { //read past whitespace
                reqStart++;
            }
            for (reqEnd=reqStart; reqEnd<lend; reqEnd++) { //find end of request name
                if (chars[reqEnd]==',') {
                    tokStart=reqEnd+1;
                    break;
                }
            }
            if (reqEnd > reqStart) {
              reqname = new String(chars,reqStart,reqEnd-reqStart);
              // request is declared outside the line loop and starts at 0, so an unrecognized name
              // reuses the constant from the last recognized crtio line.
              if(reqname.equalsIgnoreCase("exitwindow")) {request=FormDataConsumer.EXITWINDOW;}
              else if(reqname.equalsIgnoreCase("returnkns")) {request=FormDataConsumer.RETURNKNS;}
              else if(reqname.equalsIgnoreCase("returnknsflag")) {request=FormDataConsumer.RETURNKNSFLAG;}
              else if(reqname.equalsIgnoreCase("rntkns_mancf")) {request=FormDataConsumer.RTNKNS_MANCF;}
              else if(reqname.equalsIgnoreCase("execcaller")) {request=FormDataConsumer.EXECCALLER;}
              else if(reqname.equalsIgnoreCase("manualcfkey")) {request=FormDataConsumer.MANUALCF;}
              else if(reqname.equalsIgnoreCase("manstack")) {request=FormDataConsumer.MANSTACK;}
            }

            // token
            if (tokStart>0) {
                // Each field is read only if the one before it ended with a comma, so a short line
                // leaves the rest at their defaults.
                for (tokEnd=tokStart; tokEnd<lend; tokEnd++) {
                    if (chars[tokEnd]==',') {
                        passStart=tokEnd+1;
                        break;
                    }
                }
                if (tokEnd>tokStart) {
                    token = new String(chars,tokStart,tokEnd-tokStart);
                }
            }
            // passFC
            if (passStart>0) {
                for (passEnd=passStart; passEnd<lend; passEnd++) {
                    if (chars[passEnd]==',') {
                        dspStart=passEnd+1;
                        break;
                    }
                }
                if (passEnd>passStart) {
                    passFC = new String(chars,passStart,passEnd-passStart);
                }
            }
            // Display FC
            if (dspStart>0) {
                for (dspEnd=dspStart; dspEnd<lend; dspEnd++) {
                    if (chars[dspEnd]==',') {
                        fieldStart=dspEnd+1;
                        break;
                    }
                }
                if (dspEnd>dspStart) {
                    dspFC = new String(chars,dspStart,dspEnd-dspStart);
                }
            }
            // field
            if (fieldStart>0) {
                for (fieldEnd=fieldStart; fieldEnd<lend; fieldEnd++) {
                    if (chars[fieldEnd]==',') {
                        msgStart=fieldEnd+1+1; // past the comma and the opening quote
                        break;
                    }
                }
                if (fieldEnd>fieldStart) {
                    // Only the field name is trimmed; token and the FC codes keep any spaces.
                    field = new String(chars,fieldStart,fieldEnd-fieldStart).trim();
                }
            }
            // message
            this.statusMessage = "";
            // The message text goes to the consumer only, never to the getters.
            if (msgStart>0) {
                // msgStart has already skipped one char that is taken to be the opening quote, so
                // the message runs to the closing quote or to line end.
                msgEnd=msgStart;
                while (msgEnd<lend && chars[msgEnd]!='"') {
                    msgEnd++;
                }
                if (msgEnd>msgStart) {
                    message = new String(chars,msgStart,msgEnd-msgStart);
                }
            }
            if(debug) System.out.println("crtio request["+request+"-"+reqname+"],token["+token+"],passFC["+passFC+"]dspFC["+dspFC+"]field["+field+ "]message["+message+"]");
            //  transfer to the Screen Controller
            consumer.transferRequest(request,token,passFC,dspFC,field,message);
        } // end CRTIO section

        // skip the line separators
        while (lend<chars.length && (chars[lend]=='\r' || chars[lend]=='\n')) {
            lend++;
        }
    } // end of for
  }


    /**
     * Removes the next token from the buffer and returns it trimmed, or null for a null or empty
     * buffer or an all-whitespace token. E.g. with ',' and the buffer a, "x,y"), b, calls return
     * a, then "x,y" with its quotes kept, and the buffer is left holding " b".
     */
    protected String getToken( StringBuffer string, char separator) {
        if(string==null || string.length()==0 ) return null;
        String str = string.toString();
        boolean in_quotes = false;
        int char_idx = -1;
        for(int i=0;i<str.length();i++){
            // Each quote flips the quoted state, so separators between a pair of quotes are not
            // split on.
            if(str.charAt(i) == '"') {
                if(!in_quotes) {
                    in_quotes = true;
                } else {
                    in_quotes = false;
                }
            }
            if(str.charAt(i) == separator && in_quotes == false){
                char_idx = i;
                break;
            }
        }

        // With no separator outside quotes, the whole text becomes the token and the buffer ends
        // empty.
        if(char_idx <0)
            char_idx=str.length();
        string.setLength(0);
        if(char_idx<str.length())
            string.append(str.substring(char_idx+1));

        // strip the ) from the string
        if(char_idx > 0 && str.charAt(char_idx-1) == ')') char_idx--;

        return stripSpace(str.substring(0,char_idx));
     }

    /**
     * Trims leading and trailing whitespace as Character.isWhitespace defines it; unlike
     * String.trim, it returns null instead of an empty string when nothing else remains.
     */
    protected  String stripSpace(String str){

        if(str==null) return null;

        int start = -1;
        int end = -1;

        for(int i=0;i<str.length();i++){
            if(start <0 && !Character.isWhitespace(str.charAt(i)))
                start = i;

            if(!Character.isWhitespace(str.charAt(i)))
                end = i;
        }

        if(start < 0)
            return null;

        return str.substring(start,end+1);

    }

    /**
     * Removes at most one leading and one trailing double quote, each on its own, so a lone quote
     * becomes an empty string and inner quotes stay.
     */
    protected String stripQuotes(String str){

        if(str==null) return null;

        // strip the leading "
        if(str.startsWith("\""))
            str = str.substring(1);

        // strip the ending "
        if(str.endsWith("\""))
            str = str.substring(0,str.length()-1);

        return str;
    }


    /**
     * The two getters report what the last doXMLRpt left: values from the reply's mesg or crtio
     * lines, or the connection error text.
     */
    public String getErrorField() {
        return this.errorField;
    }
    public String getStatusMessage() {
        return this.statusMessage;
    }
     /**
   * overrides Clone
   *
   */
  public Object clone() {
    // The copy shares the URLs, debug flag, scratch arrays and printer collections with the
    // original, but the consumer, parameters and last status are dropped so it starts a new
    // request.
    Object rtn_obj = null;
    try {
      // make the shallow clone
      XMLRptReader new_reader = (XMLRptReader) super.clone();
      new_reader.consumer = null;
      // A null formParams is recreated by setParameter and skipped by doXMLRpt.
      new_reader.formParams = null;
	  new_reader.errorField = null;
	  new_reader.statusMessage = null;
	  new_reader.statusCode = 0;
      rtn_obj = new_reader;
    }
    catch (CloneNotSupportedException ce) {
      // this should never happen
      throw new InternalError();
    }
    return rtn_obj;
  }


}
