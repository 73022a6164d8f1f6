/*
 * Parses an XML report file, builds a Report from it, and prints each report group to standard
 * output as one delimited line of its element values. Everything runs from the constructor in a
 * fixed order: parse, doReport, then getCSV. getCSV reads the groups from the static
 * XMLReport.report, not from the report field. In CSV2 mode, a nested group's line is first
 * prefixed with its ancestors' values by getParentCSV.
 */
package lawson.reports;

import java.util.Vector;

public class CreateCSV {
  private boolean invokedStandalone;
    static String CSV1 = "CSV1";
    static String CSV2 = "CSV2";
  String returnType = "";
    String delimiter = "";
    XMLReport xmlReport = null;
    Report report = null;

    public CreateCSV(String fileName, String returnType, String delimiter) {

        this.returnType = returnType;
    this.delimiter = delimiter;
        xmlReport = new XMLReport();
        xmlReport.parseXMLDocument(fileName, false);
        
        report = new Report();
        xmlReport.doReport(report);

        getCSV();
  }

  public void getCSV() {
        String tmpStr = "";
        RptGroup rptGroup = null;
        RptElement rptElement = null;
        Vector rptElementList = null;

        for ( int iGrp = 0; iGrp < XMLReport.report.rptGroups.size(); iGrp++ ) {
          rptGroup = (RptGroup) XMLReport.report.rptGroups.elementAt(iGrp);
          rptElementList = rptGroup.rptElementList;

          // Only an exact, case-sensitive "CSV2" adds ancestors, and any other type gives the flat
          // output. The first group and level-0 groups have no ancestors to print.
          if ( returnType.compareTo(CSV2) == 0 && iGrp > 0 && rptGroup.level > 0 )
            getParentCSV(iGrp, rptGroup.level);

          for ( int iElm = 0; iElm < rptElementList.size(); iElm++ ) {
            rptElement = (RptElement) rptElementList.elementAt(iElm);
            tmpStr = rptElement.value;

            // The last value gets no trailing delimiter. Ancestor values always end with one, so
            // they join cleanly onto the group's own values.
            if ( iElm < (rptElementList.size() -1) )
        System.out.print( "" + tmpStr + delimiter );
      else
        System.out.print( "" + tmpStr );
          }
          // Every group ends its line here, so a group with no elements prints an empty line.
          System.out.println("");
        }
  }

    /**
     * Prints the values of childGrp's ancestor groups, outermost first, that come after the
     * nearest earlier level-0 group. Each ancestor is the last group before the next one that has
     * a lower level than it.
     */
    public void getParentCSV(int childGrp, int level) {
    String tmpStr = "";
        RptGroup rptGroup = null;
        RptElement rptElement = null;
        Vector rptElementList = null;

        rptGroup = (RptGroup) XMLReport.report.rptGroups.elementAt(childGrp);
        int childGrpLevel = rptGroup.level;

        // Find the nearest preceding top-level group
        int iGrp = childGrp - 1;
        // If no earlier level-0 group exists, the loop leaves iGrp at -1 and the walk below scans
        // every earlier group.
        while ( iGrp > -1 ) {
      rptGroup = (RptGroup) XMLReport.report.rptGroups.elementAt(iGrp);
            if ( rptGroup.level == 0 )
              break;
            iGrp--;
        }
    // Walk back to it: with levels 0,1,2,2,3 and childGrp at the 3, the ancestors are the level-1
    // group and the second level-2 group.
    Vector parents = new Vector();
    int parentLevel = childGrpLevel;
        // Only a strictly lower level counts as a new ancestor, so siblings at the same level are
        // skipped. Inserting at index 0 gives outermost-first order.
        for ( int iPrev = childGrp - 1; iPrev > iGrp; iPrev-- ) {
          rptGroup = (RptGroup) XMLReport.report.rptGroups.elementAt(iPrev);
          if ( rptGroup.level < parentLevel ) {
            parents.insertElementAt(rptGroup, 0);
            parentLevel = rptGroup.level;
          }
    }
        for ( iGrp = 0; iGrp < parents.size(); iGrp++ ) {
          rptElementList = ((RptGroup) parents.elementAt(iGrp)).rptElementList;
          for ( int iElm = 0; iElm < rptElementList.size(); iElm++ ) {
            rptElement = (RptElement) rptElementList.elementAt(iElm);
            tmpStr = rptElement.value;
            System.out.print( "" + tmpStr + delimiter );
          }
    }
  }

  /**
   * Expects the file name, the return type and the delimiter, in that order. Fewer than three
   * arguments throws ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args) {
        CreateCSV createCSV = new CreateCSV(args[0], args[1], args[2]);
        createCSV.invokedStandalone = true;
  }
}
