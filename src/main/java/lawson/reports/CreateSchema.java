/*
 * Command-line entry that parses the report properties XML file named by the first argument, loads
 * its properties and then calls createDTD, in that order.
 */
package lawson.reports;

public class CreateSchema {
  private boolean invokedStandalone;
    RptProperties rptProperties = null;

    public CreateSchema(String propertiesFileName) {
        rptProperties = new RptProperties();
        rptProperties.parseXMLDocument(propertiesFileName, false);
        // Get the properties.
        rptProperties.getProperties();

    // Create the entities
    rptProperties.createDTD();
    }

    public static void main(String[] args) {
        CreateSchema createSchema = new CreateSchema(args[0]);
        createSchema.invokedStandalone = true;
    }
}
