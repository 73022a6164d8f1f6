/*
 * Stand-in for the toolbar library's panel (prasad.toolbar11): rows of buttons read from a CGI
 * program on the server. Each answer line "<row>,<label>,<command>" is one button of row <row>
 * (1, 2, ...); empty and '#' lines are skipped.
 */
package prasad.toolbar11;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sends an empty POST to cgiProgram, with cgiExtension added when it is missing, on host and port.
 * It builds one button panel per distinct row field, in the order the rows first appear, and each
 * button passes the text after its second comma to every listener. A read that yields no rows also
 * turns expanded off.
 */
public class Toolbar extends Panel
{
    public String cgiExtension;
    String host, cgiProgram, proxyServer;
    int port = -1, rows;
    boolean debug, expanded = true;
    Vector listeners = new Vector();

    public Toolbar()
    {
        setLayout(new GridLayout(0, 1));
    }

    public void setServerInfo(String host, int port, String cgiProgram, String proxyServer)
    {
        this.host = host;
        this.port = port;
        this.cgiProgram = cgiProgram;
        this.proxyServer = proxyServer;
    }

    public void setDebug(boolean debug) { this.debug = debug; }

    public int getButtonRows() { return rows; }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
        for (int i = 0; i < getComponentCount(); i++)
            getComponent(i).setVisible(expanded);
    }

    public void addToolbarEventListener(ToolbarEventListener l) { listeners.addElement(l); }

    /** Reads the button rows from the server again; no rows on any failure. */
    public void readFromServer()
    {
        removeAll();
        rows = 0;
        if (host == null || cgiProgram == null)
            return;
        String path = cgiProgram;
        if (cgiExtension != null && !path.endsWith(cgiExtension))
            path += cgiExtension;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("http", host, port, path).openConnection();
            con.setDoOutput(true);
            OutputStream out = con.getOutputStream();
            out.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            java.util.Hashtable rowPanels = new java.util.Hashtable();
            for (String line; (line = in.readLine()) != null; ) {
                StringTokenizer st = new StringTokenizer(line, ",");
                if (line.startsWith("#") || st.countTokens() < 3)
                    continue;
                String row = st.nextToken().trim();
                Button button = new Button(st.nextToken().trim());
                final String command = st.nextToken("").substring(1).trim();
                button.addActionListener(e -> {
                    for (int i = 0; i < listeners.size(); i++)
                        ((ToolbarEventListener) listeners.elementAt(i)).toolbarButtonPressed(command);
                });
                Panel p = (Panel) rowPanels.get(row);
                if (p == null) {
                    rowPanels.put(row, p = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 1)));
                    add(p);
                    rows++;
                }
                p.add(button);
            }
            in.close();
        } catch (Exception e) {
            if (debug)
                System.out.println("Toolbar: " + e);
        }
        setExpanded(expanded && rows > 0);
        validate();
    }
}
