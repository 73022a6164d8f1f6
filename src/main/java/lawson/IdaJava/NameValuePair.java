/*
 * Mutable, serializable holder for a string name, a string value and an integer detail line. Every
 * field can be read and replaced through getters and setters, and toString writes a null name or
 * value as "[(null)]".
 */
package lawson.IdaJava;

import java.io.Serializable;

public class NameValuePair implements Serializable
{
	/**
	 * Stays 0 when the two-argument constructor is used and setDetailLine is never called.
	 */
	int iDetail;
    String varName;
    String varValue;

	public NameValuePair(String valueName, String varValue)
	{
		varName = valueName;
        this.varValue = varValue;
	}
	public NameValuePair(String valueName, String varValue, int detailLine)
	{
		super();
		varName = valueName;
        this.varValue = varValue;
        iDetail = detailLine;
	}
	/**
	 * The detail line is not part of the dump, and no newline separates the name and value parts.
	 */
	public String toString()
	{
		String dump = "Class NameValuePair,\n";
		dump += "\t\tmember Name = ";
        if (varName == null)
            dump += "[(null)]";
        else
            dump += "[" + varName + "]";
        dump += "\t\tmember Value = ";
        if (varValue == null)
            dump += "[(null)]";
        else
            dump += "[" + varValue + "]";

		return(dump);
	}
	public String getName()
	{
		return(varName);
	}
    public String getValue()
	{
		return(varValue);
	}
    public int getDetailLine()
	{
		return(iDetail);
	}
    public void setName(String varname)
	{
        varName = varname;
	}
    public void setValue(String varvalue)
	{
			varValue = varvalue;
	}
	public void setDetailLine(int detail)
	{
		iDetail = detail;
	}
}
