package lawson.reports;

import java.util.Vector;

/**
 * A system code of a product line and its report tokens.
 */
public class SystemCode {
    public SystemCode() {}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	//instance variables
	String name = "";
	String description = "";
	Vector tokens = new Vector();
}
