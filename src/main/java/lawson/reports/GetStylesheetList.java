package lawson.reports;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**

	<p><strong>Get XSL Stylesheet List</strong></p>
	<p>Application to get the stylesheet links based on report file name</p>
        <p> for ex.: &lt;link href="RPT9003.xsl" type="text/xsl" title="OneStep Demographic Statistics"&gt;
			 &lt;link href="RPT9004.xsl" type="text/xsl" title="Payroll Bank Account Summary"&gt;
			 &lt;link href="RPT9006.xsl" type="text/xsl" title="HR â€“ Employees Died"&gt; </p>

*/

public class GetStylesheetList
{
        // CONSTRUCTORS
        /**
		 * <p>Constructor for the GetStylesheetList program</p>
		 * @param xslRegistryName Name of the XML XSL Registry Database
		 * @param rptFileName Name of the XML Report file
		 * @param xslUrl The XSL URL
		 * @param cgiCommand A CGI command.  Ex. /cgi-bin/eai?CONFIG_DIR=c:\java\config
		 * @param logfileName Name of the log file (optional)
         */
	public GetStylesheetList(String xslRegistryName, String rptFileName, String xslUrl, String cgiCommand, String logfileName)
        {
		//Open log file
 		if (logfileName!=null) {
        		FileOutputStream os = null;
            		try{
                		// Append mode, so repeated runs add to one log. If opening fails, log
                		// stays null and the run continues without logging.
                		os = new FileOutputStream(logfileName,true);
                		log = new PrintWriter(os);
                		log.println("GetStylesheetList: Start");
            		}
            		catch(IOException i)
            		{
                		System.out.println("Could Not open File Stream");
                		System.out.println(i);
            		}
		}

                //Report XSL Registry
                xslRegistry = new XSLRegistry(log);
		// log is still null here when no log file was given or it could not be opened.
		xslRegistry.parseXMLDocument(xslRegistryName, false);
		xslRegistry.getStylesheets();
                // Runs only after the registry is parsed and its stylesheets read.
                String stylesheetLinks = xslRegistry.printStylesheetLinks(rptFileName, xslUrl, cgiCommand);
	
		// the links are returned to the caller on standard output
		System.out.print(stylesheetLinks);

		//Close log file
                if (log!=null) {
                        // Only reached when the log was opened; flush before close so the last
                        // lines are written.
                        log.println("GetStylesheetList: Done");
                        log.flush();
                        log.close();
                }
	}
		
        // METHODS
        /**
                <p> Command line entry point</p>
                @param args from main(); args[4] (log file) is optional
        */
        public static void main(String [] args)
        {
                // args[0] to args[3] are required; a fifth argument, if present, names the log
                // file.
                GetStylesheetList getStylesheetList = 
			new GetStylesheetList(args[0], args[1], args[2], args[3], ((args.length > 4)?args[4]:null));
                getStylesheetList.invokedStandalone = true;
        };

	// INSTANCE VARIABLES
        private boolean invokedStandalone = false;
	XSLRegistry xslRegistry = null;
	PrintWriter log = null; //log file
}
