/*
 * Shows the text of a URL or a local file in a scrolling, read-only-looking text area inside a
 * dialog with OK and Cancel buttons. The constructor builds the layout in jbInit, loads the
 * content with setText, and puts it in the text area. Both buttons and the window-closing handler
 * just dispose of the dialog, with button events forwarded by small adapter classes.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class XMLViewer extends JDialog {
  JPanel dialogPanel = new JPanel();
  JButton button1 = new JButton();
  JButton button2 = new JButton();
  Border border1;
  Border border2;
  JPanel jPanel2 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();


  /**
   * fURL chooses whether urlOrFile is opened as a URL or as a file path; an exception is printed
   * and the dialog is still packed.
   */
  public XMLViewer(JFrame frame, String title, boolean modal, String urlOrFile, boolean fURL) {
    super(frame, title, modal);
    try {
      jbInit();
      String xml = setText(urlOrFile, fURL);
      this.jTextArea1.setText(xml);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    pack();
  }

  private void jbInit() throws Exception {
    border1 = BorderFactory.createRaisedBevelBorder();
    border2 = BorderFactory.createEtchedBorder();
    button1.setText("OK");
    button1.addActionListener(new XMLViewer_button1_actionAdapter(this));
    button2.setText("Cancel");
    jPanel2.setLayout(xYLayout1);
    button2.addActionListener(new XMLViewer_button2_actionAdapter(this));
    addWindowListener(new XMLViewer_this_windowAdapter(this));
    dialogPanel.setLayout(borderLayout1);
    jPanel2.setMinimumSize(new Dimension(150, 56));
    jPanel2.setPreferredSize(new Dimension(120, 56));
    dialogPanel.setBorder(BorderFactory.createEtchedBorder());
    dialogPanel.setMaximumSize(new Dimension(500, 500));
    // Placeholder text that the constructor replaces once setText returns.
    this.jTextArea1.setText("jTextArea1");
    dialogPanel.add(jPanel2, BorderLayout.EAST);
    jPanel2.add(button1, new XYConstraints(28, 17, 73, -1));
    jPanel2.add(button2, new XYConstraints(27, 61, -1, -1));
    dialogPanel.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextArea1, null);
    this.getContentPane().add(dialogPanel);
  }

  /**
   * Only returns the content and does not touch the text area. Each byte becomes one char, so the
   * text is read as single-byte characters.
   */
  public String setText(String url, boolean fURL) {
    InputStream in = null;
    InputStreamReader reader = null;
    int	byteRead;

    try {
        if(fURL)
        {
            URL menuUrl = new URL(url);
            URLConnection	con = menuUrl.openConnection();
            in = con.getInputStream();
            reader = new InputStreamReader(in);
        }
         else
         {
            in = new FileInputStream(url);
         }
    } catch (Exception err) {System.out.println("BAD Url: "+url);  }

    // If opening failed, in is null, so the read below throws and is caught as well; the message
    // prints again and an empty string is returned.
    StringBuffer xml = new StringBuffer();
    try {
        while ( (byteRead=in.read()) > -1) {
        xml.append((char)byteRead);
        }
    } catch (Exception err) {System.out.println("BAD Url: "+url);  }
    finally {
        if (in != null) {
            try { in.close(); } catch (Exception closeErr) { }
        }
    }
  return xml.toString();
  }

  /**
   * OK and Cancel both just close the dialog, and no result is recorded.
   */
  void button1_actionPerformed(ActionEvent e) {
    dispose();
  }

  void button2_actionPerformed(ActionEvent e) {
    dispose();
  }

  void this_windowClosing(WindowEvent e) {
    dispose();
  }
}
