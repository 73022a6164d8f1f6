package lawson.reports;

/**
 * A report document of a job: its file name and the directory that holds it.
 */
public class PrtDocument {
    public PrtDocument() {}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setPath( String path )
	{
		this.path = path;
	}

	//instance variables
	String name = "";
	String path = "";
}
