/*
 * Carries name/value pairs from a source object to DrillSelectListener callbacks. The constructor
 * copies each incoming pair into a new object, so later edits to the caller's pairs do not reach
 * the event.
 */
package lawson.IdaJava;

import java.util.EventObject;

public class DrillSelectEvent extends EventObject
{
	NameValuePair[] fieldNameValue;
	public DrillSelectEvent(Object source, NameValuePair[] namevalues)
	{
		super(source);
		if (namevalues != null)
		{
			fieldNameValue = new NameValuePair[namevalues.length];
			for (int i=0;i<namevalues.length;++i)
			{
				// Only name and value are copied, so getDetailLine on these copies returns 0
				// whatever the source pair held.
				fieldNameValue[i]  = new NameValuePair (namevalues[i].getName(), namevalues[i].getValue());
			}
		}

	}
	public NameValuePair[] getFieldNameValues()
	{
		return (fieldNameValue);
	}
	public String toString()
	{
		String dump = "Class DrillSelectEvent,\n";
		dump += "\t\tmember fieldNameValues = ";
		if (fieldNameValue != null)
		{
			for(int i=0; i<fieldNameValue.length; ++i)
			dump += "[" + i + "] ["  + fieldNameValue[i] + "]";
		}
		else
		{
			dump += "[(null)]";
		}
		return(dump);
	}
}
