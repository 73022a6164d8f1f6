package lawson.IdaJava;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import lawson.jed.DmeClient;
import lawson.jed.DmeReturn;
import lawson.jed.Preferences;

/**
 * The drill list window: asks the drill server for the entries of its start request and lets
 * the user pick one. A pick fires a DrillSelectEvent whose name/value pairs are the columns of
 * the chosen row, the first being its key.
 */
public class DrillFrame extends Frame implements ActionListener
{
    public static final String CGINAME = "/cgi-lawson/ida";

    DmeClient client;
    IdaRequest start;
    DmeReturn result;
    int pageSize = -1;
    List list = new List(15);
    Label status = new Label();
    Button select = new Button("Select"), more = new Button("More"), cancel = new Button("Cancel");
    Vector listeners = new Vector();

    public DrillFrame(String host, int port, String user, String password)
    {
        super("Select");
        client = new DmeClient(host, port, user, password);
        client.setCGINAME(CGINAME);
        Panel buttons = new Panel();
        buttons.add(select);
        buttons.add(more);
        buttons.add(cancel);
        add(status, BorderLayout.NORTH);
        add(list, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        list.addActionListener(this);
        select.addActionListener(this);
        more.addActionListener(this);
        cancel.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { setVisible(false); }
        });
        pack();
    }

    public void setDrillStart(IdaRequest request) { start = request; }

    public void setPageSize(int size) { pageSize = size; }

    public void setPreferences(Preferences prefs)
    {
        if (prefs == null)
            return;
        setBackground(prefs.defaultBgColor);
        list.setBackground(prefs.inputBgColor);
        list.setForeground(prefs.inputFgColor);
    }

    public void addDrillSelectListener(DrillSelectListener l) { listeners.addElement(l); }

    public void removeDrillSelectListener(DrillSelectListener l) { listeners.removeElement(l); }

    /** Lists the first page of the start request. */
    public void selectRoot()
    {
        list.removeAll();
        if (start == null)
            return;
        client.setDmeQuery(start.getQuery() + (pageSize > 0 ? "&_MAX=" + pageSize : ""));
        show(client.run());
    }

    void show(DmeReturn r)
    {
        result = r;
        list.removeAll();
        String[][] rows = r == null ? null : r.getRowStrs();
        for (int i = 0; rows != null && i < rows.length; i++) {
            StringBuffer line = new StringBuffer();
            for (int j = 0; j < rows[i].length; j++)
                line.append(j > 0 ? "  " : "").append(rows[i][j] == null ? "" : rows[i][j]);
            list.add(line.toString());
        }
        status.setText(r == null ? "No answer from the drill server" : r.getErrMsg().length() > 0 ? r.getErrMsg().trim()
                       : list.getItemCount() + " entries");
        more.setEnabled(r != null && r.hasMore());
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cancel)
            setVisible(false);
        else if (e.getSource() == more)
            show(client.nextPage());
        else if (list.getSelectedIndex() >= 0) {
            String[] row = result.getRowStrs()[list.getSelectedIndex()];
            NameValuePair[] pairs = new NameValuePair[row.length];
            for (int i = 0; i < row.length; i++)
                pairs[i] = new NameValuePair(result.getColHdr(i), row[i]);
            DrillSelectEvent event = new DrillSelectEvent(this, pairs);
            Vector l = (Vector) listeners.clone();
            for (int i = 0; i < l.size(); i++)
                ((DrillSelectListener) l.elementAt(i)).drillSelected(event);
        }
    }
}
