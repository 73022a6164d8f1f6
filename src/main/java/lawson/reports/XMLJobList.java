/*
 * Parses an XML job list from standard input, a string or a file into a DOM tree, then walks that
 * tree to build a vector of Job objects, each holding the PrtDocument entries and description
 * found beneath it. A parse call must come first, because getJobList reads the tree field that
 * parsing leaves behind. Parse problems go to the inner ErrorStorer, which counts non-warning
 * errors and records messages per DOM node. The walk is recursive: processNode dispatches on tag
 * name and TravKids feeds each child back to processNode, so documents and descriptions attach to
 * the most recently added job.
 */
package lawson.reports;

import com.ibm.xml.parsers.DOMParser;
import com.ibm.xml.parsers.NonValidatingDOMParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLJobList implements Serializable, Cloneable {
    private DOMParser domParser = null;
    private NonValidatingDOMParser nonValidatingDOMParser = null;

    /**
     * Severity codes passed from ErrorStorer callbacks to handleError; only WARNING is treated
     * differently, as it neither sets fErrors nor increments nErrors.
     */
    static int WARNING = 0;
    static int ERROR = 1;
    static int FATAL_ERROR = 2;
    private ErrorStorer ef;

    static String version = null;
    static String productLine = null;
    static String token = null;

    int Debug = 0;
    int nErrors = 0;
    boolean fErrors = false;
    boolean fValidate = false;
    static boolean fValidDocument = false;

    String DocumentFileName = "";
    /**
     * Root of the last parsed document; set by parseXML and read by getJobList, which needs it
     * non-null.
     */
    Document tree = null;
    /**
     * Jobs in document order; processDocument and processDescription append to the last element,
     * so they rely on a Job having been added before them.
     */
    Vector jobList = new Vector();

    public XMLJobList() { Debug = 0; }

    public void parseXMLStdIn( Vector data, boolean fValidate ) {
		// read StdIn into a String, stopping at EOF or '~'
		String xml = "";
		// Each byte read becomes one char as is, and a '~' ends input early so a caller can mark
		// the end without closing the stream; for example "<JobList/>~junk" yields "<JobList/>".
		try {
			int c;
			while ((c=System.in.read()) != -1) {
				char ch = (char) c;
				if (ch == '~')
					break;
				xml += ""+ch;
			}
		} catch (IOException err) {
			System.err.println("Can't read Std In");
		}

		parseXMLString(xml, data, fValidate);
	}

    public void parseXMLString( String xml, Vector data, boolean fValidating ) {
		// Wrapping the string in a StringReader lets in-memory and stdin input share the same
		// parseXML path.
		InputSource inputSource = new InputSource(new StringReader(xml));
		parseXML(inputSource, fValidating);
	}

    // parse a document with path and filename
    public void parseXMLDocument(String FileName, boolean fValidating) {
		DocumentFileName = FileName;
        // The name becomes the InputSource system identifier, so the parser opens the file itself;
        // DocumentFileName only records it.
        InputSource inputSource = new InputSource(FileName);
        parseXML(inputSource, fValidating);
	}

	/**
	 * Builds the tree with either the validating or the non-validating parser and keeps it in its
	 * field, because ErrorStorer.handleError asks that same parser for its current node. A new
	 * ErrorStorer per parse drops earlier per-node records, while nErrors and fErrors keep
	 * counting across calls.
	 */
	private void parseXML(InputSource inputSource, boolean fValidating) {
		fValidate = fValidating;
        ef = new ErrorStorer();
        try {
            if (fValidate) {
                domParser = new DOMParser();
              	domParser.setErrorHandler(ef);
                // Every external entity, such as an external DTD, resolves to empty text, so no
                // outside file or URL is fetched while parsing.
                domParser.setEntityResolver(emptyEntityResolver());
                domParser.setNodeExpansion(0);
                domParser.parse(inputSource);
                tree=domParser.getDocument();
            } else {
                nonValidatingDOMParser = new NonValidatingDOMParser();
          		// Lets the non-validating parser continue past a fatal error so several problems
          		// can be reported in one run, each still sent to ef.
          		nonValidatingDOMParser.setContinueAfterFatalError(true);
              	nonValidatingDOMParser.setErrorHandler(ef);
                nonValidatingDOMParser.setEntityResolver(emptyEntityResolver());
                nonValidatingDOMParser.setNodeExpansion(0);
                nonValidatingDOMParser.parse(inputSource);
                tree = nonValidatingDOMParser.getDocument();
            }
        } catch (IOException e) {
            e.printStackTrace(System.err);
            tree = null;
            return;
        } catch (Exception err) {
            err.printStackTrace(System.err);
        }
        Element root = tree.getDocumentElement();
	}

	private static EntityResolver emptyEntityResolver() {
		return new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		};
	}


	/**
	 * Starts the walk at the root with no owning object; results accumulate in jobList, which is
	 * not cleared, so a second call adds every job again.
	 */
	public void getJobList() {
		Element root = tree.getDocumentElement();
        processNode(null, root);
	}

	/**
	 * Linear scan with exact, case-sensitive name comparison; with repeated names the first match
	 * wins, and null means no match.
	 */
	public Job getJobByName(String name) {
		Job job = null;

		for (int iJob = 0; iJob < jobList.size(); iJob++) {
			job = (Job) jobList.elementAt(iJob);
			if (job.name.compareTo(name) == 0) {
				return job;
			}
		}

		return null;
	}

    /**
     * Elements with children are matched against JobList, Job and Description, while childless
     * nodes are matched only against Document, so an empty Job element or a Document with children
     * is ignored. Every node name is also printed to standard output; a text node, for example,
     * prints "#text" and matches nothing.
     */
    private void processNode(Object obj, Node node) {
        // If node has children, pick it apart
        String tag = new String();
        if (node.hasChildNodes()) {
            tag = node.getNodeName();
            System.out.println(tag+"");

            if (tag.compareTo("JobList") == 0) processJobList(node);
            else if (tag.compareTo("Job") == 0) processJob(obj, node);
            else if (tag.compareTo("Description") == 0) processDescription(node);
        } else {
            tag = node.getNodeName();
            System.out.println(tag+"");

            if (tag.compareTo("Document") == 0) processDocument(obj, node);
        }
    }

    /**
     * Looks only at direct children, not deeper descendants.
     */
    private static boolean isCData(Node node) {
        Node child = null;
        // Put all children in a node List
        NodeList kids = node.getChildNodes();
        // Step through child nodes:
        for (int i = 0; i < kids.getLength(); i++) {
            // Get next child
            child = kids.item(i);
            if (child.getNodeType() == Node.CDATA_SECTION_NODE) return true;
        }
        return false;
    }

	/**
	 * Missing attributes arrive as empty strings through getElementAttribute, so the Job setters
	 * never receive null here.
	 */
	private void setJobAttr(Job job, Node node) {
		job.setName(getElementAttribute(node, "name"));
		job.setProductLine(getElementAttribute(node, "productline"));
		job.setToken(getElementAttribute(node, "token"));
        job.setDistribute(getElementAttribute(node, "distribute"));
        job.setUser(getElementAttribute(node, "user"));
	}

	private void setDocumentAttr(PrtDocument prtDocument, Node node) {
		prtDocument.setName(getElementAttribute(node, "name"));
        prtDocument.setPath(getElementAttribute(node, "path"));
	}

	/**
	 * getAttribute already returns "" when the attribute is absent, and an empty value also yields
	 * "", so callers cannot tell the two cases apart.
	 */
	private static String getElementAttribute(Node node, String element) {
        String tmpStr  = new String();

		tmpStr = getAttribute(node, element);
		if (tmpStr.length() > 0)
			return tmpStr;

		return "";
	}

	/**
	 * Scans the attribute map by exact, case-sensitive name; the node must be an element, since
	 * DOM getAttributes returns null for other node types.
	 */
	private static String getAttribute(Node node, String match) {
        String tmpStr  = new String();

		NamedNodeMap map = node.getAttributes();
		int	attribute_count = map.getLength();
		for (int i = 0 ; i < attribute_count; i++) {
			Node tempNode = map.item(i);
            tmpStr = tempNode.getNodeName();
			if (tmpStr.compareTo(match) == 0) {
                tmpStr = tempNode.getNodeValue();
                return tmpStr;
            }
		}

		return "";
	}

    /**
     * Prints the message, waits for input through DoAccept, then ends the JVM with status 1, so
     * the return statement is never reached.
     */
    public int error(String fileName, int segment, int offset, Object key, String msg) {
        System.out.println("Parser Error: "+fileName+" - "+msg);

        DoAccept();
        System.exit(1);

        return 0;
    }

	/**
	 * Blocks until standard input supplies up to 10 bytes, acting as a pause before exit; any read
	 * failure is ignored.
	 */
	private static void DoAccept() {
		byte[] In = new byte[10];
		try {
			System.in.read(In);
		}
		catch (Exception E) {};
	}

	/**
	 * Creates or overwrites dir/fileName; if the stream cannot be opened the message is printed
	 * and nothing is written.
	 */
	public void writeToFile(String content, String dir, String fileName) {
		FileOutputStream stream = null;
		File server_file = new File(dir, fileName);

		try {
			stream = new FileOutputStream(server_file);
		} catch(IOException e) {
			System.out.println("Could Not Create File Stream");
			System.out.println(e);
			return;
		}

		// getBytes uses the platform default charset, and its array replaces the one allocated
		// just before.
		byte[] raw_content = new byte [content.length()];
		raw_content = content.getBytes();

		try {
			stream.write(raw_content);
		} catch(IOException e) {
			System.out.println("Cannot Write to File");
			System.out.println(e);
		} finally {
			try {
				stream.close();
			} catch(IOException e) {
				System.out.println("Cannot Write to File");
				System.out.println(e);
			}
		}
	}

    private void printAttributes(Node node) {
        // Output appears only when Debug equals 1; the constructor sets it to 0.
        if (Debug != 1) return;

        NamedNodeMap map = node.getAttributes();
        int atribCount = map.getLength();

        System.out.println("Attributes:");
        if (atribCount == 0) System.out.println("None");
        for (int i = 0; i < atribCount; i++) {
            Node tempNode = map.item(i);
            System.out.println("  " + tempNode.getNodeName() + "= " + "\"" + tempNode.getNodeValue() + "\"");
        }
    }

    /**
     * Shallow copy: the clone shares jobList, tree and the parsers with the original, so jobs
     * added through one are seen by the other.
     */
    public Object clone() {
        try {
            XMLJobList xmlJobList  = (XMLJobList) super.clone();
            return xmlJobList;
        } catch (CloneNotSupportedException err) {
            throw new InternalError();
        }
    }

    /**
     * The JobList element carries no data itself; its children are walked with no owner.
     */
    private void processJobList(Node node) {
        TravKids(null, node);
    }


    /**
     * The Job is added before its children are walked, which processDocument and
     * processDescription depend on, since they take jobList.lastElement(); Document and
     * Description elements therefore need a Job before them.
     */
    private void processJob(Object obj, Node node) {
		Job job = new Job();
		setJobAttr(job, node);
		jobList.addElement(job);
        TravKids(job, node);
    }

    /**
     * Attaches to the last job in jobList rather than to obj.
     */
    private void processDocument(Object obj, Node node) {
		PrtDocument prtDocument = new PrtDocument();
		setDocumentAttr(prtDocument, node);
        Job job = (Job) jobList.lastElement();
		job.documents.addElement(prtDocument);
    }

    /**
     * Only CDATA children are used, each passed to setDescription in order; plain text inside
     * Description is not read.
     */
    private void processDescription(Node node) {
        String tag = "";
        Node child = null;
        // Put all children in a node List
        NodeList kids = node.getChildNodes();

        // Step through child nodes:
        for (int i = 0; i < kids.getLength(); i++) {
			if (kids.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
	            // Get next child
	            child = kids.item(i);
	            tag = child.getNodeName();
				Job job = (Job) jobList.lastElement();
				job.setDescription(child.getNodeValue());
			}
		}
    }

    /**
     * Whitespace-only text nodes are dropped and every other child goes to processNode with the
     * same owner; for example "\n  " is skipped while "abc" is passed on, printed as "#text" and
     * otherwise ignored.
     */
    private void TravKids(Object obj, Node node) {
        String tag = "";
        Node child = null;
        // Put all children in a node List
        NodeList kids = node.getChildNodes();
        // Step through child nodes:
        for (int i = 0; i < kids.getLength(); i++) {

            // Get next child
            child = kids.item(i);
            tag= child.getNodeName();

            // Text nodes made only of whitespace are skipped
            if (kids.item(i).getNodeType() == Node.TEXT_NODE) {
                char[] chars = kids.item(i).getNodeValue ().toCharArray();

                boolean isJustWhite = true;
                for (int j=0; j<chars.length; j++) {
                    char ch = chars[j];

                    // Only newline, carriage return, tab and space count as whitespace, so a node
                    // holding any other character is kept.
                    if (ch != '\n' && ch != '\r' && ch != '\t' && ch != ' ')
                        isJustWhite = false;
                }

                if (!isJustWhite) {
                    processNode(obj, kids.item(i));
                }
            } else {
				processNode(obj, kids.item(i));
            }
        }
    }


    /**
     * Receives SAX callbacks, prints each one, and keys a ParseError by the DOM node being built
     * when the problem was reported.
     */
    private class ErrorStorer implements ErrorHandler {
        Hashtable errorNodes = null;

        public ErrorStorer() {
            super();
        }

        protected boolean errorHandlingEnabled() {
            return (true);
        }

        public Hashtable getErrorNodes() {
            return errorNodes;
        }

        public Object getError(Node node) {
            if (errorNodes == null) {
                return null;
            } else {
                return errorNodes.get(node);
            }
        }

        public void resetErrors() {
            if (errorNodes != null) errorNodes.clear();
        }

        public void warning(SAXParseException ex) {
            handleError(ex, WARNING);
        }

        public void error(SAXParseException ex) {
            handleError(ex, ERROR);
        }

        /**
         * Does not rethrow, so parsing goes on wherever the parser allows it.
         */
        public void fatalError(SAXParseException ex) throws SAXException {
            handleError(ex, FATAL_ERROR);
        }

        protected void handleError(SAXParseException ex, int type) {
            if (type != WARNING) {
                fErrors = true;
                nErrors++;
            }
            StringBuffer errorString = new StringBuffer();
            errorString.append("at line number, ");
            errorString.append(ex.getLineNumber());
            errorString.append(": ");
            errorString.append("XML Document Error: "+ex.getMessage());
            System.err.println(errorString);

            Node current = null;
            // Queries whichever parser parseXML created, matching fValidate.
            if (fValidate)  {
            	 current = domParser.getCurrentNode();
            } else {
            	 current = nonValidatingDOMParser.getCurrentNode();
            }
            if (current == null) {
                System.err.println("Error in handleError. getCurrentNode()==null!");
                return; //if no node avail, we are done.
            }
            if (errorNodes==null) errorNodes = new Hashtable();
            // A repeat problem on the same node appends its message to the existing record after a
            // newline instead of adding a second entry.
            ParseError oldEip = (ParseError)errorNodes.get(current);
            ParseError eip = null;
            if (oldEip != null) {
                eip = oldEip;
               String newErrorString = oldEip.getMsg() + "\n" + errorString.toString();
               eip.setMsg(newErrorString);
            } else {
              	// The column number is stored as charOffset and the key is an empty string.
              	eip = new ParseError(ex.getSystemId(), ex.getLineNumber(), ex.getColumnNumber(), "", errorString.toString());
            }
            errorNodes.put(current, eip);
        }
    }

    /**
     * Holds one node's source location together with its accumulated message text.
     */
    class ParseError {
        String fileName;
        int lineNo;
        int charOffset;
        Object key;
        String msg;

        public ParseError(String fileName, int lineNo, int charOffset, Object key, String msg) {
            this.fileName = fileName;
            this.lineNo = lineNo;
            this.charOffset = charOffset;
            this.key = key;
            this.msg = msg;
        }
        public String getFileName() {
            return fileName;
        }
        public int getLineNo() {
            return lineNo;
        }
        public int getCharOffset() {
            return charOffset;
        }
        public Object getKey() {
            return key;
        }
        public String getMsg() {
            return msg;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
