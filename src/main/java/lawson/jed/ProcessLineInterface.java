/*
 * Declares a single callback that receives one line of text.
 */
package lawson.jed;

interface ProcessLineInterface
{
	public void processLine(String line);
}
