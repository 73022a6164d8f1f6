/*
 * Routes each incoming text line to one of two caller-supplied AWT widgets: lines starting with
 * ERROR: replace the status label's text, and all other lines are appended to the file list.
 */
package lawson.jed;

import java.awt.Label;
import java.awt.List;

class ReadDirectoryProcessLine
    implements ProcessLineInterface {

  // line handling
  Label statusLabel;
  List fileList;

  // debugging
  boolean debug;

  /*********************************************************************
   * CONSTRUCTOR
   *********************************************************************/
  public ReadDirectoryProcessLine(Label statusLabel, List fileList) {

    this.statusLabel = statusLabel;
    this.fileList = fileList;
  }

  /*********************************************************************
   * METHOD: processLine
   *********************************************************************/
  public void processLine(String line) {

    if (line.startsWith("ERROR:")) {
      // The prefix "ERROR:" is six characters, so substring(6) shows only the message after it;
      // for example "ERROR:no access" displays "no access".
      statusLabel.setText(line.substring(6));
    } else {
      // Lines arrive one per call, so entries appear in the list in arrival order; an empty line
      // is added as an item too.
      fileList.addItem(line);
    }
  }

  /***********************************************************************
   * METHOD: getDebug (Used for testing)
   ***********************************************************************/
  public boolean getDebug() {
    return debug;
  }

  /***********************************************************************
   * METHOD: setDebug (Used for testing)
   ***********************************************************************/
  public void setDebug(boolean debug) {
    this.debug = debug;
  }

}
