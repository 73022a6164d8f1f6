/*
 * Holds a report's product line, token, file names and group Vector; only setFileName derives
 * extra state.
 */
package lawson.reports;

import java.util.Vector;

public class Report {
    public Report() { }

	public void setReport()
	{
	}

	public void setProductLine( String productLine )
	{
		this.productLine = productLine;
    }

	public void setToken( String token )
	{
		this.token = token;
    }

	public void setFileName( String fileName )
	{
		this.fileName = fileName;
		// Replaces everything from the first dot with .xml, e.g. RPT9003.xsl gives RPT9003.xml; a
		// name without a dot throws.
		this.xmlFileName = fileName.substring( 0, fileName.indexOf( "." ) ) + ".xml";
    }

	// instance variables
	int nGroups = 0;
	String productLine = "";
	String token = "";
	String fileName = "";
	String xmlFileName = "";
	Vector rptGroups = new Vector();
}
