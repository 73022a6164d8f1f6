/*
 * Holds the session's user state in static fields shared across the application. The user id and
 * password are combined into a Basic authorization header value. The login id, login type and
 * job-queue permission are fetched lazily from the server by retrieveExtraUserInfo. Key and
 * super-key values are stored in two tables and looked up with a fixed fallback order. Two boolean
 * settings each keep every checkbox menu item built for them in step with the stored flag.
 */
package lawson.jed;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lawson.util.Base64;

public class UserInfo {

    // Type code used to determine if non-central administration user is
    // authorized to submit a job to the job queue.
    public static final String JOB_QUEUE_USER_TYPE = "Y";
    private static String userid; // User id in Lawson
    private static String password; // Password for user
    // User id from Web-User file for the current user
    private static String loginUserId;
    // User type from Web-User file for the current user
    private static String loginUserType;
    // Determines if the current user has authority to submit a job to the
    // job queue
    private static boolean hasQueueAbility;
    /**
     * Holds "Basic " plus the Base64 of "userid:password". computeAuthCookie rebuilds it whenever
     * either credential is set, and it is null while either is blank.
     */
    private static String authCookie; // Encoded authentication string
    // Key value description hash table for key pairs with or without
    // super key data
    private static Hashtable<String, String> keyValues = new Hashtable<String, String>();
    // Key value description hash table for key pairs with super key data
    private static Hashtable<String, String> superKeyValues = new Hashtable<String, String>();
    // Status of "show progress bar" user settable check box
    private static Vector<CheckboxMenuItem> mchkShowProgressBarList = new Vector<CheckboxMenuItem>();
    /**
     * Shared by every menu item built by getShowProgressBarMenuItem, and each new item starts in
     * this state.
     */
    private static boolean showProgressBar = true;
    // Status of "activate field rule" user settable check box
    private static Vector<CheckboxMenuItem> mchkActivateFieldRuleList = new Vector<CheckboxMenuItem>();
    private static boolean activateFieldRule = true;
    // Status of "show toolbar" user settable check box
    private static boolean showToolbar = true;
    // Constant used for key fields that cannot be parsed to an integer
    private static final int UNKNOWN_KEY = -1;

    public static String getUserId() {
        return userid;
    }

    /**
     * Changing the user also clears the login id and type, which clears queue ability too. The
     * next getLoginUserId, getLoginUserType or getHasQueueAbility call then queries the server for
     * the new user.
     */
    public static void setUserId(String userId) {
        userid = userId;
        computeAuthCookie();
        setLoginUserId(null);
        setLoginUserType(null);
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String passwrd) {
        password = passwrd;
        computeAuthCookie();
    }

    /**
     * Example: user "abc" and password "xyz" give "Basic " followed by the Base64 of "abc:xyz". A
     * null or whitespace-only value for either gives null, and retrieveExtraUserInfo then sends no
     * Authorization header.
     */
    private static void computeAuthCookie() {
        if (userid != null && password != null && userid.trim().length() > 0
                && password.trim().length() > 0) {

            authCookie = new StringBuffer("Basic ").append(
                    Base64.encode(new StringBuffer(userid).append(":").append(
                            password).toString())).toString();
        } else {
            authCookie = null;
        }
    }

    public static String getAuthCookie() {
        return authCookie;
    }

    public static String getLoginUserId() {
        // Lazy load: while loginUserId stays null, every call repeats the server query, including
        // after a query that found nothing.
        if (loginUserId == null && userid != null) {
            retrieveExtraUserInfo();
        }
        return loginUserId;
    }

    public static void setLoginUserId(String loginUsrId) {
        loginUserId = loginUsrId;
    }

    public static String getLoginUserType() {
        // The check is on loginUserId, not loginUserType, because one retrieveExtraUserInfo call
        // fills both from the same response.
        if (loginUserId == null && userid != null) {
            retrieveExtraUserInfo();
        }
        return loginUserType;
    }

    public static boolean getHasQueueAbility() {
        if (loginUserId == null && userid != null) {
            retrieveExtraUserInfo();
        }
        return hasQueueAbility;
    }

    private static void setHasQueueAbility(boolean queueAbility) {
        hasQueueAbility = queueAbility;
    }

    /**
     * Queue ability follows the type: only "Y", in either case, grants it. Null or any other value
     * clears it.
     */
    public static void setLoginUserType(String loginUsrType) {
        loginUserType = loginUsrType;
        if (loginUserType != null
                && loginUserType.equalsIgnoreCase(JOB_QUEUE_USER_TYPE)) {
            setHasQueueAbility(true);
        } else {
            setHasQueueAbility(false);
        }
    }

    /**
     * Insertion sort by the integer parsed from each id's text after its first two characters,
     * using a binary search over the already ordered prefix to find the insert slot. The array
     * passed in is reordered in place and a copy of it is returned. Null or empty input returns
     * null.
     */
    private static FieldValue[] sortByFieldId(FieldValue[] values) {
        if (values == null || values.length == 0) {
            return null;
        }

        int n = values.length;
        for (int j = 1; j < n; j++) {
            FieldValue keyj = values[j];
            int fieldid = UNKNOWN_KEY;
            int fieldid0 = UNKNOWN_KEY;
            String intval;

            // A null element, an id of two or fewer characters, or a non-numeric suffix throws
            // here. The exception is swallowed and the element keeps UNKNOWN_KEY.
            try {
                intval = values[j].getId().substring(2);
                fieldid = Integer.parseInt(intval);
            } catch (Exception e) {
            }

            try {
                intval = values[j - 1].getId().substring(2);
                fieldid0 = Integer.parseInt(intval);
            } catch (Exception e) {
            }

            // An element stays where it is if its id or its left neighbour's id is unparseable, or
            // if it is already not smaller than that neighbour.
            if (fieldid == UNKNOWN_KEY || fieldid0 == UNKNOWN_KEY
                    || fieldid >= fieldid0) {
                continue; // keyj is already greater or equal to key before it.
            }
            // Find location to insert via binary search
            int lo = 0; // Start region boundary
            int hi = j - 1; // End region boundary

            // When j is 1, only index 0 lies before keyj, and it is known to be larger, so the two
            // trade places.
            if (hi == 0) {
                // Only one element before keyj: simply swap the two
                values[1] = values[0];
                values[0] = keyj;
                continue;
            }

            int mid = 0; // Mid point of search region
            int rslt = 0; // Comparison result
            while (true) {
                // Once the region is narrowed to two adjacent slots, insert at lo if values[lo] is
                // larger, else at hi. Example with suffixes 2, 5, 3 and j = 2: lo = 0 and hi = 1.
                // values[0] is 2, not greater than 3, so mid = 1. The shift loop moves 5 to index
                // 2 and 3 goes to index 1, giving 2, 3, 5.
                if (hi <= lo + 1) {
                    int fieldide = UNKNOWN_KEY;
                    try {
                        intval = values[lo].getId().substring(2);
                        fieldide = Integer.parseInt(intval);
                    } catch (Exception e) {
                    }
                    if (fieldide > fieldid) {
                        mid = lo;
                    } else {
                        mid = hi;
                    }
                    break;
                }
                mid = (lo + hi) / 2; // Compute mid point.
                int fieldidm = UNKNOWN_KEY;
                try {
                    intval = values[mid].getId().substring(2);
                    fieldidm = Integer.parseInt(intval);
                } catch (Exception e) {
                }
                // An unparseable id at mid keeps -1, so it compares as smaller than keyj and moves
                // lo up.
                rslt = (fieldidm > fieldid) ? 1 : (fieldidm == fieldid) ? 0 : -1;

                if (rslt > 0) {
                    hi = mid; // key is less than at mid, set new hi region
                } else if (rslt < 0) {
                    lo = mid; // key is greater than mid, set new lo region
                } else {
                    // On an equal value keyj is inserted at mid, ahead of the equal element.
                    break; // Found item equal at mid
                }
            }

            // Shifts from the right so each element moves into the slot its neighbour just
            // vacated. values[j] is overwritten first, which is why it was saved in keyj.
            for (int i = j - 1; i >= mid; i--) {
                values[i + 1] = values[i]; // Shift elements
            }

            values[mid] = keyj; // Insert key
        }

        FieldValue[] returnValues = new FieldValue[values.length];
        for (int i = 0; i < values.length; i++) {
            returnValues[i] = values[i];
        }
        return returnValues;
    }

    public static void resetKeyValues() {
        if (keyValues != null) {
            keyValues.clear();
        }
        if (superKeyValues != null) {
            superKeyValues.clear();
        }
    }

    /**
     * Entries are stored in ascending id order. Where two entries share a key number or super key
     * number, the later one in that order overwrites the earlier value. Each entry's superKeyOnly
     * flag is passed as useSuperKeyAsKey.
     */
    public static void setKeyValues(FieldValue[] values) {
        // Load key and super key values indexed by key number and super key
        // number
        if (values == null) {
            return;
        }
        int i;

        FieldValue[] orderedValues = sortByFieldId(values);
        if (orderedValues == null) {
            return;
        }

        for (i = 0; i < orderedValues.length; i++) {
            if (orderedValues[i] != null) {
                setKeyValue(orderedValues[i].getKeyNumber(), orderedValues[i]
                        .getSuperKeyNumber(), orderedValues[i].getValue(),
                        orderedValues[i].superKeyOnly);
            }
        }
    }

    /**
     * This overload always also stores the value under the super key number in keyValues.
     */
    public static void setKeyValue(String keyNumber, String superKeyNumber,
            String value) {
        // Load key and super key values indexed by key number and super key
        // number
        setKeyValue(keyNumber, superKeyNumber, value, true);
    }

    /**
     * A null value is stored as an empty string, so a later getKeyValue finds the key and returns
     * "" rather than falling through to the next table. Null or empty key numbers are ignored.
     */
    public static void setKeyValue(String keyNumber, String superKeyNumber,
            String value, boolean useSuperKeyAsKey) {
        // Load key and super key values indexed by key number and super key
        // number
        if (keyNumber != null && keyNumber.length() > 0) {
            if (value != null) {
                keyValues.put(keyNumber, value);
            } else {
                keyValues.put(keyNumber, "");
            }
        }

        if (superKeyNumber != null && superKeyNumber.length() > 0) {
            if (value != null) {
                superKeyValues.put(superKeyNumber, value);
            } else {
                superKeyValues.put(superKeyNumber, "");
            }
            // With this flag the super key number also becomes a plain key, so getKeyValue finds
            // it in the first table it searches.
            if (useSuperKeyAsKey) {
                if (value != null) {
                    keyValues.put(superKeyNumber, value);
                } else {
                    keyValues.put(superKeyNumber, "");
                }
            }
        }
    }

    /**
     * Search order is keyValues then superKeyValues for the key number, then the same two tables
     * for the super key number. The first non-null hit wins, and null means none of the four held
     * a value.
     */
    public static String getKeyValue(String keyNumber, String superKeyNumber) {
        /**
         * Return a value based on a key number value. If we cannot find the
         * value, try the super key number.
         */
        String returnValue = null;
        if (keyNumber != null && keyNumber.length() > 0) {
            try {
                returnValue = keyValues.get(keyNumber);
            } catch (Exception e) {
            }
            if (returnValue != null) {
                return returnValue;
            } else {
                try {
                    returnValue = superKeyValues.get(keyNumber);
                } catch (Exception e) {
                }
                if (returnValue != null) {
                    return returnValue;
                }
            }
        }

        if (superKeyNumber != null && superKeyNumber.length() > 0) {
            try {
                returnValue = keyValues.get(superKeyNumber);
            } catch (Exception e) {
            }
            if (returnValue != null) {
                return returnValue;
            } else {
                try {
                    returnValue = superKeyValues.get(superKeyNumber);
                } catch (Exception e) {
                }
                if (returnValue != null) {
                    return returnValue;
                }
            }
        }
        return null;
    }

    public static boolean getShowProgressBar() {
        return showProgressBar;
    }

    /**
     * Pushes the new value to every registered menu item. Items already in that state are skipped,
     * so the item whose own click triggered this call is left as it is.
     */
    public static void setShowProgressBar(boolean newVal) {
        showProgressBar = newVal;
        Enumeration<CheckboxMenuItem> enumMenuItem = mchkShowProgressBarList
                .elements();
        while (enumMenuItem.hasMoreElements()) {
            CheckboxMenuItem checkMenuItem = enumMenuItem.nextElement();
            if (newVal != checkMenuItem.getState()) {
                checkMenuItem.setState(newVal);
            }
        }
    }

    /**
     * Every call builds and registers a new item, so several menus can each show the toggle and
     * stay in step through setShowProgressBar.
     */
    public static CheckboxMenuItem getShowProgressBarMenuItem() {
        final CheckboxMenuItem mChkShowProgressBar = new CheckboxMenuItem(
                "Show Progress Bar", getShowProgressBar());
        if (mChkShowProgressBar != null) {
            mChkShowProgressBar.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    // A deselect event stores false and a select event stores true.
                    setShowProgressBar(e.getStateChange() == ItemEvent.SELECTED);
                }
            });
            mchkShowProgressBarList.addElement(mChkShowProgressBar);
        }
        return mChkShowProgressBar;
    }

    public static boolean getActivateFieldRule() {
        return activateFieldRule;
    }

    /**
     * Same fan-out as setShowProgressBar, applied to the field rule toggle's items.
     */
    public static void setActivateFieldRule(boolean newVal) {
        activateFieldRule = newVal;
        Enumeration<CheckboxMenuItem> enumMenuItem = mchkActivateFieldRuleList
                .elements();
        while (enumMenuItem.hasMoreElements()) {
            CheckboxMenuItem checkMenuItem = enumMenuItem.nextElement();
            if (newVal != checkMenuItem.getState()) {
                checkMenuItem.setState(newVal);
            }
        }
    }

    /**
     * Same pattern as getShowProgressBarMenuItem, registering the item in
     * mchkActivateFieldRuleList.
     */
    public static CheckboxMenuItem getActivateFieldRuleMenuItem() {
        final CheckboxMenuItem mChkActivateFieldRule = new CheckboxMenuItem(
                "Activate Field Rule", getActivateFieldRule());
        if (mChkActivateFieldRule != null) {
            mChkActivateFieldRule.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    setActivateFieldRule(e.getStateChange() == ItemEvent.SELECTED);
                }
            });
            mchkActivateFieldRuleList.addElement(mChkActivateFieldRule);
        }
        return mChkActivateFieldRule;
    }

    public static boolean getShowToolbar() {
        return showToolbar;
    }

    /**
     * Unlike the other two toggles, no menu items are tracked here, so only the stored flag
     * changes.
     */
    public static void setShowToolbar(boolean newVal) {
        showToolbar = newVal;
    }

    /**
     * Posts a form query for the current user id to the server's dme CGI path and parses the reply
     * lines to fill loginUserId and loginUserType. Errors are only printed to standard output.
     * Fields the reply does not supply keep their prior values.
     */
    public static void retrieveExtraUserInfo() {
        String cgiPath = "/cgi-lawson/dme";
        String sLn = null;
        String cgi = cgiPath;
        URL url = null;
        try {
            // Protocol, host, port and CGI extension come from JedFrame's static fields. Any
            // failure while building the URL is logged, and the method returns without touching
            // the stored user info.
            cgi = Lapm.addCgiExtension(cgiPath, JedFrame.cgiExtension);
            url = new URL(JedFrame.serverProtocol, JedFrame.serverHost,
                    JedFrame.serverPort, cgi);
            System.out.println(new StringBuffer("URL String:").append(url)
                    .toString());
        } catch (Exception e) {
            System.out.println(new StringBuffer(
                    "Malformed URL for host [").append(JedFrame.serverHost)
                    .append("] port [").append(JedFrame.serverPort).append(
                            "], cgi [").append(cgi).append("]").toString());
            return;
        }

        // The user id from getUserId is the only variable part of the query; the rest of the post
        // body is fixed.
        StringBuffer postData = new StringBuffer(
                "OUT=TEXT&INDEX=wurset1&PROD=logan&FILE="
                        + "webuser&FIELD=Web-User;Login;ALLOWJOBQUEUE"
                        + "&KEY=").append(getUserId()).append(
                        "&NOHEADER&MAX=300");

        URLConnection urlConn = null;
        BufferedReader in = null;
        PrintWriter out = null;
        boolean infoRetrieved = false;

        try {
            // Open a URL connection
            urlConn = url.openConnection();
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setAllowUserInteraction(true);

            // Omitted when computeAuthCookie left the cookie null because a credential was blank.
            String authCookieStr = getAuthCookie();
            if (authCookieStr != null) {
                urlConn.setRequestProperty("Authorization", authCookieStr);
            }

            urlConn.setRequestProperty("Content-type",
                    "application/x-www-form-urlencoded");
            // The length is the character count of the post data.
            urlConn.setRequestProperty("Content-length", String
                    .valueOf(postData.length()));

            // Send the post data
            System.out.println(new StringBuffer("CGI-REQUEST:").append(
                    postData).toString());
            out = new PrintWriter(urlConn.getOutputStream());
            out.print(postData);
            out.flush();
            // Closing the writer ends the request body. Setting out to null keeps the finally
            // block from closing it again.
            out.close();
            out = null;

            // Get the response
            in = new BufferedReader(new InputStreamReader(urlConn
                    .getInputStream()));
            sLn = null;
            while ((sLn = in.readLine()) != null) {
                System.out.println(new StringBuffer("CGI:").append(sLn)
                        .toString());
                // Only lines starting with "C:0:1=" or "C:0:2=" are used, and the value is the
                // text after those six characters. A later matching line overwrites an earlier
                // one.
                if (sLn.startsWith("C:0")) {
                    if (sLn.startsWith("C:0:1=")) {
                        infoRetrieved = true;
                        setLoginUserId(sLn.substring(6));
                    } else {
                        if (sLn.startsWith("C:0:2=")) {
                            infoRetrieved = true;
                            setLoginUserType(sLn.substring(6));
                        }
                    }
                }
            }

            // Logged only when neither kind of line appeared in the reply.
            if (infoRetrieved == false) {
                System.out.println(new StringBuffer(
                        "Error getting extra information for user [").append(
                        getUserId()).append("]").toString());
            }

        } catch (MalformedURLException murle) {
            System.out.println(new StringBuffer(
                    "Error getting extra information for user [").append(
                    getUserId()).append("]").toString());
        } catch (IOException ie) {
            // Check for authentication failure
            String authHeader = urlConn.getHeaderField("WWW-authenticate");
            if (authHeader != null) {
                String res0 = getUserId();
                String res1 = getPassword();
                System.out.println(new StringBuffer(
                        "Authorization failed for user[").append(
                        (res0 != null) ? res0 : "(null)").append(
                        "] password [").append(
                        (res1 != null) ? "****" : "(null)").append("]")
                        .toString());
            } else {
                System.out.println(new StringBuffer("I/O Error reading form")
                        .append(ie).toString());
            }
        } finally {
            // out is non-null here only if an exception struck between opening the writer and its
            // normal close.
            if (out != null)
                out.close();
            try {
                if (in != null)
                    in.close();
            } catch (IOException e0) {
            }
        }
    }

}
