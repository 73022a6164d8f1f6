/*
 * Holds a line count starting at zero and an initially empty Vector.
 */
package lawson.reports;

import java.util.Vector;

public class RptContent {

    int nLines = 0;
    Vector Lines = new Vector();

    public RptContent() {

    }
}
