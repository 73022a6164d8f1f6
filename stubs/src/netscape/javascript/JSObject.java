/*
 * Stand-in for the browser's JavaScript bridge (netscape.javascript.JSObject) as NED's applet uses it: the
 * window of the page that holds an applet, whose page function Mailer(to, subject, body) opens a new mail
 * (a mailto: document in the applet's context). Newer JDKs bring a module of this name without getWindow:
 * run the applet host with --limit-modules java.se so that this class is the one loaded.
 */
package netscape.javascript;

import java.applet.Applet;
import java.net.URL;
import java.net.URLEncoder;

public class JSObject
{
    final Applet applet;

    JSObject(Applet applet)
    {
        this.applet = applet;
    }

    /** The window of the page that holds the applet. */
    public static JSObject getWindow(Applet applet)
    {
        return new JSObject(applet);
    }

    /** Calls a function of the page: Mailer(to, subject, body) shows a mailto: document. */
    public Object call(String function, Object[] args) throws Exception
    {
        if (!function.equals("Mailer"))
            throw new IllegalArgumentException("The page has no function " + function);
        applet.getAppletContext().showDocument(new URL("mailto:" + args[0] + "?subject=" + encode(args[1])
                                                       + "&body=" + encode(args[2])), "_self");
        return null;
    }

    static String encode(Object s) throws Exception
    {
        return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
    }
}
