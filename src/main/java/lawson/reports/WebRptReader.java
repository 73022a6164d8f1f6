/*
 * Posts a command to a report server URL and turns the text reply into calls on a form data
 * consumer, plus a status code and message. doWebRpt opens the connection, sends the command as a
 * form-encoded body with an authorization header taken from UserInfo, reads the whole reply, then
 * hands it to processBuffer. processBuffer reads the reply line by line: value lines go to the
 * consumer's setFieldValue, MESG lines set the error field, status code and message, and crtio
 * lines become transferRequest calls. After the call, the status set while parsing is read back
 * through getErrorField and getStatusMessage. setParameter builds a URL-encoded parameter string,
 * and clone yields a copy with the per-request state cleared.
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

/**
 * statusCode, statusMessage and errorField are reset at the start of each doWebRpt and filled
 * while parsing, so they describe the latest call on this instance only.
 */
public class WebRptReader implements Cloneable {
    URL baseUrl = null;
    URL jedRunURL = null;
    URL helpURL = null;
    /**
     * Zero means no error code was reported; it is set from the second field of the last MESG line
     * parsed, and doWebRpt returns 1 when it is nonzero.
     */
    int statusCode = 0;
    String statusMessage = null;
    String errorField = null;
    /**
     * Receives parsed values and crtio requests; processBuffer calls it without a null check, so
     * it must be set before a reply containing value or crtio lines is parsed.
     */
    FormDataConsumer consumer = null;
    /**
     * Collects '&name=value' pairs from setParameter; doWebRpt empties it at the start of each
     * call, and after clone sets it to null, setParameter creates a new one.
     */
    StringBuffer formParams = new StringBuffer();
    boolean debug = false;
    /**
     * Chunk size in chars used when reading the reply, and the initial capacity of the reply
     * buffer; it is static, so all instances share it.
     */
    static int bufferSize = 4096;
    // saves printers info
    Vector printersName = new Vector();
    Hashtable printersNameDesc = new Hashtable();

    String[][] printers = null;

    // Saves the html sent from the server
    static StringBuffer htmlBuffer = null;

    boolean fUpdate = false;
    boolean fNoReturn = false;
    boolean fAgsParameters = false;

    // saves the help text
    private StringBuffer helpText = new StringBuffer();

    // ctor
    public WebRptReader(URL url) {
        super();
        this.baseUrl = url;
    }

    public WebRptReader(URL url, URL jedRunURL) {
        super();
        this.baseUrl = url;
        this.jedRunURL = jedRunURL;
    }

    public WebRptReader(URL url, URL jedRunURL, URL helpURL) {
        super();
        this.baseUrl = url;
        this.jedRunURL = jedRunURL;
        this.helpURL = helpURL;
    }

    public void setDebug(boolean b) {
        this.debug = b;
    }

    /**
     * Scratch arrays reused by setParameter; tmpValue2 stays at least three times the length of
     * tmpValue1 because each input char can expand to a three-char escape.
     */
    private char[] tmpValue1 = new char[256];
    private char[] tmpValue2 = new char[1024];

    /**
     * Appends '&name=' followed by the URL-encoded value: letters and digits pass through, a space
     * becomes '+', and every other char becomes '%' plus two uppercase hex digits of its low eight
     * bits. A null name adds nothing; a null or empty value leaves just '&name='.
     */
    public void setParameter(String name, String value) {
        if (name == null) {
            return;
        }
        if (formParams == null) {
            formParams = new StringBuffer(1024);
        }
        formParams.append("&".concat(String.valueOf(name)).concat(String.valueOf("=")));
        int iMax = ((value != null) ? value.length() : 0);
        if (iMax > 0) {
            // Both scratch arrays grow only when the value is longer than the current ones, so
            // shorter values reuse them.
            if (iMax > tmpValue1.length) {
                tmpValue1 = new char[iMax];
                tmpValue2 = new char[3 * iMax];
            }
            value.getChars(0, iMax, tmpValue1, 0);
            int j = 0;
            // i walks the input and j the output; the loop's j++ plus the two extra increments in
            // the escape branch advance j by three for each escaped char.
            for (int i = 0; i < iMax; i++, j++) {
                char ch = tmpValue1[i];
                if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) {
                    tmpValue2[j] = tmpValue1[i];
                }
                else if (ch == ' ') {
                    tmpValue2[j] = '+';
                }
                else {
                    // Example: '/' is 0x2F, so digit1 is 2 and digit2 is 15; adding '7' (55) to 15
                    // gives 70, which is 'F', producing '%2F'. Digits below ten add '0' instead.
                    int digit1 = (ch >> 4) & 0x0F;
                    int digit2 = ch & 0x0F;
                    tmpValue2[j] = '%';
                    j += 1;
                    tmpValue2[j] = (digit1 < 10 ? (char) (digit1 + '0') : (char) (digit1 + '7'));
                    j += 1;
                    tmpValue2[j] = (digit2 < 10 ? (char) (digit2 + '0') : (char) (digit2 + '7'));
                }
            }
            // j now counts the encoded chars; for example, "a b/" yields "a+b%2F" with j = 6.
            formParams.append(tmpValue2, 0, j);
        }
    }

    // make the URL connection, send the command, parse the output
    // the status is available via getErrorField and getStatusMessage
    public int doWebRpt(String prodline, String token, String command) {
        // The status is reset so the getters reflect only this call.
        statusMessage = null;
        errorField = null;
        statusCode = 0;

        StringBuffer encodedString = new StringBuffer();

        encodedString.append(command);

        // clear out the form params
        if (formParams != null) {
            formParams.setLength(0);
        }
        if (this.debug) {
            System.out.println("LadbReader URL: ".concat(String.valueOf(baseUrl)));
            System.out.println("LadbReader parameters: ".concat(String.valueOf(encodedString)));
        }
        URLConnection connection = null;
        BufferedReader in = null;
        PrintWriter out = null;
        StringBuffer inputBuffer = new StringBuffer(bufferSize);
        char[] cbuf = new char[bufferSize];
        int i = 0;

        try {
            // open the connection
            if (this.debug)
                System.out.println("In LadbReader: before openConnection ".concat(String.valueOf(new Date())));

            connection = baseUrl.openConnection();
            if (this.debug)
                System.out.println("In LadbReader: after openConnection ".concat(String.valueOf(new Date())));

            // setup the connection for input and ouput
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // set the caches and other flags
            connection.setUseCaches(false);

            connection.setAllowUserInteraction(true);
            // The authorization value comes from UserInfo and is sent unchanged; with no value,
            // the request goes out without that header.
            String cookie = UserInfo.getAuthCookie();
            if (cookie != null) {
                connection.setRequestProperty("Authorization", cookie);
            }

            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            // The length is the char count of the command; the PrintWriter encodes with the
            // platform default charset, so this equals the byte count only when each char encodes
            // to one byte.
            connection.setRequestProperty("Content-length", String.valueOf(encodedString.length()).concat(String.valueOf("")));

            out = new PrintWriter(connection.getOutputStream());

            out.print(encodedString);

            out.flush();
            // The body is closed and the field set to null before the reply is read, so the
            // finally block does not close it a second time.
            out.close();
            out = null;

            if (this.debug)
                System.out.println("In LadbReader: after posting AGS call ".concat(String.valueOf(new Date())));

            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            if (this.debug)
                System.out.println("In LadbReader: before reading AGS output ".concat(String.valueOf(new Date())));

            // Reading continues until end of stream, where read returns -1; each chunk of up to
            // bufferSize chars is appended to the full reply before any parsing starts.
            while ((i = in.read(cbuf, 0, bufferSize)) > 0) {
                inputBuffer.append(cbuf, 0, i);
            }
            if (this.debug)
                System.out.println("In LadbReader: after AGS output ".concat(String.valueOf(new Date())));
        }
        catch (MalformedURLException ex) {
            statusMessage = "Error reading form data for product line ".concat(String.valueOf("")).concat(String.valueOf(prodline)).concat(String.valueOf(", form ")).concat(String.valueOf(token));
            return 1;
        }
        catch (java.io.IOException ex) {
            // the server may have rejected the authorization
            if (connection != null && connection.getHeaderField("WWW-authenticate") != null) {
                statusMessage = "Authorization failed";
                return 3;
            }
            statusMessage = "I/O Error reading form".concat(String.valueOf(ex));
            return 1;
        }
        finally {
            // Errors while closing are swallowed, so they cannot replace the return value already
            // chosen.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
            catch (java.io.IOException ex) {
                // ignore
            }
        }

        if (this.debug)
            System.out.println("In LadbReader: before processBuffer ".concat(String.valueOf(new Date())));

        // Parsing runs only after a complete reply was read; if an exception occurred above, the
        // method has already returned and the consumer receives nothing.
        processBuffer(inputBuffer);
        // htmlBuffer is static, so it holds the reply of the latest successful call from any
        // instance.
        htmlBuffer = inputBuffer;

        if (this.debug)
            System.out.println("In LadbReader: after processBuffer ".concat(String.valueOf(new Date())));

        // statusCode reflects the last MESG line in the reply, because each such line overwrites
        // it.
        if (statusCode != 0)
            return 1;
        else
            return 0;
    }

    // this is the parsing method
    protected void processBuffer(StringBuffer buffer) {
        if (buffer == null) {
            return;
        }
        int bufferLen = buffer.length();
        char[] chrs = new char[bufferLen];
        // Replies shorter than two chars are skipped entirely.
        if (bufferLen < 2) {
            return;
        }
        buffer.getChars(0, chrs.length, chrs, 0);

        int nl = -1; // end of the line
        int i1 = -1, i2 = -1; // command name,java element, start and end
        int d1 = -1, d2 = -1; // detail line, start and end
        int v1 = -1, v2 = -1; // value start and end
        int e1 = -1, e2 = -1; // error field
        int s1 = -1, s2 = -1; // "Status Code
        int m1 = -1, m2 = -1; // "Message"
        int t1 = -1, t2 = -1; // token
        int p1 = -1, p2 = -1; // passFC
        int f1 = -1, f2 = -1; // field

        // kept across lines; only changed by a recognized request name
        int request = 0;

        // Each pass handles one line from pos to nl; the scan at the end of the body moves nl past
        // CR and LF chars, so blank lines are skipped and the next pass starts on the following
        // line.
        for (int pos = 0; pos < chrs.length; pos = nl) {
            // find the end of the current line
            for (nl = pos; nl < chrs.length && (chrs[nl] != '\r' && chrs[nl] != '\n'); nl++)
                ;

            if (chrs[pos] == 'v') {
                // VALUE line of input
                i1 = i2 = -1;
                d1 = d2 = -1;
                v1 = v2 = -1;

                // find the end of the whitespace at the beginning of the line
                i1 = pos + 1;
                for (; i1 < nl && chrs[i1] == ' '; i1++)
                    ;

                // end of java element name
                for (i2 = i1; i2 < nl; i2++) {
                    // The scan stops at the first comma; a colon only marks where a detail number
                    // starts, and if several colons come before the comma, the last one wins.
                    if (chrs[i2] == ',') {
                        v1 = i2 + 1;
                        break;
                    }
                    else if (chrs[i2] == ':') {
                        // this is the start of a detail line
                        d1 = i2 + 1;
                    }
                }
                int dtl_line;
                dtl_line = -1;

                String id = null;
                if (d1 >= 0) {
                    // If the colon comes right after the spaces, no id is formed and the consumer
                    // is not called for this line.
                    if (d1 - 1 > i1) {
                        id = new String(chrs, i1, d1 - i1 - 1);

                        // get the detail line part
                        if (i2 > d1) {
                            // The detail number is the text between the colon and the comma;
                            // Integer.parseInt throws NumberFormatException for non-numeric text,
                            // and nothing here catches it.
                            dtl_line = Integer.parseInt(new String(chrs, d1, i2 - d1));
                        }
                    }
                }
                else {
                    if (i2 > i1) {
                        id = new String(chrs, i1, i2 - i1);
                    }
                }
                // Without a comma there is no value part, and the consumer is not called for this
                // line.
                if (v1 >= 0) {
                    // look for the opening quote
                    if (chrs[v1] == '"') {
                        v1++;
                    }
                    // then for the closing one
                    for (v2 = v1; v2 < nl && chrs[v2] != '"'; v2++)
                        ;

                    String value = null;
                    // Empty quotes give a null value rather than an empty string, and the consumer
                    // is still called with it.
                    if (v2 > v1) {
                        value = new String(chrs, v1, v2 - v1);
                    }

                    if (id != null) {
                        if (dtl_line >= 0) {
                            consumer.setFieldValue(id, value, dtl_line);
                        }
                        else {
                            consumer.setFieldValue(id, value);
                        }
                    }

                    if (debug) {
                        System.out.println("VALU: Id [".concat(String.valueOf(id)).concat(String.valueOf("], dtl [")).concat(String.valueOf(dtl_line)).concat(String.valueOf("] value [")).concat(String.valueOf(value)).concat(String.valueOf("]")));
                    }
                }
            }
            else if ((nl - pos > 3)
                    && (chrs[pos] == 'm' || chrs[pos] == 'M')
                    && (chrs[pos + 1] == 'e' || chrs[pos + 1] == 'E')
                    && (chrs[pos + 2] == 's' || chrs[pos + 2] == 'S')
                    && (chrs[pos + 3] == 'g' || chrs[pos + 3] == 'G')) {
                // MESG line: error field, status code, "message"
                e1 = e2 = -1;
                s1 = s2 = -1;
                m1 = m2 = -1;
                // find the end of the whitespace
                for (e1 = pos + 4; e1 < nl && chrs[e1] == ' '; e1++)
                    ;

                // end of error field name
                for (e2 = e1; e2 < nl; e2++) {
                    if (chrs[e2] == ',') {
                        s1 = e2 + 1;
                        break;
                    }
                }
                // Example: 'MESG  COMPANY,107,"Not found"' gives errorField COMPANY, statusCode
                // 107 and statusMessage Not found. An empty field name keeps the errorField from
                // an earlier MESG line.
                if (e2 > e1) {
                    errorField = new String(chrs, e1, e2 - e1);
                }
                // statusCode is reset for each MESG line, so a missing or unparsable code leaves
                // 0, and doWebRpt returns 0 unless a later line sets one.
                statusCode = 0;
                if (s1 > 0) {
                    // Without a second comma, the code runs to the end of the line and the message
                    // stays null.
                    for (s2 = s1; s2 < nl; s2++) {
                        if (chrs[s2] == ',') {
                            m1 = s2 + 1;
                            break;
                        }
                    }
                    try {
                        statusCode = Integer.parseInt(new String(chrs, s1, s2 - s1));
                    }
                    catch (Exception e) {
                    }
                }

                statusMessage = null;
                if (m1 > 0) {
                    // look for the opening quote
                    if (chrs[m1] == '"') {
                        m1++;
                    }
                    // then for the closing one
                    for (m2 = m1; m2 < nl && chrs[m2] != '"'; m2++)
                        ;

                    if (m2 > m1) {
                        statusMessage = new String(chrs, m1, m2 - m1);
                    }
                }
                if (debug) {
                    System.out.println("MESG: StatusCode [".concat(String.valueOf(statusCode)).concat(String.valueOf("], Msg [")).concat(String.valueOf(statusMessage)).concat(String.valueOf("]")));
                }
            }
            else if ((bufferLen > 5) && (nl - pos > 4)
                    && (chrs[pos] == 'c' || chrs[pos] == 'C')
                    && (chrs[pos + 1] == 'r' || chrs[pos + 1] == 'R')
                    && (chrs[pos + 2] == 't' || chrs[pos + 2] == 'T')
                    && (chrs[pos + 3] == 'i' || chrs[pos + 3] == 'I')
                    && (chrs[pos + 4] == 'o' || chrs[pos + 4] == 'O')) {
                // crtio line: request name, token, passFC, dspFC, field name, message text
                String reqname = "", token = "", passFC = " ", dspFC = " ";
                String field = "", message = "";

                t1 = t2 = -1;
                p1 = p2 = -1;
                d1 = d2 = -1;
                f1 = f2 = -1;
                m1 = m2 = -1;

                // find the end of the whitespcae at the beginning
                // come here only if 'c','r','t','i','o'
                i1 = pos + 5;
                for (; i1 < nl && chrs[i1] == ' '; i1++)
                    ;

                // end of request name
                for (i2 = i1; i2 < nl; i2++) {
                    if (chrs[i2] == ',') {
                        t1 = i2 + 1;
                        break;
                    }
                }
                // Names are matched ignoring case; an unrecognized name still leads to a
                // transferRequest call with the current request value.
                if (i2 > i1) {
                    reqname = new String(chrs, i1, i2 - i1);
                    // map reqname to integer
                    if (reqname.equalsIgnoreCase("exitwindow")) {
                        request = FormDataConsumer.EXITWINDOW;
                    }
                    else if (reqname.equalsIgnoreCase("returnkns")) {
                        request = FormDataConsumer.RETURNKNS;
                    }
                    else if (reqname.equalsIgnoreCase("returnknsflag")) {
                        request = FormDataConsumer.RETURNKNSFLAG;
                    }
                    else if (reqname.equalsIgnoreCase("rntkns_mancf")) {
                        request = FormDataConsumer.RTNKNS_MANCF;
                    }
                    else if (reqname.equalsIgnoreCase("execcaller")) {
                        request = FormDataConsumer.EXECCALLER;
                    }
                    else if (reqname.equalsIgnoreCase("manualcfkey")) {
                        request = FormDataConsumer.MANUALCF;
                    }
                    else if (reqname.equalsIgnoreCase("manstack")) {
                        request = FormDataConsumer.MANSTACK;
                    }
                }
                // Each later field is parsed only if the previous one ended in a comma, so a short
                // line leaves the remaining fields at their defaults: empty strings, or a single
                // space for passFC and dspFC.
                if (t1 > 0) {
                    for (t2 = t1; t2 < nl; t2++) {
                        if (chrs[t2] == ',') {
                            p1 = t2 + 1;
                            break;
                        }
                    }
                    if (t2 > t1) {
                        token = new String(chrs, t1, t2 - t1);
                    }
                }

                if (p1 > 0) {
                    for (p2 = p1; p2 < nl; p2++) {
                        if (chrs[p2] == ',') {
                            d1 = p2 + 1;
                            break;
                        }
                    }
                    if (p2 > p1) {
                        passFC = new String(chrs, p1, p2 - p1);
                    }
                }

                if (d1 > 0) {
                    for (d2 = d1; d2 < nl; d2++) {
                        if (chrs[d2] == ',') {
                            f1 = d2 + 1;
                            break;
                        }
                    }
                    if (d2 > d1) {
                        dspFC = new String(chrs, d1, d2 - d1);
                    }
                }
                if (f1 > 0) {
                    for (f2 = f1; f2 < nl; f2++) {
                        if (chrs[f2] == ',') {
                            // skip the comma and the opening quote
                            m1 = f2 + 1 + 1;
                            break;
                        }
                    }
                    if (f2 > f1) {
                        field = new String(chrs, f1, (f2 - f1)).trim();
                    }
                }
                // A crtio line sets the status message to an empty string; its own message text
                // goes only to the consumer.
                statusMessage = "";
                if (m1 > 0) {
                    // then for the closing one
                    for (m2 = m1; m2 < nl && chrs[m2] != '"'; m2++)
                        ;
                    if (m2 > m1) {
                        message = new String(chrs, m1, m2 - m1);
                    }
                }
                if (debug) {
                    System.out.println("crtio request[".concat(String.valueOf(request)).concat(String.valueOf("-")).concat(String.valueOf(reqname)).concat(String.valueOf("],token[")).concat(String.valueOf(token)).concat(String.valueOf("],passFC[")).concat(String.valueOf(passFC)).concat(String.valueOf("]dspFC[")).concat(String.valueOf(dspFC)).concat(String.valueOf("]field[")).concat(String.valueOf(field)).concat(String.valueOf("]message[")).concat(String.valueOf(message)).concat(String.valueOf("]")));
                }
                // pass the request on to the consumer
                consumer.transferRequest(request, token, passFC, dspFC, field, message);
            }

            // now find the first line that is not empty
            for (; nl < chrs.length && (chrs[nl] == '\r' || chrs[nl] == '\n'); nl++)
                ;
        }
    }

    // return the next token up to the separator sep, removing it from the buffer
    protected String getToken(StringBuffer string, char sep) {
        if (string == null || string.length() == 0) {
            return null;
        }

        String str = string.toString();
        boolean in_quotes = false;
        int char_idx = -1;

        // iterate over the string
        for (int i = 0; i < str.length(); i++) {
            // Quotes toggle the state, so a separator between a pair of quotes does not end the
            // token; an unmatched quote makes the rest of the string one token.
            if (str.charAt(i) == '"') {
                if (!in_quotes) {
                    in_quotes = true;
                }
                else {
                    in_quotes = false;
                }
            }
            if (str.charAt(i) == sep && !in_quotes) {
                // found token separator
                char_idx = i;
                break;
            }

        }

        // no separator found, use the whole length
        if (char_idx < 0) {
            // With no separator, the buffer is left empty and the whole text becomes the token.
            char_idx = str.length();
        }

        // modify the input string
        string.setLength(0);

        // keep the rest after the separator
        if (char_idx < str.length()) {
            string.append(str.substring(char_idx + 1));
        }

        // strip a closing bracket before the separator
        if (char_idx > 0 && str.charAt(char_idx - 1) == ')') {
            // Only a ')' directly before the separator or the end of the text is removed; if
            // spaces come between them, the bracket is kept.
            char_idx = char_idx - 1;
        }

        // return the new tokens
        return stripSpace(str.substring(0, char_idx));
    }

    // strip leading and trailing whitespace from a string
    protected String stripSpace(String str) {
        if (str == null) {
            return null;
        }

        int start = -1;
        int end = -1;
        for (int i = 0; i < str.length(); i++) {
            if (start < 0 && !Character.isWhitespace(str.charAt(i))) {
                start = i;
            }
            if (!Character.isWhitespace(str.charAt(i))) {
                end = i;
            }
        }
        if (start < 0) {
            return null;
        }
        else {
            return str.substring(start, end + 1);
        }
    }

    // strip off initial and trailing quote marks
    protected String stripQuotes(String str) {
        if (str == null) {
            return null;
        }

        if (str.startsWith("\"")) {
            str = str.substring(1);
        }

        if (str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    /**
     * Field name from the last MESG line that named one, or null if none has done so since the
     * latest doWebRpt started.
     */
    public String getErrorField() {
        return errorField;
    }

    /**
     * Text from the latest MESG or crtio line, or from a connection failure in doWebRpt; after a
     * crtio line it is an empty string.
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the URLs, printer collections,
     * help text and scratch arrays with the original; only the fields listed below are reset.
     */
    public Object clone() {
        WebRptReader new_reader;
        try {
            new_reader = (WebRptReader) super.clone();
            // reset the per-request state
            new_reader.consumer = null;
            new_reader.formParams = null;
            new_reader.errorField = null;
            new_reader.statusMessage = null;
            new_reader.statusCode = 0;
        }
        catch (CloneNotSupportedException e) {
            // This is reached only if Object.clone refuses, which does not happen because the
            // class implements Cloneable.
            throw new InternalError();
        }
        return new_reader;
    }
}
