/*
 * Event describing a user field that was added or updated, tagged with the ADD or UPDATE constant
 * and carrying the field's name, type, size, decimal size, label and description. Every value is
 * set once in the single constructor and read back through plain getters. The id is stored as
 * given and is not checked against the two constants.
 */
package lawson.jed;

import java.util.EventObject;

/**
 * <p>Description: Event that is fired when a user field is added
 *  or updated.
 */

public class UserFieldEvent extends EventObject 
{

    public static final int ADD = 1;
    
    public static final int UPDATE = 2;
    
    protected int id;
    protected int size;
    protected int decimal;
    protected String name;
    protected String type;
    protected String label;
    protected String description;
    
    public UserFieldEvent(Object source, int id, String name, String type, int size, int decimal, String label, String description)
    {
        super (source);
        this.id = id;
        this.name = name;
        this.type = type;
        this.size = size;
        this.decimal = decimal;
        this.label = label;
        this.description = description;
    }
    
	public int getID () 
    {
		return id;
	}

	public String getName () 
    {
		return name;
	}

	public String getType () 
    {
		return type;
	}

	public int getSize()
	{
		return size;
	}

	public int getDecimalSize()
	{
		return decimal;
	}

	public String getLabel()
	{
		return label;
	}

	public String getDescription()
	{
		return description;
	}

}
