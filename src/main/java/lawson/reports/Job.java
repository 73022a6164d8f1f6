/*
 * Holds one job's descriptive strings, each empty by default, plus a Vector of PrtDocument entries
 * that getFileNameByDocName searches.
 */
package lawson.reports;

import java.util.Vector;

public class Job {
    public Job() {}

	public String getFileNameByDocName( String docName )
	{
		PrtDocument prtDocument = null;
		// Linear scan with an exact, case-sensitive name match; the first match wins and yields
		// path/name, e.g. path reports and name a.xml give reports/a.xml, while no match returns
		// null.
		for ( int nDoc = 0; nDoc < documents.size(); nDoc++ )
		{
			prtDocument = ( PrtDocument ) documents.elementAt( nDoc );
			if ( prtDocument.name.compareTo( docName ) == 0 )
				return ( prtDocument.path + "/" + prtDocument.name );
		}

		return null;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setProductLine( String productLine )
	{
		this.productLine = productLine;
	}

	public void setToken( String token )
	{
		this.token = token;
	}

	public void setDistribute( String distribute )
	{
		this.distribute = distribute;
	}

	public void setUser( String user )
	{
		this.user = user;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}
	//instance variables
	String name = "";
	String productLine = "";
	String token = "";
	String distribute = "";
	String user = "";
	String description = "";
	Vector documents = new Vector();
}
