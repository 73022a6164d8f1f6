/*
 * Prints an XSL stylesheet built from a report properties XML file. The style "Object" selects
 * createObjectXSL, and any other style selects createBasicHtmlXSL.
 */
package lawson.reports;

public class CreateStyleSheet {
  private boolean invokedStandalone;
    RptProperties rptProperties = null;
    String xslStyleSheet = "";

    public CreateStyleSheet(String rptPropertiesFileName, String style) {
        rptProperties = new RptProperties();
        rptProperties.parseXMLDocument(rptPropertiesFileName, false);

        // Get the properties and build the XSL stylesheet.
        rptProperties.getProperties();
        // The match is exact and case-sensitive, so "" or "object" gives the basic HTML
        // stylesheet.
        if( style.compareTo("Object") == 0 )
           xslStyleSheet = rptProperties.createObjectXSL();
        else
           xslStyleSheet = rptProperties.createBasicHtmlXSL();

        System.out.println("" + xslStyleSheet);
    }

    public static void main(String[] args) {
    // With no arguments it prints usage and exits with status 1.
    if (args.length < 1 ) {
      System.out.println("Usage:  To build a report XSL Stylesheet\nSyntax: CreateStyleSheet report_properties_file style");
      System.exit(1);
    }

        CreateStyleSheet createStyleSheet = null;
    // The style is read only when there are exactly two arguments. With three or more, the extra
    // arguments are ignored and the basic HTML style is used.
    if (args.length == 2 )
       createStyleSheet = new CreateStyleSheet(args[0], args[1]);
    else
       createStyleSheet = new CreateStyleSheet(args[0], "");

        createStyleSheet.invokedStandalone = true;
    }
}
