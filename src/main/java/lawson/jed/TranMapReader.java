/*
 * Fetches a form definition from an HTTP server by posting a parameter string and reading the text
 * reply one line at a time. Each line's first character selects a parser that builds a form object
 * (field, region, label, rectangle, menu, item, location, local form), passes it to the consumer
 * at once, and records it in the current FormDefinition. Finished definitions go into a static
 * table keyed by the upper-cased "productLine:form" string. A later request for the same key
 * replays the stored objects to the consumer in their recorded order and skips the network.
 * setConsumer must be called before readForm, and the form id, system code and title getters read
 * the definition left by the last read.
 */
package lawson.jed;

import java.awt.Frame;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads transaction map data from an HTTP server.
 * The information read is sent to a FormDefnConsumer object.
 */

public class TranMapReader implements FormDefnProducer, Cloneable {

    // All form definitions are cached.
    class FormDefinition {
        /**
         * Screen-level attributes, filled by parseForm from the form line; its noTknXfer flag is
         * checked again on every cache read.
         */
        ScreenInfo scrInfo = new ScreenInfo();
        /**
         * FormRegions in the order they were added, searched linearly by getRegion.
         */
        private Vector regions = new Vector();
        /**
         * Local forms kept apart from objects so that readFromCache can deliver them before any
         * other object.
         */
        private Vector localForms;
        /**
         * FormFields keyed by id, so location and item lines can find the field they extend; a
         * second field with the same id replaces the first here but both stay in objects.
         */
        private Hashtable fieldTable = new Hashtable();
        /**
         * Every added object in arrival order, including the "endDetailRegion" marker string;
         * readFromCache replays this order so detail regions open and close around the same
         * objects as in the server reply.
         */
        private Vector objects;

        public FormDefinition() {
            localForms = new Vector(2, 2);
            objects = new Vector();
        }

        /**
         * Null is ignored; fields are also indexed by id and regions are also listed for name
         * lookup, while every other type is only appended to objects.
         */
        public void add(Object obj) {
            if (obj == null)
                return;

            objects.addElement(obj);
            if (obj instanceof FormField) {
                FormField field = (FormField) obj;
                fieldTable.put(field.id, field);
            } else if (obj instanceof FormRegion) {
                FormRegion region = (FormRegion) obj;
                regions.addElement(region);
            } 
        }

        public Enumeration getObjects() {
            return objects.elements();
        }

        public void addLocalForm(LocalForm localForm) {
            if (localForm != null) {
                localForms.addElement(localForm);
            }
        }

        public Enumeration getLocalForms() {
            return localForms.elements();
        }

        /**
         * Returns the first region whose id equals name, or null for a null name or no match;
         * parseTabForm uses it to find a tab's parent folder region.
         */
        public FormRegion getRegion(String name) {
            if (name == null) {
                return null;
            }
            for(int i=0; i<regions.size(); i++) {
                FormRegion region = (FormRegion) regions.elementAt(i);
                if (region.id.equals(name))
                    return region;
            } 
            return null; 
        }

        /**
         * Null id gives null without touching the table, because Hashtable.get throws on a null
         * key.
         */
        public FormField getField(String fieldId) {
            if (fieldId == null)
                return null;

            return (FormField) fieldTable.get(fieldId);
        }
    }

    /**
     * Static, so every reader and every clone shares one cache; keys are upper-cased
     * "PRODUCTLINE:FORM" strings and values are FormDefinition objects.
     */
    static Hashtable formCache = new Hashtable();
    URL baseUrl;
    String productLine;
    String formName;
    String statusMessage;
    FormDefnConsumer consumer;
    FormDefinition formDef;
    boolean debug = false;
    /**
     * Request flag for the current read, compared with the form's own notokenxfer setting; it is
     * set back to false whenever a read is refused because of it.
     */
    boolean noTknXfer = false;

    public TranMapReader(URL url) {
        baseUrl = url;
    }

    public FormDefnConsumer getConsumer() {
        return consumer;
    }

    public void setConsumer(FormDefnConsumer consumer) {
        this.consumer = consumer;
    }

    public void setDebug(boolean state) {
        debug = state;
    }

    /**
     * Reads the transaction map for the given form and product line
     * and sends it to the <code>FormDefnConsumer</code> object.
     * <br><br>
     * Error Codes:
     * 1 Form was read OK
     * 2 Form not defined
     * 3 No form consumer was set
     * 4 Authorization failed
     * 5 I/O Error
     */
    public int readForm(String pLine, String frm, boolean noTokenXfer) {

        // Stored before the checks below so that readFromCache and parseForm can compare it with
        // the form's notokenxfer setting.
        noTknXfer = noTokenXfer;

        if (consumer==null)
        {
            statusMessage = "No form consumer was set.";
            return 3; // must set form consumer first...
        }
        
        // A missing form, product line or URL all return 5; only a missing consumer returns 3.
        if (frm==null)
        {
            statusMessage = "No form token was specified";
            return 5; // must specify a form token name...
        }
        
        if (pLine==null)
        {
            statusMessage = "No database product line was specified.";
            return 5; // must specify a product line...
        }
        
        if (baseUrl==null)
        {
            statusMessage = "No URL was specified to read from";
            return 5; // must specify a base URL...
        }
        
        // reset status message
        statusMessage = null;
        
        productLine = pLine.toUpperCase();
        formName = frm.toLowerCase();


        // Example: pLine "gl" and frm "GL10.1" give productLine "GL", formName "gl10.1" and key
        // "GL:GL10.1"; a hit replays from the cache, otherwise the server is asked.
        String key = new StringBuffer(productLine).append(":").append(formName).
                     toString().toUpperCase();
        if  (formCache.get(key) != null) {
            return readFromCache(key);
        } else {
            return readFromUrl(productLine, formName);
        }
    }

    /**
     * Replays a cached definition to the consumer in the same order the URL parse produced it;
     * returns 1 on success or 5 with a status message.
     */
    int readFromCache(String key) {
        formDef = (FormDefinition) formCache.get(key);

        if (formDef == null) {
            statusMessage = "Could not find form in cache";
            return 5;
        }

        // Refused only when both the form and the caller have the flag set; the request flag is
        // cleared so the next call starts without it.
        if (formDef.scrInfo.noTknXfer && noTknXfer) {
            statusMessage = "Window does not allow form id transfer";
            noTknXfer = false;
            return 5;
        }

        if (debug) 
            System.out.println("TranMapReader.readFromCache() before createNewForm() "
                    + new Date());

        // The consumer gets the new form first, so every later create call has a form to go into.
        consumer.createNewForm(formDef.scrInfo);
        FormRegion lastField = null;
        FormRegion tabLabelRegion = null;
        FormRegion regionForLabel = null;
        FormRegion regionForRect = null;
        FormRegion destRegion = null;
        boolean inDetail = false;

        LocalForm localForm;
        // Local forms are delivered before all other objects here, whereas the URL path delivers
        // them in line order.
        for(Enumeration forms = formDef.getLocalForms();
                            forms.hasMoreElements();) {
            localForm = (LocalForm) forms.nextElement();
            consumer.addLocalForm(localForm);
        } 

        if (debug) 
            System.out.println("TranMapReader.readFromCache() before fieldforregion "
                    + new Date());

        Object objs;
        // Dispatches on runtime type; the order of objects matters because fields between a detail
        // start and the end marker belong to that detail region.
        for(Enumeration objects = formDef.getObjects();
                            objects.hasMoreElements();) {
            objs = objects.nextElement();
            if (objs instanceof FormRegion) {
                 FormRegion region = (FormRegion) objs;
                 // type 4 is a detail region
                 if (region.type == FormRegion.DETAIL) {
                     inDetail = true;
                     consumer.startDetailRegion(region);
                     continue;
                 }
                 // The form's own panel region, which parseForm adds with the form id, is not sent
                 // as a region, matching the URL path where only createNewForm is called for it.
                 if (!(region.id.equals(formDef.scrInfo.formId))) {
                     consumer.createFormRegion(region);
                 }
                 continue;
            }

            if (objs instanceof FormLabel) {
                FormLabel label = (FormLabel) objs;
                consumer.createFormLabel(label);
                continue;
            }

            if (objs instanceof FormMenu) {
                FormMenu menu = (FormMenu) objs;
                consumer.createFormMenu(menu);
                continue;
            }

            if (objs instanceof FormRectangle) {
                FormRectangle rect = (FormRectangle) objs;
                consumer.createRectangle(rect);
                continue;
            }

            if (objs instanceof FormField) {
                FormField field = (FormField) objs;
                // The same precedence as in the URL path: a translation field wins over a user
                // field, and any other field is a plain form field.
                if (field.translateField != null)
                    consumer.createTranslationField(field);
                else if (field.isUserDefined) {
                    consumer.createUserField(field);
                }
                else
                    consumer.createFormField(field);

                // itemLabels and itemValues grow together in parseItem, so indexes pair up.
                // translateValues holds each "v^text" label whole.
                if (field.itemRanges != null)
                    for (int i=0; i<field.itemRanges.size(); i++) {
                        // Replays range items; the paired label and value of each range are also
                        // in itemLabels and itemValues, so addItem below resends them too.
                        java.awt.Point range = (java.awt.Point)
                                                    field.itemRanges.elementAt(i);
                        consumer.addRangeItem(field.id, range);
                    }

                if (field.itemLabels != null && field.itemValues != null)
                    for (int i=0; i<field.itemLabels.size(); i++) {
                        String label = (String)field.itemLabels.elementAt(i);
                        String value = (String)field.itemValues.elementAt(i);
                        consumer.addItem(field.id, label, value);
                    }

                if (field.translateValues != null && field.itemValues != null)
                    for (int i=0; i<field.translateValues.size(); i++) {
                        // Splits at the first '^', so "A^Active" gives the value "A" and the text
                        // "Active".
                        String key1 = (String)field.translateValues.elementAt(i);
                        int p = key1.indexOf('^');
                        consumer.addValueTranslation(field.id, key1.substring(0, p), key1.substring(p+1));
                    }

                // detailLocations, fldValues and detailOccurs are appended together in
                // parseLocation, so they are the same length.
                if (field.detailLocations != null)
                    for (int i=0; i<field.detailLocations.size(); i++) {
                        // parseLocation stores Point(col,row), so pt.y is the row and pt.x the
                        // column; a location at row 5, column 12 is held as Point(12,5).
                        java.awt.Point pt = (java.awt.Point)field.detailLocations.
                                                                elementAt(i);
                        String value = (String) field.fldValues.elementAt(i);
                        consumer.setFieldLocation(field.id, pt.y, pt.x,
                                ((Integer) field.detailOccurs.elementAt(i)).intValue(), value);
                    }

                continue;
            }

            if (objs instanceof String) {
                // The marker string added by processLine for a 'c' line closes the detail region
                // at the same point as in the original reply.
                if (((String)objs).equals("endDetailRegion")) {
                    consumer.endDetailRegion();
                    inDetail = false;
                }
            }
        }
        if (debug)
            System.out.println("TranMapReader.readFromCache() before labels for region "
                    + new Date());
            
        // A detail region still open after the last object is closed, so the consumer is never
        // left inside one.
        if (inDetail)
            consumer.endDetailRegion();

        if (debug) 
            System.out.println("TranMapReader.readFromCache() complete " + new Date());

        // Example: sysCode "GL" and formId "GL10.1" give "Read form GL:GL10.1 from cache.".
        statusMessage = new StringBuffer("Read form ").append(formDef.scrInfo.sysCode).append
                     (":").append(formDef.scrInfo.formId).append(" from cache.").toString();

        return 1;
    }

    /**
     * Posts the request, parses every reply line into a fresh FormDefinition and caches it under
     * the request key; returns 1, 2 for an undefined form, 4 for failed authorization or 5 for
     * other failures.
     */
    int readFromUrl(String productLine, String formName) {
        // Uses the upper-cased field productLine and the lower-cased formName from readForm, then
        // upper-cases the whole string, so this key equals the one readForm checked.
        String key = new StringBuffer(String.valueOf(this.productLine)).append(":").append(formName).
                     toString().toUpperCase();

        // some debugging
        String strParms = "_LONG=FALSE&_OUT=TEXT&_UFD=TRUE&_FLB=TRUE&_PDL="
                        +  this.productLine + "&_TKN=" + this.formName;
        System.out.println("TranMapReader URL: " + baseUrl);   //$NON-NLS-1$
        System.out.println("TranMapReader parameters: " + strParms);  //$NON-NLS-1$
        
        URLConnection serverConnection  = null;
        PrintWriter   serverOut         = null;
        BufferedReader serverIn         = null;
        String inputLine                = null;

        // A new definition is created before connecting, so a failed read still replaces the one
        // the getters see.
        formDef = new FormDefinition();

        try {
        
            serverConnection = baseUrl.openConnection();
            // With output enabled, an HTTP URLConnection sends the request as a POST carrying the
            // body written below.
            serverConnection.setDoOutput(true);
            serverConnection.setDoInput(true);
            serverConnection.setUseCaches(false);
            serverConnection.setAllowUserInteraction(true);

            // The Authorization header is sent only when UserInfo holds a value.
            String strAuthCookie = UserInfo.getAuthCookie();
            if (strAuthCookie != null)
            {
                serverConnection.setRequestProperty("Authorization", strAuthCookie);  //$NON-NLS-1$
            }
            serverConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");  //$NON-NLS-1$  //$NON-NLS-2$
            // The length is a character count, which matches the byte count only while the body is
            // single-byte text.
            serverConnection.setRequestProperty("Content-length", String.valueOf(strParms.length()));  //$NON-NLS-1$

            // The body must be written and closed before getInputStream, which sends the request
            // and waits for the reply.
            serverOut = new PrintWriter( serverConnection.getOutputStream() );
            serverOut.print( strParms );
            serverOut.flush();
            serverOut.close();
            serverOut = null;

            // read the response
            serverIn = new BufferedReader 
                    (new InputStreamReader ( serverConnection.getInputStream()));

            // A WWW-authenticate header in the reply stops the read with 4 before any line is
            // parsed; the status message is left as it is.
            if (serverConnection.getHeaderField("WWW-authenticate")!=null)  //$NON-NLS-1$
            {
                System.out.println(serverConnection.getHeaderField("WWW-authenticate"));  //$NON-NLS-1$ 
                return 4;
            }

            // Blank lines and lines starting with '#' are skipped; an Exception from one line is
            // logged and parsing goes on, so a bad line drops only its own object. UnknownError is
            // an Error, not an Exception, so it passes this catch and ends the read in the outer
            // handler.
            while ((inputLine = serverIn.readLine()) != null) {
            
                if (!(inputLine.length()==0) &&
                    !(inputLine.charAt(0)=='#'))
                {
                    if (debug)
                        System.out.println("TranMapReader.processLine(\""+ inputLine +"\")");
                    try
                    {
                        processLine(inputLine);
                    }
                    catch (Exception e)
                    {
                        System.out.println("Unknown error while processing line.\n\t[" + inputLine +"]");
                        e.printStackTrace();
                    }
                }
            }
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
            statusMessage = "Error reading URL for product line " + this.productLine  //$NON-NLS-1$
                            + ", form " + this.formName;  //$NON-NLS-1$
            removeFromCache(key);
            return 5;
        } catch (IOException e) {
            System.out.println("IO exception:"+e);  //$NON-NLS-1$
            
            if (serverConnection.getHeaderField("WWW-authenticate")!=null)  //$NON-NLS-1$
            {
                 statusMessage = "Authorization failed";
                 removeFromCache(key);
                 return 4;
            }
            e.printStackTrace();
            statusMessage = "I/O Error reading form";  //$NON-NLS-1$
            removeFromCache(key);
            return 5;
        } catch (UnknownError e) {
            // thrown by parseForm() when the form does not allow token transfer
            statusMessage = "Window does not allow form id transfer";
            // Cleared so the next readForm on this reader does not keep refusing token transfer.
            noTknXfer = false;
            removeFromCache(key);
            return 5;

        } finally {
            // Runs on every path, including the early return for authorization; close failures are
            // ignored.
            try {
                if (serverIn!=null)
                    serverIn.close();
            } catch (IOException e) {
            }
        }

        // statusMessage is set during parsing only by an 'e' line: a message containing "Form not
        // defined" gives 2, a message with no form line gives 5, and a message after a form line
        // still caches and returns 1.
        if (statusMessage != null) {
            if (statusMessage.indexOf("Form not defined") >= 0) {
                removeFromCache(key);
                return 2;
            }
            if (formDef.scrInfo.formId == null) {
                removeFromCache(key);
                return 5;
            }
        }
        // parseForm has already stored the same object under "PRODUCTLINE:FORMID", so one
        // definition can sit in the table under two keys.
        formCache.put(key, formDef);

        return 1;
    }

    /**
     * The key is upper-cased so any case matches the stored keys; a null argument throws inside
     * the try and is ignored.
     */
    public void removeFromCache(String str) {
        String key;

        if (formCache != null) {
            try {
                key = str.toUpperCase();
                formCache.remove(key); 
            } catch (Exception e) {
                // nothing
            }
        }
    }

    public void removeAllFromCache() {
        if (formCache != null) {
            try {
                formCache.clear();
            } catch (Exception e) {
                // nothing.
            }
        }
    }

    /**
     * Returns null, not an empty array, when the cache is empty; the order is that of the
     * Hashtable's key enumeration, and a non-String key is shown as "".
     */
    public String[] getFormCacheList() {
        String[] formsArray = null;

        if (formCache == null || formCache.isEmpty()) {
            return formsArray;
        }

        formsArray = new String[formCache.size()]; 

        Enumeration keys = formCache.keys();
        if (keys != null) {
            int i = 0;
            while(keys.hasMoreElements()) {
                Object keyObj = keys.nextElement();
                String key = null;
                if (keyObj != null) {
                    if (keyObj instanceof String) {
                        key = (String) keyObj;
                    } 
                }
                if (key == null) {
                    key = "";
                }

                // The guard keeps the index inside the array sized from the cache's count before
                // the enumeration started.
                if (i< formsArray.length) {
                    formsArray[i++] = key;
                }
            }
        }

        return formsArray; 
    }

    /**
     * Opens a cache-editing window tied to this reader; a frame that is not a JedFrame makes the
     * cast throw, which is logged, and the window is still shown.
     */
    public void editFormCache(java.awt.Frame frame) {
        FrameFormCache frameCache = new FrameFormCache();
        try {
            frameCache.setJedFrame((JedFrame) frame);
        } catch (Exception e) {
            System.out.println("TranMapReader.editFormCache(): Parent is not JedFrame.");
        }
        frameCache.setTranMapReader(this);
        frameCache.setVisible(true);
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    // Char buffer used for tokenizing lines
    private char[] lineChars = new char[1024];
    /**
     * Length of the current line, which processLine copies into the fixed 1024-char buffer; a
     * longer line makes getChars throw, and readFromUrl's per-line handler logs it and skips the
     * line.
     */
    private int lineLen;

    // Line type codes of the definition events
    private static final char DEFNLINE_INPUT         = '1';
    /**
     * The first character of each line selects the parser in processLine; the second character is
     * skipped because the token cursor starts at index 2.
     */
    private static final char DEFNLINE_FORM          = '2';
    private static final char DEFNLINE_FOLDERREGION  = '3';
    private static final char DEFNLINE_FOLDER        = '4';
    private static final char DEFNLINE_RECT          = '5';
    private static final char DEFNLINE_LABEL         = '6';
    private static final char DEFNLINE_LOCN          = '7';
    private static final char DEFNLINE_UFLD          = '8';
    private static final char DEFNLINE_MENU          = '9';
    private static final char DEFNLINE_ITEM          = 'a';
    private static final char DEFNLINE_DETAIL        = 'b';
    private static final char DEFNLINE_ENDDETAIL     = 'c';
    private static final char DEFNLINE_USERNAME      = 'd';
    private static final char DEFNLINE_MESSAGE       = 'e';
    private static final char DEFNLINE_LOCAL         = 'f';



    // For the first token on input line (a definition event),
    // parse out whatever arguments are sent on the line according to
    // the type of event. An event creates an object with the
    // parameters specified, gives it to the FormDefnConsumer to
    // handle, and (if possible) adds it to the current FormDefinition
    // by calling formDef.add().
    private void processLine(String line) {
        if (line==null)
            return;
        if ((lineLen = line.length()) < 1)
            return;
        // lineLen was set in the condition above; copying into the shared buffer lets getToken
        // scan chars without building substrings.
        line.getChars(0, lineLen, lineChars, 0);

        // Index 0 holds the type character and index 1 a separator, so the first token begins at
        // 2.
        bufferIndex = 2;

        // Lines with a type character not listed here are ignored.
        switch (lineChars[0]) {
            case DEFNLINE_INPUT:
                    parseField(); break;
            case DEFNLINE_FORM:
                    parseForm(); break;
            case DEFNLINE_FOLDERREGION:
                    parseTabRegion(); break;
            case DEFNLINE_FOLDER:
                    parseTabForm(); break;
            case DEFNLINE_RECT:
                    parseRect(); break;
            case DEFNLINE_LABEL:
                    parseLabel(); break;
            case DEFNLINE_LOCN:
                    parseLocation(); break;
            case DEFNLINE_UFLD:
                    parseUserField(); break;
            case DEFNLINE_MENU:
                    parseMenu(); break;
            case DEFNLINE_ITEM:
                    parseItem(); break;
            case DEFNLINE_DETAIL:
                    parseDetail(); break;
            case DEFNLINE_ENDDETAIL:
                    // The consumer is told at once, and a marker string is stored so that a cache
                    // replay closes the region at the same point.
                    consumer.endDetailRegion(); formDef.add((Object) "endDetailRegion");
                    break;
            case DEFNLINE_USERNAME:
                    // The user name is the rest of the line after the two leading characters,
                    // trimmed rather than tokenized; it is not recorded in formDef, so cache
                    // replays never send it.
                    if (line.length()>2)
                        consumer.setUserName(line.substring(2).trim());
                    break;
            case DEFNLINE_MESSAGE:
                    {
                        // The first two tokens are read only to move the cursor; the text up to
                        // ')' becomes the status message, so commas inside it are kept.
                        String ln = getToken(',');
                        ln = getToken(',');
                        statusMessage = getToken(')');
                    }
                    break;
            case DEFNLINE_LOCAL:
                    {
                      String pl = getToken(',');
                      String ln = getToken(',');
                      String tm = getToken(',');
                      String prg = getToken(',');
                      // A local form is kept only when its second token is not blank; it goes to
                      // the consumer now and to formDef for replays.
                      if ((ln != null) && (ln.trim().length()>0)) {
                          LocalForm localForm = new LocalForm(pl, ln, tm, prg);
                          consumer.addLocalForm(localForm);
                          formDef.addLocalForm(localForm);
                      }
                    }
                    break;
        }
    }

    // Parse the form token line
    // The form event has the following parameters:
    // formToken,formName,[parameter=value,[parameter=value,[...]]]
    private void parseForm() {
        String token;
        String value = null;
        int p = -1;

        formDef.scrInfo.formId = getToken(',');
        formDef.scrInfo.formTitle = getToken(',');

        for (;(token = getToken(','))!=null;) {
            String tok;
            // value is not reset per token, so a bare name keeps the previous pair's value; the
            // bare names handled here (window, form, notokenxfer) do not read it.
            p = token.indexOf('=');
            if (p >= 0) {
                tok = token.substring(0,p);
                value = token.substring(p+1);
            } else
                tok = token;
                
                
        if (tok.equalsIgnoreCase("s")) {
                formDef.scrInfo.sysCode = value; continue;
            }
            if (tok.equalsIgnoreCase("window")) {
                formDef.scrInfo.window = true; continue;
            }
            if (tok.equalsIgnoreCase("form")) {
                formDef.scrInfo.window = false; continue;
            }
            if (tok.equalsIgnoreCase("exe")) {
                formDef.scrInfo.exe = value; continue;
            }
            if (tok.equalsIgnoreCase("notokenxfer")) {
                formDef.scrInfo.noTknXfer = true; continue;
            }
            if (tok.equalsIgnoreCase("skn")) {
                formDef.scrInfo.screenKeyNumber = value; continue;
            }
            if (tok.equalsIgnoreCase("lkn")) {
                formDef.scrInfo.lineKeyNumber = value; continue;
            }
            if (tok.equalsIgnoreCase("dblxmitFCs")) {
                formDef.scrInfo.dblxmitFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("inqfcs")) {
                formDef.scrInfo.inquireFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("addfcs")) {
                formDef.scrInfo.addFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("chgfcs")) {
                formDef.scrInfo.changeFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("keyfcs")) {
                formDef.scrInfo.keyFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("datafcs")) {
                formDef.scrInfo.dataFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("nextfcs")) {
                formDef.scrInfo.nextFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("copyfcs")) {
                formDef.scrInfo.copyFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("delfcs")) {
                formDef.scrInfo.delFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("lreqfcs")) {
                formDef.scrInfo.lReqFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("lchgfcs")) {
                formDef.scrInfo.lChangeFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("ldatafcs")) {
                formDef.scrInfo.lDataFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("laddfcs")) {
                formDef.scrInfo.lAddFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("lcopyfcs")) {
                formDef.scrInfo.lCopyFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("lSelFCs")) {
                formDef.scrInfo.lSelFCs = value; continue;
            }
            if (tok.equalsIgnoreCase("fcpairs")) {
                formDef.scrInfo.fcPairs = value; continue;
            }
            if (tok.equalsIgnoreCase("dtlAreas")) {
                formDef.scrInfo.dtlAreas = value; continue;
            }
            if (tok.equalsIgnoreCase("hiddenFc")) {
                formDef.scrInfo.hiddenFc = value.equals("1"); continue;
            }
            
            // Unknown options are logged and skipped rather than failing the line.
            System.out.println("Error: parseForm(): Unknown nameToken of "+tok+" and value "+value);
        }

        // signal readFromUrl() that the form does not allow token transfer
        if (formDef.scrInfo.noTknXfer && noTknXfer) {
            // Thrown before the form is cached by id or sent to the consumer; readFromUrl catches
            // it, sets the status message and returns 5.
            throw new UnknownError();
        }

        // Example: productLine "GL" and formId "gl10.1" give "GL:GL10.1"; the cached object is the
        // same one later lines keep adding to.
        String key = new StringBuffer(String.valueOf(productLine)).append(":").
            append(formDef.scrInfo.formId ).toString().toUpperCase();
        formCache.put(key, formDef);    // cache form reference
        consumer.createNewForm(formDef.scrInfo);
        // The form itself is recorded as a panel region with row and column -1, which gives
        // getRegion a match when a tab's parent is the form id; it is not sent through
        // createFormRegion.
        FormRegion thisRegion = new FormRegion();
        thisRegion.id = formDef.scrInfo.formId;
        thisRegion.type = FormRegion.PANEL;
        thisRegion.row = -1;
        thisRegion.column = -1;
        formDef.add(thisRegion);
    }

    // Parse a detail region token line
    private void parseDetail() {
        String value = null;
        String tok = null;

        FormRegion thisRegion = new FormRegion();
        thisRegion.id = getToken(',');
        if (thisRegion.id == null)
            return;
        thisRegion.parent = formDef.scrInfo.formId;
        for (;(tok = getToken('='))!=null;) {
            value = getToken(',');
            if (value == null)
                continue;

            if (tok.equals("row")) {
                thisRegion.row = Integer.parseInt(value);
                // maxRow keeps the largest row seen by this reader across every object type.
                if (thisRegion.row > maxRow)
                    maxRow = thisRegion.row;
            }
            if (tok.equals("col"))
                thisRegion.column = Integer.parseInt(value);
            if (tok.equals("rowspan"))
                thisRegion.rowSpan = Integer.parseInt(value);
            if (tok.equals("lines"))
                thisRegion.detailLines = Integer.parseInt(value);
            if (tok.equals("parent"))
                thisRegion.parent = value;
        }

        thisRegion.type = FormRegion.DETAIL;
        // The consumer opens the detail region now; fields that follow belong to it until a 'c'
        // line closes it.
        consumer.startDetailRegion(thisRegion);
        formDef.add(thisRegion);
    }

    // Parse a tab region token line
    private void parseTabRegion() {
        String value = null;
        String tok = null;

        FormRegion thisRegion = new FormRegion();
        thisRegion.id = getToken(',');
        if (thisRegion.id == null)
            return;
        thisRegion.parent = formDef.scrInfo.formId;
        for (;(tok = getToken('='))!=null;) {
            value = getToken(',');
            if (value == null)
                continue;

            if (tok.equals("row")) {
                thisRegion.row = Integer.parseInt(value);
                if (thisRegion.row > maxRow)
                    maxRow = thisRegion.row;
            }
            if (tok.equals("col"))
                thisRegion.column = Integer.parseInt(value);
            if (tok.equals("parent"))
                thisRegion.parent = value;
            if (tok.equals("detail"))
                thisRegion.inDetail = true;
        }

        thisRegion.type = FormRegion.FOLDER;
        consumer.createFormRegion(thisRegion);
        formDef.add(thisRegion);
    }

    // Parse a page token line
    private void parseTabForm() {
        FormRegion tabLabelRegion = null;

        FormRegion thisRegion = new FormRegion();
        thisRegion.id = getToken(',');
        if (thisRegion.id == null)
            return;
        thisRegion.name = getToken(',');
        thisRegion.type = FormRegion.FOLDER_TAB;
        thisRegion.parent = formDef.scrInfo.formId;
        String tok, value;
        for (;(tok = getToken('='))!=null;) {
            value = getToken(',');
            if (value == null)
                continue;

            if (tok.equals("parent"))
                thisRegion.parent = value;
            if (tok.equals("fld"))
                thisRegion.fldId = value;
        }
        tabLabelRegion = formDef.getRegion(thisRegion.parent);
        // If the parent is not found, or is the form's own panel region with the flag unset, the
        // tab's detail flag is left unchanged.
        if (tabLabelRegion != null && tabLabelRegion.inDetail == true) {
            thisRegion.inDetail = true;
        }

        consumer.createFormRegion(thisRegion);
        formDef.add(thisRegion);
    }

    // Parse a rectangle creation line
    private void parseRect() {
        FormRectangle rect = new FormRectangle();
        String tok;
        for (;(tok = getToken('='))!=null;) {
            String value = getToken(',');
            if (tok.equals("row"))
                rect.row = Integer.parseInt(value);
            if (rect.row > maxRow)
                maxRow = rect.row;
            if (tok.equals("col"))
                rect.column = Integer.parseInt(value);
            if (tok.equals("width"))
                rect.width = Integer.parseInt(value);
            if (tok.equals("height"))
                rect.height = Integer.parseInt(value);
            if (tok.equals("parent"))
                rect.parent = value;
            if (tok.equals("label"))
                rect.label = value;
        }

        if (rect.row<0 || rect.column<0)
            return;
        else {
            if (rect.parent==null)
                rect.parent = formDef.scrInfo.formId;

            consumer.createRectangle(rect);
            formDef.add(rect);
        }
    }

    // Parse a label creation line
    private void parseLabel() {
        String t = null;

        FormLabel label = new FormLabel();
        label.parent = formDef.scrInfo.formId;
        if ((t = getToken(',')) == null)
            return;
        label.text = t;
        if ((t = getToken(',')) == null)
            return;
        label.row = Integer.parseInt(t);
        if ((t = getToken(',')) == null)
            return;
        label.column = Integer.parseInt(t);
        // getToken returns null for an empty token, so in "Name,3,10,,x" the blank fourth token
        // keeps the form id as parent, while "x" in the fifth makes the label right-aligned.
        if ((t = getToken(',')) != null)
            label.parent = t;
        // Only the presence of a fifth token matters, not its text: any non-blank value
        // right-aligns, and an absent or blank one gives left.
        if ((t = getToken(',')) != null) {
            label.align = FormLabel.RIGHT;
        } else
            label.align = FormLabel.LEFT;

        // Read in long text if present, given as p=...
        String longText  = getToken(',');
        if (longText != null) {
        	if(longText.startsWith("p=")){
        		label.longText = longText.substring(2);        		
        	}
        }
        
        // A label with a negative row or column is not sent to the consumer but is still recorded
        // in formDef.
        if (label.row>=0 && label.column>=0) {
            consumer.createFormLabel(label);
        }
        formDef.add(label);
    }

    /**
     * Attribute letters of a field line; in parseField each letter is followed by one separator
     * character and a value that runs to the next comma.
     */
    private static final char DEFNLINE_INPUT_KNDEFAULT      = 'V';
    private static final char DEFNLINE_INPUT_FLDNAME        = 'N';
    private static final char DEFNLINE_INPUT_ROW            = 'Y';
    private static final char DEFNLINE_INPUT_COL            = 'X';
    private static final char DEFNLINE_INPUT_EDIT           = 'e';
    private static final char DEFNLINE_INPUT_VALUE          = 'v';
    private static final char DEFNLINE_INPUT_FC             = 'F';
    private static final char DEFNLINE_INPUT_TOKEN          = 'T';
    private static final char DEFNLINE_INPUT_ALIGN          = 'A';
    private static final char DEFNLINE_INPUT_PARENT         = 'P';
    private static final char DEFNLINE_INPUT_DETAIL         = 'D';
    private static final char DEFNLINE_INPUT_KFN            = 'k';
    private static final char DEFNLINE_INPUT_SKFN           = 's';
    private static final char DEFNLINE_INPUT_XFIELD         = 'x';
    private static final char DEFNLINE_INPUT_KEY            = 'j';
    private static final char DEFNLINE_INPUT_FUNC           = 'f';
    private static final char DEFNLINE_INPUT_DECIMAL        = 'd';
    private static final char DEFNLINE_INPUT_MAXLEN         = 'm';
    private static final char DEFNLINE_INPUT_REQUIRED       = 'q';
    private static final char DEFNLINE_INPUT_NOKNIMPORT     = 'i';
    private static final char DEFNLINE_INPUT_FLDFLAGS       = 'y';
    private static final char DEFNLINE_INPUT_DEFINE         = 'z';
    private static final char DEFNLINE_INPUT_VALFLD         = 'n';
    private static final char DEFNLINE_INPUT_FLDBTN         = 'o';
    private static final char DEFNLINE_INPUT_OCCURS         = 'O';
    private static final char DEFNLINE_INPUT_DTLHEADER      = 'H';

    /**
     * parseFieldType maps the first character of a field's type token using the first group, and
     * parseEditType maps an edit value using 'b' to 'e'.
     */
    private static final char FIELDTYPE_TXT_FC      = '1';
    private static final char FIELDTYPE_TXT_HIDDEN  = '2';
    private static final char FIELDTYPE_TXT_KEY     = '3';
    private static final char FIELDTYPE_TXT_PUSH    = '4';
    private static final char FIELDTYPE_TXT_SP      = '5';
    private static final char FIELDTYPE_TXT_TEXT    = '6';
    private static final char FIELDTYPE_TXT_OUT     = '7';
    private static final char FIELDTYPE_TXT_TOOLBAR = '8';
    private static final char FIELDTYPE_TXT_SELECT  = '9';
    private static final char FIELDTYPE_TXT_RIGHT   = 'a';
    private static final char FIELDTYPE_TXT_UPPER   = 'b';
    private static final char FIELDTYPE_TXT_NUMERIC = 'c';
    private static final char FIELDTYPE_TXT_SIGNED  = 'd';
    private static final char FIELDTYPE_TXT_DATE    = 'e';
    private static final char FIELDTYPE_TXT_TIME    = 'f';
    private static final char FIELDTYPE_TXT_TAB_LABEL_FLAG  = 'g';


    // Parse a field creation line
    private void parseField() {
        FormField field;
        String t;
        char nameToken;
        char[] flagChars = new char[10];

        field = new FormField();
        if ((field.id = getToken(',')) == null)
            return;

        if ((t = getToken(','))==null)
            return; // field id, field type, and size parameters are mandatory
        // parseFieldType reads only the first character, so "key" ('k') falls to the default
        // branch and gives the name "push" and the type TEXT, while isKey is set here.
        if (t.equalsIgnoreCase("key"))
            field.isKey = true;
        parseFieldType(t, field);

        // A missing size leaves the field's size unchanged; an unparsable one becomes 10.
        if ((t = getToken(','))!=null)
            try {
                field.size = Short.parseShort(t);
            } catch (NumberFormatException ex) {
                field.size = 10;
            }
            
        field.parent = formDef.scrInfo.formId;

        // The loop needs at least three characters left, for a letter, a separator and a value;
        // for example "Y=5,X=12" sets row 5, then column 12.
        while (bufferIndex<lineLen-2) {
            nameToken = lineChars[bufferIndex];
            bufferIndex+=2;
            switch (nameToken) {
            
                case DEFNLINE_INPUT_NOKNIMPORT:
                    t = getToken(',');
                    field.setKNImport(false);
                    break;

                case DEFNLINE_INPUT_MAXLEN:
                    t = getToken(',');
                    try {
                        field.setMaxLen(Short.parseShort(t));
                    } catch (Exception ex) {
                    }
                    break;
                    
                case DEFNLINE_INPUT_REQUIRED:
                    t = getToken(',');
                    field.required = true;
                    break;

                case DEFNLINE_INPUT_TOKEN:
                    t = getToken(',');
                    field.token = t;
                    break;

                case DEFNLINE_INPUT_DEFINE:
                    t = getToken(',');
                    field.defineForm = t;
                    break;

                case DEFNLINE_INPUT_VALFLD:
                    t = getToken(',');
                    field.addValFldNbr(t);
                    break;

                case DEFNLINE_INPUT_EDIT:
                    t = getToken(',');
                    field.editType = parseEditType(t);
                    // date edit on an output field
                    if ((field.editType == FormField.DATE) 
                                && (field.fieldType == FormField.OUTPUT)) {
                        field.fieldType = FormField.OUTPUT_DATE;
                    }
                    break;

                case DEFNLINE_INPUT_VALUE:
                    t = getToken(',');
                    field.value = t;
                    break;

                case DEFNLINE_INPUT_KNDEFAULT:
                    t = getToken(',');
                    field.defaultKN = t;
                    break;

                case DEFNLINE_INPUT_KEY:
                    t = getToken(',');
                    field.isKey = true;
                    break;

                case DEFNLINE_INPUT_KFN:
                    t = getToken(',');
                    field.keyNumber = t;
                    break;

                case DEFNLINE_INPUT_SKFN:
                    t = getToken(',');
                    field.superKeyNumber = t;
                    break;

                case DEFNLINE_INPUT_FC:
                    t = getToken(',');
                    // Drops the first and last characters of the value, so "xAx" gives "A"; a
                    // value shorter than two characters throws and loses the line.
                    field.fc = t.substring(1, t.length()-1);
                    break;

                case DEFNLINE_INPUT_FUNC:
                    t = getToken(',');
                    field.isFunctionCode = true;
                    break;

                case DEFNLINE_INPUT_XFIELD:
                    t = getToken(',');
                    field.translateField = t;
                    break;

                case DEFNLINE_INPUT_FLDNAME:
                    t = getToken(',');
                    field.name = t;
                    break;

                case DEFNLINE_INPUT_ROW:
                    t = getToken(',');
                    field.row = Integer.parseInt(t);
                    if (field.row > maxRow)
                        maxRow = field.row;
                    break;

                case DEFNLINE_INPUT_COL:
                    t = getToken(',');
                    field.column = Integer.parseInt(t);
                    break;

                case DEFNLINE_INPUT_DECIMAL:
                    t = getToken(',');
                    field.decimal = Short.parseShort(t);
                    break;

                case DEFNLINE_INPUT_DETAIL:
                    t = getToken(',');
                    field.detailRegion = t;
                    break;

                case DEFNLINE_INPUT_ALIGN:
                    t = getToken(',');
                    if (t.equalsIgnoreCase("center"))
                        field.align = FormField.CENTER;
                    else if (t.equalsIgnoreCase("right"))
                        field.align = FormField.RIGHT;
                    else
                        field.align = FormField.LEFT;
                    break;

                case DEFNLINE_INPUT_PARENT:
                    t = getToken(',');
                    field.parent = t;
                    break;
                    
                case DEFNLINE_INPUT_FLDBTN:
                    t = getToken(',');
                    field.fieldBtn = t;
                    break;

                case DEFNLINE_INPUT_OCCURS:
                    t = getToken(',');
                    field.occurs = Short.parseShort(t);
                    break;
                    
                case DEFNLINE_INPUT_DTLHEADER:
                	t = getToken(',');
                	field.dtlHeaderField = t.equals("1") ? true : false;
                	break;

                case DEFNLINE_INPUT_FLDFLAGS:
                    t = getToken(',');
                    // The flag value must hold at least 10 characters, and each '1' sets the flag
                    // at that index; a shorter value throws and the field is dropped by
                    // readFromUrl's per-line handler.
                    t.getChars(0, 10, flagChars, 0);
                    for (int i=0; i<10; i++)
                        field.fldFlags[i] = (flagChars[i]=='1');
                    
                    if (field.fldFlags[FieldInfo.FLDFLAG_SELECT] && (field.fieldType == FormField.OUTPUT)) {
                        field.fieldType = FormField.OUTPUT_CHOICE_LIST;
                    }
                    break;
                    
                default:
                    // The value of an unknown letter is still consumed so that the next letter is
                    // read from the right place.
                    t = getToken(',');
                    System.out.println("Error: parseField(): Unknown nameToken of "+nameToken+" and value "+t);


            }

        }

        // Applied after all attributes, so numeric or signed output fields are right-aligned even
        // if an 'A' attribute said otherwise.
        if (field.fieldType == FormField.OUTPUT
            && (field.editType == FormField.NUMERIC
                   || field.editType == FormField.SIGNED)) {
            field.align = FormField.RIGHT;
        }

        if (field.fieldType == FormField.OUTPUT_CHOICE_LIST
                && field.editType == FormField.NUMERIC) {
            field.align = FormField.RIGHT;
        }


        if (field.translateField != null) {
            consumer.createTranslationField(field);
        }
        else
            consumer.createFormField(field);
        formDef.add(field);
    }

    // Parse a location creation line
    private void parseLocation() {
        String id = null;
        String value = null;
        int occurs = -1;
        String t = null;

        if ((t = getToken(',')) == null)
            return;

        // Extract the field occurrence in a detail area
        // f:n, where f=the field id, and n=the occurrance within a detail area
        int q = t.lastIndexOf(':');
        // Splits at the last colon: "AMT:3" gives id "AMT" and occurrence 3; a token with no colon
        // or a non-numeric occurrence leaves occurs at -1 and the line is dropped.
        if (q >= 0) {
            String occurrence = t.substring(q+1);
            t = t.substring(0, q);
            try {
                occurs = Integer.parseInt(occurrence);
            } catch (Exception ex) {
                occurs = -1;
            }
        }
        if (occurs < 0)
            return;

        id = t;
        short row=-1, col=-1;
        if ((t = getToken(',')) != null)
            try {
                row = Short.parseShort(t);
            } catch (NumberFormatException ex) {
                row = -1;
            }
        if ((t = getToken(',')) != null)
            try {
                col = Short.parseShort(t);
            } catch (NumberFormatException ex) {
                col = -1;
            }

        // A missing value becomes "" so that the three lists below always gain an element
        // together.
        if ((t = getToken(','))==null)
            t = "";
        value = t;

        if (id == null || row < 0 || col < 0)
            return;

        // The field line must come before its locations; an unknown id gives null here, the next
        // line throws, and readFromUrl logs it and skips the line.
        FormField field = formDef.getField(id);

        if (field.detailLocations == null)
            field.detailLocations = new Vector();
        // Stored as (col,row), which is why readFromCache reads the row from y and the column from
        // x.
        field.detailLocations.addElement(new Point(col,row));
        // The field's single value ends up as the value of its last location line.
        field.value = value;
        if (field.fldValues == null)
            field.fldValues = new Vector(2, 10);
        field.fldValues.addElement(value);
        if (field.detailOccurs == null)
            field.detailOccurs = new Vector(2, 10);
        field.detailOccurs.addElement(new Integer(occurs));

        consumer.setFieldLocation(id, row, col, occurs, value);
    }

    // Parse a user field creation line
    private void parseUserField() {
        FormField field;
        String t;
        String tok, value;

        field = new FormField();
        field.isUserDefined = true;
        if ((field.id = getToken(',')) == null)
            return;

        if ((t = getToken(','))==null)
            return; // id and size parameters are mandatory
        field.fieldTypeName = "text"; field.fieldType = FormField.TEXT;

        if ((t = getToken(','))!=null)
            try {
                field.size = Short.parseShort(t);
            } catch (NumberFormatException ex) {
                field.size = 10;
            }
        field.parent = formDef.scrInfo.formId;

        while ((tok = getToken('='))!=null) {
            value = getToken(',');
            if (tok.equals("fldnm"))
                field.name = value;
            if (tok.equals("label"))
                field.label = value;
            // parseEditType reads only the first character, so "edit=c" gives NUMERIC.
            if (tok.equals("edit"))
                field.editType = parseEditType(value);
            if (tok.equals("value"))
                field.value = value;
            if (tok.equals("dec"))
                field.decimal = Short.parseShort(value);
            if (tok.equals("desc"))
                field.description = value;
            if (tok.equals("align")) {
                if (value.equalsIgnoreCase("center"))
                    field.align = FormField.CENTER;
                else if (value.equalsIgnoreCase("right"))
                    field.align = FormField.RIGHT;
                else
                    field.align = FormField.LEFT;
            }
        }

        if (field.fieldType == FormField.OUTPUT
            && field.editType == FormField.NUMERIC)
            field.align = FormField.RIGHT;

        consumer.createUserField(field);
        formDef.add(field);
    }

    // Parse a menu creation line
    private void parseMenu() {
        String tok;
        FormMenu menu = new FormMenu();

        menu.parent = formDef.scrInfo.formId;

        while ((tok = getToken('='))!=null) {
            String value = getToken(',');

            if (tok.equals("token"))
                menu.token = value;

            if (tok.equals("prod"))
                menu.productLine = value;

            if (tok.equals("title"))
                menu.label = value;

            if (tok.equals("seqnum"))
                menu.sequence = Integer.parseInt(value);
        }

        if (menu.label==null || menu.token==null)
            return;

        consumer.createFormMenu(menu);
        formDef.add(menu);
    }

    // Parse an item creation line
    private void parseItem() {
        FormField field;
        String fld, label, value;
        Point range = null;

        if ((fld = getToken(',')) == null)
            return;
        if ((label = getToken(',')) == null)
            return;
        if ((value = getToken(',')) == null)
            return;
        field = formDef.getField(fld);

        int p = label.indexOf(':');
        if (p != -1) {
            int lowx=0, highx=0;
            String lowxs = label.substring(0,p);
            String highxs = label.substring(p+1);
            // If either end is not a number, the character at index 1 of each end is used, so
            // "'A':'Z'" gives 65 and 90.
            try {
                lowx = Integer.parseInt(lowxs);
                highx = Integer.parseInt(highxs);
            } catch (Exception ex) {
                lowx = lowxs.charAt(1);
                highx = highxs.charAt(1);
            }
            // For a range the third token is not used; the label stays as "low:high" and the
            // stored value is the low end, so "1:5" records label "1:5" and value "1".
            range = new Point(lowx,highx);
        } else {
            p = label.indexOf('^');
            if (p >= 0) {
                String vertVal = label.substring(0,p);
                String label2 = label.substring(p+1);
                // This branch runs before the null check below, so it needs the field to have been
                // defined earlier on the reply.
                if (field.translateValues == null)
                    field.translateValues = new Vector();
                field.translateValues.addElement(label);
                consumer.addValueTranslation(fld, vertVal, label2);
                // "A^Active" sends the translation A to Active, then continues as a plain item
                // whose second token becomes "Active".
                label = label2;
            }
        }

        // When no field has this id, range and plain items are dropped with no call to the
        // consumer.
        if (field != null) {
            if (field.itemLabels == null)
                field.itemLabels = new Vector();
            if (field.itemValues == null)
                field.itemValues = new Vector();

            if (range!=null) {
                if (field.itemRanges == null)
                    field.itemRanges = new Vector();
                field.itemRanges.addElement(range);
                field.itemLabels.addElement(label);
                field.itemValues.addElement(String.valueOf(range.x));
                consumer.addItem(fld, label, String.valueOf(range.x));
                consumer.addRangeItem(fld, range);
            } else {
                // The third token is stored as the label and the second as the value, so
                // "FLD,Y,Yes" records label "Yes" and value "Y".
                field.itemLabels.addElement(value);
                field.itemValues.addElement(label);
                consumer.addItem(fld, value, label);
            }
        }
    }

    // Read input field type character from token line
    private void parseFieldType(String value, FormField field) {
        if (value == null) {
            field.fieldTypeName = "text"; field.fieldType = FormField.TEXT;
            return;
        }
        switch (value.charAt(0)) {
            case FIELDTYPE_TXT_FC: field.fieldTypeName = "fc"; field.fieldType = FormField.FUNCTION_CODE; break;
            case FIELDTYPE_TXT_HIDDEN: field.fieldTypeName = "hidden"; field.fieldType = FormField.HIDDEN; break;
            case FIELDTYPE_TXT_KEY: field.fieldTypeName = "key"; field.fieldType = FormField.TEXT; break;
            case FIELDTYPE_TXT_PUSH: field.fieldTypeName = "push"; field.fieldType = FormField.FORM_BUTTON; break;
            case FIELDTYPE_TXT_SP: field.fieldTypeName = "Sp"; field.fieldType = FormField.HIDDEN_KEY; break;
            case FIELDTYPE_TXT_TEXT: field.fieldTypeName = "text"; field.fieldType = FormField.TEXT; break;
            case FIELDTYPE_TXT_OUT: field.fieldTypeName = "out"; field.fieldType = FormField.OUTPUT; break;
            case FIELDTYPE_TXT_TOOLBAR: field.fieldTypeName = "toolbar"; field.fieldType = FormField.TOOLBAR; break;
            case FIELDTYPE_TXT_SELECT: field.fieldTypeName = "select"; field.fieldType = FormField.CHOICE_LIST; break;
            case FIELDTYPE_TXT_TAB_LABEL_FLAG: 
                field.fieldTypeName = "tablabel"; 
                field.fieldType = FormField.TAB_LABEL_FLAG; 
                break;
            default: field.fieldTypeName = "push"; field.fieldType= FormField.TEXT; break;
        }
    }

    // Read input type value from token line
    private short parseEditType(String val) {
        if (val==null)
            return FormField.ANY;

        switch (val.charAt(0)) {
            case FIELDTYPE_TXT_UPPER: return FormField.UPPER;
            case FIELDTYPE_TXT_NUMERIC: return FormField.NUMERIC;
            case FIELDTYPE_TXT_SIGNED: return FormField.SIGNED;
            case FIELDTYPE_TXT_DATE: return FormField.DATE;
            default: return FormField.ANY;
        }
    }

    /**
     * Cursor into lineChars shared by processLine, the parse methods and getToken; processLine
     * resets it to 2 for every line.
     */
    int bufferIndex=0;
    int maxRow;

    // Read a token from the buffer and return it as a string
    // The preceding token is consumed.
    private String getToken(char delim) {
        int i;
        char c;
        int start=0, end=-1, bufSize, tok2start=-1, tok2end=-1;
        boolean inQuote = false;

        if (bufferIndex>=lineLen)
            return null;

        bufSize = lineLen;
        start = bufferIndex;

        // Find the end of a token
        for (i=bufferIndex;i<bufSize; i++) {
            c = lineChars[i];
            // A delimiter inside quotes does not end the token, so "a,b" in quotes comes back as
            // a,b; an unclosed quote hides every later delimiter and the token runs to the end of
            // the line.
            if (inQuote) {
                if (c=='"') {
                    inQuote = false;
                    tok2end = i;
                }
            } else {
                if (c==delim) {
                    end=i; break;
                }
                else if (c=='"') {
                    inQuote = true;
                    tok2start = i;
                }
            }
        }
        // With no delimiter the token runs to the end of the line and the cursor moves past it, so
        // the next call returns null; this is why a name read with '=' at the end of a line gets a
        // null value.
        if (end<0) end = bufSize;
        bufferIndex = end+1;
        end--;

        // trim spaces from ends
        for (i=start;i<end;i++)
            if (lineChars[i] != ' ')
                break;
        start = i;

        // Only spaces are trimmed, not tabs or other whitespace.
        for (i=end;i>start;i--)
            if (lineChars[i] != ' ')
                break;
        end = i;


        // An empty token such as the middle of ",," ends with end one below start and returns
        // null.
        if (end<start)
            return null;

        int len;

        // Trim quotes
        if (tok2start>=start && tok2start<=end)
            if (tok2end > tok2start && tok2end <= end) {
                start = tok2start+1;
                end = tok2end-1;
            }

        len = end+1-start;
        return new String(lineChars, start, len);
    }

    /**
     * Finds the first and last characters that are not Character.isWhitespace and returns the text
     * between them, inclusive.
     */
    private String stripSpace(String t) {
        if (t==null)
            return null;
        int i = -1, j=-1;
        for (int x=0;x<t.length();x++) {
            if (i<0 && !Character.isWhitespace(t.charAt(x)))
                i = x;
            if (!Character.isWhitespace(t.charAt(x)))
                j = x;
        }
        return t.substring(i,j+1);
    }

    /**
     * Removes one leading and one trailing double quote independently, so a value with only an
     * opening quote still loses it.
     */
    private String stripQuotes(String t) {
        if (t==null)
            return null;
        if (t.startsWith("\""))
            t = t.substring(1);
        if (t.endsWith("\""))
            t = t.substring(0,t.length()-1);
        return t;
    }

    /**
     * These getters read the definition from the most recent read, which is null until readFromUrl
     * or readFromCache sets it.
     */
    public String getFormId() {
        return formDef.scrInfo.formId;
    }

    public String getSysCode() {
        return formDef.scrInfo.sysCode;
    }

    public String getFormTitle() {
        return formDef.scrInfo.formTitle;
    }
    
    
    // Returns a copy without consumer, form definition or status.
    public Object clone() {
        TranMapReader tranMapReader;

        try {
            // Object.clone copies fields by reference, so the clone shares baseUrl and the
            // lineChars buffer with this reader, and keeps its debug flag, token-transfer flag and
            // cursor.
            tranMapReader = (TranMapReader) super.clone();
        } catch (CloneNotSupportedException e) {
            // we know we're cloneable...
            throw new InternalError();
        }

        tranMapReader.consumer = null; 
        tranMapReader.formDef = null;
        tranMapReader.statusMessage = null;

        return tranMapReader;
    }

}
