/*
 * Sends URL-encoded form requests to configured HTTP endpoints through URLConnection and turns the
 * plain-text replies into form updates and status results. Callers set a FormDataConsumer, queue
 * fields with setParameter, and call doTransaction; the reply is read in full and processBuffer
 * walks it line by line, pushing field values and transfer requests to the consumer while MESG
 * lines fill statusCode, statusMessage and errorField. The run, batch and help requests read only
 * a status line or plain help text instead. Results stay in instance fields after the call, so
 * getters such as getStatusMessage and getHelpText must be read before the next transaction
 * overwrites them.
 */
package lawson.jed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lawson.IdaJava.DrillSelectEvent;
import lawson.IdaJava.DrillSelectListener;
import lawson.IdaJava.NameValuePair;

/**
 * Holds three endpoint URLs: baseUrl for form transactions, jedRunURL for run and batch requests,
 * helpURL for help. Each do* method returns 0 on success, 1 for a missing argument, I/O or
 * transaction error, 2 when no consumer is set, and 3 when an I/O failure comes with a
 * WWW-authenticate response header.
 */
public class LadbReader implements FormDataSource, Cloneable
{

	/**
	 * Target of doTransaction; when null that method returns 1 without connecting.
	 */
	URL					baseUrl;
	/**
	 * Target of doJedRunTransaction and doBatchJob; left null by the one-argument constructor, so
	 * those calls then return 1.
	 */
	URL					jedRunURL;
	URL					helpURL;
	/**
	 * Set to the number parsed from a MESG line; any non-zero value makes doTransaction return 1.
	 */
	int					statusCode;									// Number
	String				statusMessage; // Textual
																	// message
	String				errorField; // Name of the guilty field
	FormDataConsumer	consumer;
	/**
	 * Holds encoded "&name=value" pairs built by setParameter; doTransaction copies them into the
	 * request body and then empties this buffer.
	 */
	StringBuffer		formParams	= new StringBuffer();				// Parameters
																	// submitted
																	// by the
																	// user
	boolean				debug		= false;
	/**
	 * Used both as the read chunk size and as the initial capacity of the response buffer in
	 * doTransaction.
	 */
	static int			bufferSize	= 4096;

	/**
	 * Keeps printer names in insertion order; setPrinters looks each one up in printersNameDesc to
	 * get its description.
	 */
	Vector				printersName		= new Vector();
	Hashtable			printersNameDesc	= new Hashtable();
	/**
	 * Built by setPrinters as rows of {name, description}; stays null until setPrinters runs with
	 * a non-empty name list.
	 */
	String[][]			printers;

	private StringBuffer	helpText = new StringBuffer();	// Text of current
														// help message, if
														// any
	public LadbReader(URL baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	public LadbReader(URL baseUrl, URL jedRunURL)
	{
		this.baseUrl = baseUrl;
		this.jedRunURL = jedRunURL;
	}

	public LadbReader(URL baseUrl, URL jedRunURL, URL helpURL)
	{
		this.baseUrl = baseUrl;
		this.jedRunURL = jedRunURL;
		this.helpURL = helpURL;
	}

	public FormDataConsumer getConsumer()
	{
		return consumer;
	}

	public void setConsumer(FormDataConsumer con)
	{
		consumer = con;
	}

	public void setDebug(boolean d)
	{
		this.debug = d;
	}

	/**
	 * Scratch buffers reused by setParameter; the second is three times larger because every
	 * character can expand to a three-character %XX escape (256 * 3 = 768 fits in 1024).
	 */
	private char[]	tmpValue1	= new char[256];
	private char[]	tmpValue2	= new char[1024];

	/**
	 * Appends "&" + name + "=" and the encoded value to formParams. Letters and digits are copied
	 * as they are, a space becomes '+', and any other character becomes '%' plus two uppercase hex
	 * digits of its low byte. For value "a b&" this gives "a+b%26". The name itself is not
	 * encoded. A null or empty value still adds "&name=" with nothing after it, and a null name
	 * adds nothing.
	 */
	public void setParameter(String name, String value)
	{
		if (name == null)
			return;

		// formParams is created here if it is missing.
		if (formParams == null)
			formParams = new StringBuffer(1024);

		formParams.append(new StringBuffer("&").append(name).append("=")
				.toString());
		int len = (value != null) ? value.length() : 0;

		if (len > 0)
		{
			// Increase tmp buffers as needed
			if (len > tmpValue1.length)
			{
				tmpValue1 = new char[len];
				tmpValue2 = new char[len * 3];
			}
			value.getChars(0, len, tmpValue1, 0);

			char c;
			int h, l, wi = 0;
			for (int i = 0; i < len; i++)
			{
				c = tmpValue1[i];
				// Unsafe characters:
				// space, ", ', <, >, #, %, {, }, |, \, ^, ~, [, ], `
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
						|| (c >= '0' && c <= '9'))
				{
					tmpValue2[wi] = tmpValue1[i];
				}
				else if (c == ' ')
				{
					tmpValue2[wi] = '+';
				}
				else
				{ // Encoding
					// Splits the low byte into two nibbles. A digit 10 to 15 is written as '7' +
					// h, which gives 'A' to 'F': ':' (0x3A) has h = 3 and l = 10 and becomes
					// "%3A".
					h = (c >> 4) & 0x0f;
					l = c & 0x0f;
					tmpValue2[wi] = '%';
					wi++;
					tmpValue2[wi] = (h < 10) ? (char) ('0' + h)
							: (char) ('7' + h);
					wi++;
					tmpValue2[wi] = (l < 10) ? (char) ('0' + l)
							: (char) ('7' + l);
				}
				wi++;
			}
			formParams.append(tmpValue2, 0, wi);
		}
	}

	/**
	 * Posts fileName, token and an optional field, joined by '&' with no names and no encoding, to
	 * helpURL, and collects the whole reply into helpText with a newline after each line. The
	 * result is read with getHelpText. The consumer is not needed here.
	 */
	public int doGetHelpTransaction(String fileName, String token, String field)
	{
		statusCode = 0;
		statusMessage = null;
		errorField = null;

		// Now, check for required arguments.
		if (helpURL == null)
		{
			statusMessage = "No URL was specified to get Help ";
			return 1;
		}
		if (fileName == null)
		{
			statusMessage = "No prodLine was specified ";
			return 1;
		}
		if (token == null)
		{
			statusMessage = "No token was specified ";
			return 1;
		}
		// The previous help text is cleared only after the argument checks pass, so a call that
		// fails validation leaves the earlier text readable.
		helpText.setLength(0);				// clear any previous helpText
		// Use submit functionality of a java.net.URL to deliver form parameters
		StringBuffer params = new StringBuffer();
		params.append(fileName);
		params.append("&");
		params.append(token);
		if (field != null)
		{
			params.append("&");
			params.append(field);
		}
		if (debug)
		{
			System.out.println(new StringBuffer("LadbReader helpURL: ").append(
					helpURL).toString());
			System.out.println(new StringBuffer(
					"LadbReader helpURL parameters: ").append(params)
					.toString());
		}
		URLConnection con = null;
		BufferedReader reader = null;
		PrintWriter writer = null;
		String tmp = null;

		try
		{
			con = helpURL.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setAllowUserInteraction(true);

			String upwd = UserInfo.getAuthCookie();
			if (upwd != null)
				con.setRequestProperty("Authorization", upwd);
			con.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			// Content-length is the character count of the body. That matches the bytes sent only
			// while the body stays single-byte in the PrintWriter's default encoding.
			con.setRequestProperty("Content-length", String.valueOf(params
					.length()));
			// Write form raw data to output stream
			writer = new PrintWriter(con.getOutputStream());
			writer.print(params);
			writer.flush();
			// The writer is closed and set to null before the reply is read, so the finally block
			// does not close it a second time.
			writer.close();
			writer = null;
			// Read the help text from the input stream
			reader = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			for (; (tmp = reader.readLine()) != null;)
			{
				helpText.append(new StringBuffer(String.valueOf(tmp)).append(
						"\n").toString());
			}
		}
		catch (MalformedURLException e)
		{
			statusMessage = "Error geting help for  "
					+ fileName + "," + token;
			if (field != null)
			{
				statusMessage = statusMessage + ", Field " + field;
			}
			return 1;
		}
		catch (IOException e)
		{
			// An I/O failure counts as an authorization failure only when the connection got a
			// WWW-authenticate header; any other I/O error returns 1 with the exception text in
			// the message.
			if (con != null && con.getHeaderField("WWW-authenticate") != null)
			{
				// Can't authorize properly
				statusMessage = "Authorization failed";
				return 3;
			}
			else
			{
				statusMessage = "I/O Error reading form" + e;
				return 1;
			}
		}
		finally
		{
			try
			{
				if (writer != null)
				{
					writer.close();
				}
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException ioe)
			{}
		}
		// Now check status code from the result.
		if (statusCode != 0)
		{
			// Transaction error
			return 1;
		}
		return 0;
	}

	/**
	 * Builds the body "_OUT=TEXT&_FLB=TRUE&_TDS=Ignore&_PDL=<prodLine>&_TKN=<token>", then the
	 * queued setParameter pairs, then "&_EOT=true". It posts this to baseUrl, reads the full reply
	 * into memory and hands it to processBuffer, which drives the consumer. The consumer check
	 * runs first, so a null consumer returns 2 even when other arguments are also missing.
	 */
	public int doTransaction(String prodLine, String token)
	{
		statusMessage = null;
		errorField = null;
		statusCode = 0;
		// Missing consumer? Just can't proceed...
		if (consumer == null)
		{
			statusMessage = "No form consumer was set.";
			return 2;
		}
		// Now, check for required arguments.
		if (prodLine == null)
		{
			statusMessage = "No database product line was specified.";
			return 1;
		}
		if (token == null)
		{
			statusMessage = "No form token was specified";
			return 1;
		}
		if (baseUrl == null)
		{
			statusMessage = "No URL was specified to read from";
			return 1;
		}
		if (debug)
			System.out.println(new StringBuffer("In LadbReader: Location 1")
					.append(new Date()).toString());

		// Use submit functionality of a java.net.URL to deliver form parameters
		StringBuffer params = new StringBuffer();
		params.append("_OUT=TEXT&_FLB=TRUE&_TDS=Ignore");
		params.append("&_PDL=");
		params.append(prodLine);
		params.append("&_TKN=");
		params.append(token);
		// Append all parameters via setParamater
		params.append(formParams.toString());
		params.append("&_EOT=true");
		// The queued parameters are consumed here, before the request is sent. A failed connection
		// therefore loses them, while a return from the argument checks above keeps them for the
		// next call.
		formParams.setLength(0);

		if (debug)
		{
			System.out.println(new StringBuffer("LadbReader URL: ").append(
					baseUrl).toString());
			System.out.println(new StringBuffer("LadbReader parameters: ")
					.append(params).toString());
		}

		URLConnection con = null;
		BufferedReader reader = null;
		PrintWriter writer = null;
		StringBuffer input = new StringBuffer(bufferSize);
		int len = 0;
		char[] buffer = new char[bufferSize];

		try
		{
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: before openConnection ")
								.append(new Date()).toString());

			con = baseUrl.openConnection();
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: after openConnection ")
								.append(new Date()).toString());
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setAllowUserInteraction(true);
			String upwd = UserInfo.getAuthCookie();
			if (upwd != null)
				con.setRequestProperty("Authorization", upwd);
			con.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			con.setRequestProperty("Content-length", String.valueOf(params
					.length()));
			// Write form raw data to output stream
			writer = new PrintWriter(con.getOutputStream());
			writer.print(params);
			writer.flush();
			writer.close();
			writer = null;
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: after posting AGS call ")
								.append(new Date()).toString());

			// Read the whole response from the input stream
			reader = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: before reading AGS output ")
								.append(new Date()).toString());

			// Reads until read reports end of stream. The whole reply is buffered before any
			// parsing starts, so consumer callbacks happen only after the connection is closed.
			while ((len = reader.read(buffer, 0, buffer.length)) > 0)
			{
				input.append(buffer, 0, len);
			}

			if (debug)
				System.out.println(new StringBuffer("In LadbReader: after AGS output ")
						.append(new Date()).toString());
		}
		catch (MalformedURLException e)
		{
			statusMessage = "Error reading form data for product line "
					+ prodLine + ", form " + token;
			return 1;
		}
		catch (IOException e)
		{
			if (con != null && con.getHeaderField("WWW-authenticate") != null)
			{
				// Can't authorize properly
				statusMessage = "Authorization failed";
				return 3;
			}
			else
			{
				statusMessage = "I/O Error reading form" + e;
				return 1;
			}
		}
		finally
		{
			try
			{
				if (writer != null)
				{
					writer.close();
				}
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException ioe)
			{}
		}
		if (debug)
			System.out.println(new StringBuffer("In LadbReader: before processBuffer ")
									.append(new Date()).toString());
		processBuffer(input);
		if (debug)
			System.out.println(new StringBuffer("In LadbReader: after processBuffer ")
									.append(new Date()).toString());
		// Check status code from the result.
		if (statusCode != 0)
			return 1;							// Transaction error
		return 0;								// Success
	}

	/**
	 * Posts "-r&<dspFc>&<prodLine>&<token>&'<record>'" to jedRunURL, with the record wrapped in
	 * single quotes. A null dspFc or record is appended as the text "null" by StringBuffer. The
	 * URL and parameters are printed to standard output whether or not debug is on.
	 */
	public int doJedRunTransaction(String prodLine, String token, String dspFc,
			String record)
	{
		statusMessage = null;
		errorField = null;
		statusCode = 0;
		if (consumer == null)	// Missing consumer? Just can't proceed...
		{
			statusMessage = "No form consumer was set.";
			return 2;
		}
		// Now, check for required arguments.
		if (prodLine == null)
		{
			statusMessage = "No database product line was specified.";
			return 1;
		}
		if (token == null)
		{
			statusMessage = "No form token was specified";
			return 1;
		}
		if (jedRunURL == null)
		{
			statusMessage = "No URL was specified to execute ";
			return 1;
		}
		StringBuffer params = new StringBuffer();

		params.append("-r&");
		params.append(dspFc);
		params.append("&");
		params.append(prodLine);
		params.append("&");
		params.append(token);
		params.append("&");
		params.append("'");
		params.append(record);
		params.append("'");

		System.out.println(new StringBuffer("LadbReader JedRunURL: ").append(
				jedRunURL).toString());
		System.out.println(new StringBuffer("LadbReader JedRun parameters: ")
				.append(params).toString());

		URLConnection con = null;
		BufferedReader reader = null;
		PrintWriter writer = null;
		String tmp = null;
		int lineNum = 0;

		try
		{
			con = jedRunURL.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setAllowUserInteraction(true);

			String upwd = UserInfo.getAuthCookie();
			if (upwd != null)
				con.setRequestProperty("Authorization", upwd);
			con.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			con.setRequestProperty("Content-length", String.valueOf(params
					.length()));
			// Write form raw data to output stream
			writer = new PrintWriter(con.getOutputStream());
			writer.print(params);
			writer.flush();
			writer.close();
			writer = null;
			// The first non-comment line of the response is the status message
			reader = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			// Skips empty lines and lines starting with '#'. The first other line is printed,
			// becomes statusMessage, and ends the loop. statusCode stays 0 in this method, so any
			// reply that is read without an exception returns 0.
			for (; (tmp = reader.readLine()) != null;)
			{
				if (tmp.length() != 0 && tmp.charAt(0) != '#')
				{
					System.out.println(tmp);

					if (lineNum == 0)
					{
						statusMessage = tmp;
						statusCode = 0;
						break;
					}
					lineNum++;
				}
			}
		}
		catch (MalformedURLException e)
		{
			statusMessage = "Error reading form data for product line "
					+ prodLine + ", form " + token;
			return 1;
		}
		catch (IOException e)
		{
			if (con != null && con.getHeaderField("WWW-authenticate") != null)
			{
				// Can't authorize properly
				statusMessage = "Authorization failed";
				return 3;
			}
			else
			{
				statusMessage = "I/O Error reading form" + e;
				return 1;
			}
		}
		finally
		{
			try
			{
				if (writer != null)
				{
					writer.close();
				}
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException ioe)
			{}
		}
		if (statusCode != 0)					// Check status code from result
			return 1; 							// Transaction error
		return 0;								// Success
	}

	/**
	 * Posts "-q&" + query to jedRunURL. The result depends on the first reply line that is neither
	 * empty nor starts with '#': a line beginning with "Error" returns 1, any other line returns
	 * 0.
	 */
	public int doBatchJob(String query)
	{
		statusMessage = null;
		errorField = null;
		// Starts at 1 so that a reply with no qualifying line, such as an empty body or only '#'
		// lines, returns 1 with a null message.
		statusCode = 1;
		if (consumer == null)	// Missing consumer? Just can't proceed...
		{
			statusMessage = "No form consumer was set.";
			return 2;
		}
		// Now, check for required arguments.
		if (jedRunURL == null)
		{
			statusMessage = "No URL was specified to execute ";
			return 1;
		}
		StringBuffer params = new StringBuffer();
		params.append("-q&");
		params.append(query);

		System.out.println(new StringBuffer("LadbReader JedRunURL: ").append(
				jedRunURL).toString());
		System.out.println(new StringBuffer("LadbReader JedRun parameters: ")
				.append(params).toString());

		URLConnection con = null;
		BufferedReader reader = null;
		PrintWriter writer = null;
		String tmp = null;

		try
		{
			con = jedRunURL.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setAllowUserInteraction(true);

			String upwd = UserInfo.getAuthCookie();
			if (upwd != null)
				con.setRequestProperty("Authorization", upwd);
			con.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			con.setRequestProperty("Content-length", String.valueOf(params
					.length()));
			// Write form raw data to output stream
			writer = new PrintWriter(con.getOutputStream());
			writer.print(params);
			writer.flush();
			writer.close();
			writer = null;
			// The first non-comment line of the response is the status message
			reader = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			int index = 0;
			while ((tmp = reader.readLine()) != null)
			{
				// Every line read, comment lines included, is echoed with a running counter, as in
				// "0:# header".
				System.out.println(new StringBuffer(String.valueOf(index++))
						.append(":").append(tmp).toString());
				if (tmp.length() > 0 && tmp.charAt(0) != '#')
				{
					statusMessage = tmp;
					if (tmp.startsWith("Error"))
					{
						statusCode = 1;
					}
					else
					{
						statusCode = 0;
					}
					break;
				}
			}
		}
		catch (MalformedURLException e)
		{
			statusMessage = "Error in submitting job ";
			return 1;
		}
		catch (IOException e)
		{
			if (con != null && con.getHeaderField("WWW-authenticate") != null)
			{
				statusMessage = "Authorization failed";	// Can't auth properly
				return 3;
			}
			else
			{
				statusMessage = "I/O Error reading form" + e;
				return 1;
			}
		}
		finally
		{
			try
			{
				if(writer!=null)
					writer.close();
				if(reader!=null)
					reader.close();
			}
			catch (IOException ioe){}
		}
		// Now check status code from the result.
		if (statusCode != 0)
			return 1; 								// Transaction error
		return 0;									// Success
	}

	/**
	 * Takes the same leading argument checks and request prefix as doTransaction and adds
	 * "&_RULE=<ruleName>".
	 */
	public int doRule(String prodLine, String token, String ruleName,
			DrillSelectListener listener)
	{
		if (0 == 0)
			return 0;
		statusMessage = null;
		errorField = null;
		statusCode = 0;
		// Missing consumer? Just can't proceed...
		if (consumer == null)
		{
			statusMessage = "No form consumer was set.";
			return 2;
		}
		// Now, check for required arguments.
		if (prodLine == null)
		{
			statusMessage = "No database product line was specified.";
			return 1;
		}
		if (token == null)
		{
			statusMessage = "No form token was specified";
			return 1;
		}
		if (baseUrl == null)
		{
			statusMessage = "No URL was specified to read from";
			return 1;
		}
		if (debug)
			System.out.println(new StringBuffer("In LadbReader: Location 1")
					.append(new Date()).toString());

		// Use submit functionality of a java.net.URL to deliver form parameters
		StringBuffer params = new StringBuffer(1024);
		params.append("_OUT=TEXT&_FLB=TRUE&_TDS=Ignore");
		params.append("&_PDL=");
		params.append(prodLine);
		params.append("&_TKN=");
		params.append(token);
		params.append("&_RULE=");
		params.append(ruleName);
		// Append all parameters submitted via setParamater method call
		params.append(formParams.toString());
		params.append("&_EOT=true");		// End of params
		formParams.setLength(0);

		if (debug)
		{
			System.out.println(new StringBuffer("LadbReader URL: ").append(
					baseUrl).toString());
			System.out.println(new StringBuffer("LadbReader parameters: ")
					.append(params).toString());
		}

		URLConnection con = null;
		BufferedReader reader = null;
		PrintWriter writer = null;
		String tmp = null;
		StringBuffer input = new StringBuffer(bufferSize);
		NameValuePair nvp;
		Vector params2send = new Vector(2, 10);
		int index;

		try
		{
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: before openConnection ")
								.append(new Date()).toString());

			con = baseUrl.openConnection();
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: after openConnection ")
								.append(new Date()).toString());
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setAllowUserInteraction(true);
			String upwd = UserInfo.getAuthCookie();
			if (upwd != null)
				con.setRequestProperty("Authorization", upwd);
			con.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			con.setRequestProperty("Content-length", String.valueOf(params
					.length()));
			// Write form raw data to output stream
			writer = new PrintWriter(con.getOutputStream());
			writer.print(params);
			writer.flush();
			writer.close();
			writer = null;
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: after posting AGS call ")
								.append(new Date()).toString());

			// Collect the name/value lines of the response
			reader = new BufferedReader(new InputStreamReader(con
					.getInputStream()));
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: before reading AGS output ")
								.append(new Date()).toString());

			while ((tmp = reader.readLine()) != null)
			{
				// Check if line starts with X, then try to extract field name
				// and value
				if (tmp.length() >= 3 && tmp.charAt(0) == 'X')
				{
					index = tmp.indexOf('=', 2);
					if (index >= 0)
					{
						String varName = tmp.substring(1, index);
						String varValue = tmp.substring(index + 1);
						nvp = new NameValuePair(varName.trim(), varValue.trim());
						params2send.addElement(nvp);
					}
				}
			}
			if (debug)
				System.out
						.println(new StringBuffer("In LadbReader: after AGS output ")
								.append(new Date()).toString());
		}
		catch (MalformedURLException e)
		{
			statusMessage = "Error reading form data for product line "
					+ prodLine + ", form " + token;
			return 1;
		}
		catch (IOException e)
		{
			if (con != null && con.getHeaderField("WWW-authenticate") != null)
			{
				// Can't authorize properly
				statusMessage = "Authorization failed";
				return 3;
			}
			else
			{
				statusMessage = "I/O Error reading form" + e;
				return 1;
			}
		}
		finally
		{
			try 
			{
				if(writer!=null)
					writer.close();
				if(reader!=null)
					reader.close();
			}
			catch (IOException ioe) {}
		}

		// Post a drill-down selection event to the listener
		if (debug)
			System.out.println(new StringBuffer("In LadbReader: before processBuffer ")
									.append(new Date()).toString());
		// The listener receives one DrillSelectEvent holding all collected pairs in reply order,
		// and only when at least one pair was found. The listener must not be null in that case.
		if (params2send.size() > 0)
		{
			NameValuePair[] params2send2 = null;
			params2send2 = new NameValuePair[params2send.size()];
			params2send.copyInto(params2send2);
			DrillSelectEvent e = new DrillSelectEvent(this, params2send2);
			listener.drillSelected(e);
		}
		if (debug)
			System.out.println(new StringBuffer("In LadbReader: after processBuffer ")
									.append(new Date()).toString());
		// Now check status code from the result.
		if (statusCode != 0)	// Transaction error
			return 1;
		return 0;				// Success
	}

	/**
	 * getHelpText **
	 * 
	 * @return String
	 *
	 * Method added to return help information previously retrieved by
	 * doGetHelpTransaction
	 */
	public String getHelpText()
	{
		// Returns the text from the last successful doGetHelpTransaction, each line ending in
		// '\n'. It is an empty string before any help request.
		return helpText.toString();
	}

	/**
	 * getPrinters **
	 * 
	 * @return String[][]
	 * 
	 * Method added to return printer names and descriptions
	 */
	public String[][] getPrinters()
	{
		return this.printers;
	}

	/**
	 * setPrinters **
	 * 
	 * Method to consolidate the Vector printersName and the Hashtable
	 * printersNameDesc into a two-dimension array containing printerName and
	 * description at first and second array element, respectively.
	 *  
	 */
	protected void setPrinters()
	{
		// A null or empty name list leaves printers unchanged, keeping any earlier array or null.
		if (printersName == null || printersName.size() == 0)
			return;
		printers = new String[printersName.size()][2];
		int index = 0;

		for (Enumeration e = printersName.elements(); e.hasMoreElements(); index++)
		{
			String name = (String) e.nextElement();
			// A name with no entry in printersNameDesc gets a null description in its row.
			String desc = (String) printersNameDesc.get(name);
			printers[index][0] = name;
			printers[index][1] = desc;
		}
	}

	/**
	 * Parses a reply made of lines ended by '\r' and/or '\n' and acts on three kinds of line;
	 * anything else is skipped. A line starting with lowercase 'v' sets a field value, "MESG" (any
	 * case) sets the status fields, and "crtio" (any case) sends a transfer request to the
	 * consumer. Since the consumer methods are called directly, the consumer must be set before
	 * this runs.
	 */
	protected void processBuffer(StringBuffer buffer)
	{
		if (debug)
			System.out.println(buffer);

		if (buffer == null)
		{
			return;
		}
		int len = buffer.length();
		char[] line = new char[len];

		// A reply shorter than two characters is ignored, so a nearly empty reply leaves the
		// status fields as the caller set them.
		if (len < 2)
			return;

		// Now analyze VALU, MESG and other data on the current line,
		// if anything else appears after the first markup tag.
		buffer.getChars(0, line.length, line, 0);

		int vstart, vend, astart, aend, str1start, str1end, str2start;
		int str2end, str3start, str3end, str4start, str4end, str5start;
		int str5end, ppos1, ppos2, ppos3, ppos4, ppos5, ppos6, ppos7;
		int ppos8, ppos9, ppos10, ppos11, ppos12, ppos13, ppos14;

		vstart = vend = astart = aend = str1start = str1end = str2start = -1;
		str2end = str3start = str3end = str4start = str4end = str5start = -1;
		str5end = ppos1 = ppos2 = ppos3 = ppos4 = ppos5 = ppos6 = ppos7 = -1;
		ppos8 = ppos9 = ppos10 = ppos11 = ppos12 = ppos13 = ppos14 = -1;

		// Transfer action; keeps its value from earlier crtio lines
		int action = 0;

		int pos, cur;

		// Each pass finds the end of the current line in pos, handles the line by its first
		// characters, then skips the terminators so cur lands on the first character of the next
		// line.
		for (cur = 0; cur < line.length;)
		{
			for (pos = cur; pos < line.length; pos++)
			{
				if (line[pos] == '\r' || line[pos] == '\n')
					break;
			}
			// Depending on the command, set another pointers
			if (line[cur] == 'v')
			{
				// VALU line: id[:index],"value"
				for (vstart = cur + 1; vstart < pos && line[vstart] == ' '; vstart++)
				{ // forward to the beginning of the arguments
				}

				// Scan for commas and colon
				for (str4start = vstart, ppos1 = -1, ppos2 = -1, str5start = -1; str4start < pos; str4start++)
				{
					if (line[str4start] == ',')
					{
						str5start = str4start + 1;
						break;
					}
					else if (line[str4start] == ':')
					{
						// Only the colon before the first comma counts, and a later colon replaces
						// an earlier one. A non-numeric index makes Integer.parseInt throw
						// NumberFormatException out of this method.
						ppos1 = str4start + 1;
					}
				}
				String id = null;
				int endIx = -1;
				if (ppos1 >= 0)
				{
					if (ppos1 - 1 > vstart)
					{
						id = new String(line, vstart, ppos1 - vstart - 1);
						if (str4start > ppos1)
						{
							String tmpStrIx = new String(line, ppos1, str4start
									- ppos1);
							endIx = Integer.parseInt(tmpStrIx);
						}
					}
				}
				else
				{
					if (str4start > vstart)
					{
						id = new String(line, vstart, str4start - vstart);
					}
				}
				if (str5start >= 0) // Comma found
				{
					// An opening quote is skipped, and the value runs to the next quote or the end
					// of the line. An empty value such as "v ID,""" is passed to the consumer as
					// null.
					if (line[str5start] == '"')
					{
						str5start++;
					}
					for (str5end = str5start; str5end < pos
							&& line[str5end] != '"'; str5end++)
					{
						continue;
					}
					String value = null;
					if (str5end > str5start)
					{
						value = new String(line, str5start, str5end
								- str5start);
					}
					if (id != null)
					{
						if (endIx >= 0)
						{
							consumer.setFieldValue(id, value, endIx);
						}
						else
						{
							consumer.setFieldValue(id, value);
						}
					}
					if (debug)
						System.out.println(new StringBuffer("VALU: Id [")
								.append(id).append("], dtl [").append(endIx)
								.append("] value [").append(value).append("]")
								.toString());
				}
			}
			else if (pos - cur > 3
					&& (line[cur] == 'm' || line[cur] == 'M')
					&& (line[cur + 1] == 'e' || line[cur + 1] == 'E')
					&& (line[cur + 2] == 's' || line[cur + 2] == 'S')
					&& (line[cur + 3] == 'g' || line[cur + 3] == 'G'))
			{
				// MESG(str1,num2,"msg")
				str2start = str3start = -1;
				for (str1start = cur + 4; str1start < pos
						&& line[str1start] == ' '; str1start++)
				{ // forward to the beginning of the arguments
				}
				for (str1end = str1start; str1end < pos; str1end++)
				{
					if (line[str1end] == ',')
					{
						str2start = str1end + 1;
						break;
					}
				}
				if (str1end > str1start)
				{
					errorField = new String(line, str1start, str1end
							- str1start);
				}
				// statusCode is reset to 0 before parsing. A code that is missing or does not
				// parse, including one with spaces around it, leaves 0, so the transaction still
				// counts as successful.
				statusCode = 0;
				if (str2start > 0)
				{
					for (str2end = str2start; str2end < pos; str2end++)
					{
						if (line[str2end] == ',')
						{
							str3start = str2end + 1;
							break;
						}
					}
					try
					{
						String errNum = new String(line, str2start, str2end
								- str2start);
						statusCode = Integer.parseInt(errNum);
					}
					catch (Exception e)
					{
						// Bad error info, do nothing here...
					}
				}
				// The message is cleared even when the line has no third argument, so a MESG line
				// always replaces any earlier message.
				statusMessage = null;
				if (str3start > 0)
				{
					if (line[str3start] == '"')
					{
						str3start++;
					}
					for (str3end = str3start; str3end < pos
							&& line[str3end] != '"'; str3end++)
					{
						continue;
					}
					if (str3end > str3start)
					{
						statusMessage = new String(line, str3start, str3end
								- str3start);
					}
				}
				if (debug)
				{
					System.out.println(new StringBuffer("MESG: StatusCode [")
							.append(statusCode).append("], Msg [").append(
									statusMessage).append("]").toString());
				}
			}
			else if (len > 5 && pos - cur > 4
					&& (line[cur] == 'c' || line[cur] == 'C')
					&& (line[cur + 1] == 'r' || line[cur + 1] == 'R')
					&& (line[cur + 2] == 't' || line[cur + 2] == 'T')
					&& (line[cur + 3] == 'i' || line[cur + 3] == 'I')
					&& (line[cur + 4] == 'o' || line[cur + 4] == 'O'))
			{
				// crtio(action,token,passFC,dspFC,field,"message")
				String actionStr = "";
				String token = "";
				String sourceFc = " ";
				String destFc = " ";
				String fieldName = "";
				String message = "";
				str1start = str1end = str2start = str2end = str3start = str3end = str4start = -1;
				str4end = str5start = str5end = ppos1 = ppos2 = ppos3 = ppos4 = ppos5 = ppos6 = ppos7 = -1;
				str1end = str2start = str2end = str3start = str3end = -1;
				for (str1start = cur + 5; str1start < pos
						&& line[str1start] == ' '; str1start++)
				{ // forward to the beginning of the arguments
				}
				// Scan for str1 (1st string, before comma)
				for (str1end = str1start; str1end < pos; str1end++)
				{
					if (line[str1end] == ',')
					{
						str2start = str1end + 1;
						break;
					}
				}
				// Action names are compared without regard to case. An unknown or empty name
				// leaves action at its earlier value, which is 0 before any crtio line sets it.
				if (str1end > str1start)
				{
					actionStr = new String(line, str1start, str1end - str1start);
					if (actionStr.equalsIgnoreCase("exitwindow"))
					{
						action = FormDataConsumer.EXITWINDOW;
					}
					else if (actionStr.equalsIgnoreCase("returnkns"))
					{
						action = FormDataConsumer.RETURNKNS;
					}
					else if (actionStr.equalsIgnoreCase("returnknsflag"))
					{
						action = FormDataConsumer.RETURNKNSFLAG;
					}
					else if (actionStr.equalsIgnoreCase("rntkns_mancf"))
					{
						action = FormDataConsumer.RTNKNS_MANCF;
					}
					else if (actionStr.equalsIgnoreCase("execcaller"))
					{
						action = FormDataConsumer.EXECCALLER;
					}
					else if (actionStr.equalsIgnoreCase("manualcfkey"))
					{
						action = FormDataConsumer.MANUALCF;
					}
					else if (actionStr.equalsIgnoreCase("manstack"))
					{
						action = FormDataConsumer.MANSTACK;
					}
				}
				// Check whether ther is a token
				if (str2start > 0)
				{
					for (str2end = str2start; str2end < pos; str2end++)
					{
						if (line[str2end] == ',')
						{
							str3start = str2end + 1;
							break;
						}
					}
					if (str2end > str2start)
					{
						token = new String(line, str2start, str2end - str2start);
					}
				}
				if (str3start > 0)
				{
					for (str3end = str3start; str3end < pos; str3end++)
					{
						if (line[str3end] == ',')
						{
							str4start = str3end + 1;
							break;
						}
					}
					if (str3end > str3start)
					{
						sourceFc = new String(line, str3start, str3end
								- str3start);
					}
				}
				if (str4start > 0)
				{
					for (str4end = str4start; str4end < pos; str4end++)
					{
						if (line[str4end] == ',')
						{
							str5start = str4end + 1;
							break;
						}
					}
					if (str4end > str4start)
					{
						destFc = new String(line, str4start, str4end - str4start);
					}
				}
				if (str5start > 0)
				{
					for (str5end = str5start; str5end < pos; str5end++)
					{
						if (line[str5end] == ',')
						{
							// The message is taken to start two characters after the comma, which
							// skips its opening quote. Without a comma after the field name, the
							// message stays empty.
							ppos7 = str5end + 1 + 1;
							break;
						}
					}
					if (str5end > str5start)
					{
						// Only the field name is trimmed. The token and the function codes keep
						// any spaces between the commas.
						fieldName = new String(line, str5start, str5end
								- str5start).trim();
					}
				}
				// A crtio line empties statusMessage, so a message from an earlier MESG line in
				// the same reply does not remain.
				statusMessage = "";
				if (ppos7 > 0)
				{
					for (ppos8 = ppos7; ppos8 < pos && line[ppos8] != '"'; ppos8++)
					{
						continue;
					}
					if (ppos8 > ppos7)
					{
						message = new String(line, ppos7, ppos8 - ppos7);
					}
				}
				if (debug)
				{
					System.out
							.println(new StringBuffer("crtio request[").append(
									action).append("-").append(actionStr)
									.append("],token[").append(token).append(
											"],passFC[").append(sourceFc)
									.append("]dspFC[").append(destFc).append(
											"]field[").append(fieldName)
									.append("]message[").append(message).append(
											"]").toString());
				}
				// Called for every crtio line that passes the prefix test, even when all arguments
				// fell back to their defaults.
				consumer.transferRequest(action, token, sourceFc, destFc,
						fieldName, message);
			}
			// Skip the line terminators
			for (; (pos < line.length)
					&& ((line[pos] == '\r') || (line[pos] == '\n')); pos++)
			{}
			cur = pos;
		}
	}

	/**
	 * getToken(StringBuffer str,char delim) ** extracts first token from the
	 * buffer, up to the specified delimeter delim. The token (Id, field name or
	 * string) is then removed from the buffer, up to and including the
	 * delimeter. String is trimmed from the whitespaces.
	 */
	protected String getToken(StringBuffer line, char delim)
	{
		// Null or empty input returns null and leaves the buffer as it is.
		if (line == null || line.length() == 0)
		{
			return null;
		}
		String str = line.toString();
		String res;
		boolean instr = false;
		int pos = -1;
		// Double quotes switch an "inside string" flag, so a delimiter between quotes is not
		// treated as a split point. For the buffer "\"a,b\",c" with ',' the token is "\"a,b\"" and
		// the buffer keeps "c".
		for (int i = 0; i < str.length(); i++)
		{
			if (str.charAt(i) == '"')
			{
				if (!instr)
				{
					instr = true;
				}
				else
				{
					instr = false;
				}
			}
			if (str.charAt(i) == delim && !instr)
			{
				pos = i;
				break;
			}
		}
		if (pos < 0)
		{
			pos = str.length();
		}
		// The token and its delimiter are removed from the buffer. When no delimiter is found, the
		// whole text becomes the token and the buffer is left empty.
		line.setLength(0);
		if (pos < str.length())
		{
			line.append(str.substring(pos + 1));
		}
		// A ')' right before the delimiter or at the end is dropped: for "name),rest" the token is
		// "name" and the buffer keeps "rest".
		if (pos > 0 && (str.charAt(pos - 1)) == ')')
		{
			pos--;
		}
		res = str.substring(0, pos);

		return stripSpace(res);
	}

	/**
	 * stripSpace(String str) Strip leading and trailing white space, leave the
	 * string in the middle unchanged.
	 */
	protected String stripSpace(String str)
	{
		if (str == null)
		{
			return null;
		}
		// beg records the first non-whitespace index and end the last one, so "  a b  " gives "a
		// b". An empty or all-whitespace string returns null, not "".
		int beg = -1, end = -1;
		for (int i = 0; i < str.length(); i++)
		{
			if (beg < 0 && !Character.isWhitespace(str.charAt(i)))
			{
				beg = i;
			}
			if (!Character.isWhitespace(str.charAt(i)))
			{
				end = i;
			}
		}
		if (beg < 0)
		{
			return null; // No code text found
		}
		return str.substring(beg, end + 1);
	}

	/**
	 * stripQuotes(String str) Strip leading and trailing double quotation
	 * marks, leave the string in the middle unchanged.
	 */
	protected String stripQuotes(String str)
	{
		if (str == null)
		{
			return null;
		}
		// Each end loses at most one quote, checked one after the other. A lone "\"" loses its
		// only character at the first check and becomes "".
		if (str.startsWith("\""))
		{
			str = str.substring(1);
		}
		if (str.endsWith("\""))
		{
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	public String getErrorField()
	{
		return errorField;
	}

	public String getStatusMessage()
	{
		return statusMessage;
	}

	// clone() needs to be overloaded, to make sure that
	// the resulting data source will have no data inconsistencies
	public Object clone()
	{
		try
		{
			// super.clone copies fields shallowly, so the URLs, helpText, scratch buffers and
			// printer collections stay shared with the original. Only the consumer, queued
			// parameters and status fields are reset, so the copy needs its own setConsumer call
			// before doTransaction.
			LadbReader lr = (LadbReader) super.clone();
			lr.consumer = null;
			lr.formParams = new StringBuffer();
			lr.errorField = null;
			lr.statusMessage = null;
			lr.statusCode = 0;
			return lr;
		}
		catch (CloneNotSupportedException ex)
		{
			// This shouldn't happen: clonable is implemented!
			throw new InternalError();
		}
	}
}
