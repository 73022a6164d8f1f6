package lawson.reports;

/**

	<p><strong>Get Tag Names</strong></p>
	<p>Application to get the Report Tag Names from the &lt;propertyname&gt; XML file</p>

*/

public class GetRptTagNames
{
	// CONSTRUCTORS
	/**
		<p>Constructor for the Get Tag
Names File program</p>
		@param rptPropertiesName Name of the XML file with report and tags properties
	*/
	public GetRptTagNames(String rptPropertiesName)
	{
		//Report Tag Properties (<propertyname> element) file and data
		rptProperties = new RptProperties();
		// All the work happens during construction: parse the file, read its properties, then
		// print the group names, in that order.
		rptProperties.parseXMLDocument(rptPropertiesName, false);
		rptProperties.getProperties();

		rptProperties.printGroupNames();
	};

	// METHODS
        /**
                <p> Command line entry point</p>
                @param args from main(); args[0] is the report properties XML file
        */
        public static void main(String [] args)
        {
                // args[0] is required; with no arguments this throws
                // ArrayIndexOutOfBoundsException before any file is read.
                GetRptTagNames getRptTagNames = new GetRptTagNames(args[0]);
                getRptTagNames.invokedStandalone = true;
        };

        // INSTANCE VARIABLES
        private boolean invokedStandalone = false;
	RptProperties rptProperties = null;

}
