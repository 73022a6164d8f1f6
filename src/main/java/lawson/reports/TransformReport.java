/*
 * Runs one XSLT transformation from the command line with the Xalan processor and writes the
 * result to standard output.
 */
package lawson.reports;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.xml.sax.SAXException;

public class TransformReport
{
  public static void main(String[] args)
       throws SAXException, MalformedURLException, IOException
  {
  	XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
        
  	// With two or more arguments, the first is the XML source and the second the stylesheet, and
  	// any further ones are ignored. With one, a null stylesheet source is passed; with none,
  	// args[0] throws ArrayIndexOutOfBoundsException.
  	if (args.length > 1)
            processor.process(new XSLTInputSource(args[0]), 
                                  new XSLTInputSource(args[1]), 
                                  new XSLTResultTarget(System.out));
        else
            processor.process(new XSLTInputSource(args[0]), 
                                  null, 
                                  new XSLTResultTarget(System.out));
        
  }
}
