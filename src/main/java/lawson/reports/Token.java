package lawson.reports;

/**
 * A report token (the report program's name) of a system code.
 */
public class Token {
    public Token() {}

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
}
