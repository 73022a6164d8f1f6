/*
 * Holds a product line's name and token, both empty by default, with a Vector of system codes.
 */
package lawson.reports;

import java.util.Vector;

public class ProductLine {
    public ProductLine() {}

	public void setName( String name )
	{
		this.name = name;
    }

	//instance variables
	String name = "";
	String token = "";
	Vector systemCodes = new Vector();
}
