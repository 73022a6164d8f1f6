/*
 * Stand-in for the browser's applet plug-in: shows an applet in a Frame with an AppletStub and
 * AppletContext that give the document base, code base and parameters of its command line, then
 * calls init() and start(). Pages the applet asks to show are printed, as a browser would open them.
 * Start: java standin.AppletHost <applet class> <document base URL> [name=value ...]
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext
{
    final Applet applet;
    final URL documentBase;
    final Map<String, String> params = new HashMap<>();
    final Map<String, InputStream> streams = new HashMap<>();

    public AppletHost(Applet applet, URL documentBase, String[] nameValues)
    {
        this.applet = applet;
        this.documentBase = documentBase;
        for (String nv : nameValues) {
            int eq = nv.indexOf('=');
            params.put(nv.substring(0, eq).toLowerCase(), nv.substring(eq + 1));
        }
        applet.setStub(this);
    }

    public static void main(String[] args) throws Exception
    {
        Applet applet = (Applet) Class.forName(args[0]).newInstance();
        String[] nameValues = new String[args.length - 2];
        System.arraycopy(args, 2, nameValues, 0, nameValues.length);
        new AppletHost(applet, new URL(args[1]), nameValues).show(args[0]);
    }

    /** Shows the applet in a Frame, then calls init() and start(). */
    public Frame show(String title)
    {
        Frame frame = new Frame(title);
        frame.setLayout(new BorderLayout());
        frame.add(applet, BorderLayout.CENTER);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                applet.stop();
                applet.destroy();
                e.getWindow().dispose();
            }
        });
        applet.init();
        frame.setSize(Math.max(applet.getPreferredSize().width, 400), Math.max(applet.getPreferredSize().height, 300));
        frame.setVisible(true);
        applet.start();
        return frame;
    }

    // AppletStub

    public boolean isActive() { return true; }

    public URL getDocumentBase() { return documentBase; }

    public URL getCodeBase()
    {
        try {
            return new URL(documentBase, ".");
        } catch (Exception e) {
            return documentBase;
        }
    }

    public String getParameter(String name) { return params.get(name.toLowerCase()); }

    public AppletContext getAppletContext() { return this; }

    public void appletResize(int width, int height) { }

    // AppletContext

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

    public Applet getApplet(String name) { return applet; }

    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }

    public void showDocument(URL url) { showDocument(url, "_self"); }

    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }

    public void showStatus(String status) { System.out.println(status); }

    public void setStream(String key, InputStream stream) { streams.put(key, stream); }

    public InputStream getStream(String key) { return streams.get(key); }

    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
