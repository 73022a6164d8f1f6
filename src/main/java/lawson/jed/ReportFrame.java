package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The print window of a job: one PrintPanel row per report file, a status line, and Submit /
 * Cancel. Submit joins the rows' print parameters and sends them as a batch job through the
 * form data source; kfnValuePair collects the rows' key-number values (@F, @T, @G, @C, @S, @P).
 */
public class ReportFrame extends Frame implements ActionListener
{
  Hashtable kfnValuePair = new Hashtable();
  FormDataSource dataSource;
  Vector panels = new Vector();
  Panel rows = new Panel(new GridLayout(0, 1));
  Label status = new Label();

  public ReportFrame(String title, FormDataSource dataSource)
  {
    super(title);
    this.dataSource = dataSource;
    Panel buttons = new Panel();
    Button submit = new Button("Submit"), cancel = new Button("Cancel");
    submit.addActionListener(this);
    cancel.addActionListener(this);
    buttons.add(submit);
    buttons.add(cancel);
    Panel south = new Panel(new BorderLayout());
    south.add(buttons, BorderLayout.NORTH);
    south.add(status, BorderLayout.SOUTH);
    add(rows, BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { dispose(); }
    });
  }

  /** Adds a row for one report file. */
  public PrintPanel addReportFile(String fileName, String filePath)
  {
    PrintPanel p = new PrintPanel(this, panels.size(), fileName, filePath);
    if (JedFrame.currentPrefs != null)
      p.setPreferences(JedFrame.currentPrefs);
    panels.addElement(p);
    rows.add(p);
    return p;
  }

  public void setStatusMessage(String msg)
  {
    status.setText(msg);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals("Cancel")) {
      dispose();
      return;
    }
    StringBuffer query = new StringBuffer();
    kfnValuePair.clear();
    for (int i = 0; i < panels.size(); i++) {
      String param = ((PrintPanel) panels.elementAt(i)).getPrintParam();
      if (param == null)
        return;
      query.append(i > 0 ? "&" : "").append(param);
    }
    int rc = dataSource.doBatchJob(query.toString());
    setStatusMessage(dataSource.getStatusMessage());
    if (rc == 0)
      dispose();
  }
}
