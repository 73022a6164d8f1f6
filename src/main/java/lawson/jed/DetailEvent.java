/*
 * Event carrying a source object and a detail line number, read back by getLineNumber.
 */
package lawson.jed;

import java.util.EventObject;

public class DetailEvent extends EventObject {

  int detailLine;
  
  public DetailEvent(Object source, int detailLine) {
    super(source);
    this.detailLine=detailLine;
  }
  
  public int getLineNumber() {
    return detailLine;
  }
}
