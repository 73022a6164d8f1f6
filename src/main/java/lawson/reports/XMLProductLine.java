/*
 * Parses an XML document from standard input, a string or a file into a DOM tree, then walks that
 * tree to build a list of ProductLine objects. Each ProductLine holds SystemCode objects, which in
 * turn hold Token objects; names come from "name" attributes and descriptions from text content.
 * The parse stores its result in the shared field tree, so getProductLines works only after a
 * parse that did not throw. processNode dispatches on element name and TravKids visits children,
 * and nested handlers attach to the last ProductLine, SystemCode or Token added, so document order
 * decides ownership. Parser problems go to an inner ErrorStorer that counts them and keeps
 * messages per DOM node.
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

public class XMLProductLine implements Serializable, Cloneable {
    private DOMParser domParser = null;
    private NonValidatingDOMParser nonValidatingDOMParser = null;
    /**
     * Severity codes passed to handleError; only ERROR and FATAL_ERROR count toward nErrors and
     * set fErrors.
     */
    static int WARNING = 0;
    static int ERROR = 1;
    static int FATAL_ERROR = 2;
    private ErrorStorer ef;
    static String version = null;
    static String productLine = null;
    static String token = null;
    /**
     * printAttributes prints only when this is 1; any other value silences it.
     */
    int Debug = 0; //0==NORMAL, 1==DEBUG
    /**
     * Updated by ErrorStorer during parsing and not reset by parseXML, so counts accumulate over
     * several parses on the same instance.
     */
    int nErrors = 0;
    boolean fErrors = false;
    boolean fValidate = false;
    static boolean fValidDocument = false;
    String DocumentFileName = "";
    /**
     * Holds the last parsed document, or null after a parse that threw an exception.
     */
    Document tree = null;
    /**
     * Appended to by processProductLine and never cleared here, so each getProductLines call adds
     * a new set of entries after any earlier ones.
     */
    Vector<ProductLine> productLines = new Vector<ProductLine>();

    public XMLProductLine() {
	Debug = 0;
    }

    /**
     * Reads bytes one at a time until end of input or a '~' character, which is dropped; for
     * example the input "<List/>~rest" parses "<List/>". Each byte becomes one char, so multi-byte
     * characters are not decoded.
     */
    public void parseXMLStdIn(Vector data, boolean fValidate) {
	int c;
	String str = "";

	try {
	    while ((c = System.in.read()) != -1) {
		char ch = (char) c;
		if (ch == '~')
		    break;
		str = str.concat("".concat(String.valueOf(ch)));
	    }
	} catch (IOException err) {
	    System.err.println("Can't read Std In");
	}
	parseXMLString(str, data, fValidate);
    }

    public void parseXMLString(String str, Vector data, boolean fValidating) {
	InputSource inputSource =
	    new InputSource(new StringReader(str));
	parseXML(inputSource, fValidating);
    }

    public void parseXMLDocument(String FileName, boolean fValidating) {
	DocumentFileName = FileName;
	// The file name serves as the input source's system id, so the parser opens the path or URI
	// itself.
	InputSource inputSource = new InputSource(FileName);
	parseXML(inputSource, fValidating);
    }

    /**
     * Creates a fresh ErrorStorer per call and picks the parser from fValidating. The parser is
     * kept in a field because handleError asks that same parser for its current node. Any
     * exception leaves tree null and returns early.
     */
    private void parseXML(InputSource inputSource, boolean fValidating) {
	fValidate = fValidating;
	ef = new ErrorStorer();
	try {
	    if (fValidate) {
		domParser = new DOMParser();
		// External entities and DTDs resolve to empty input, so nothing outside the document is
		// fetched.
		domParser.setEntityResolver(emptyEntityResolver());
		domParser.setErrorHandler(ef);
		domParser.setNodeExpansion(0);
		domParser.parse(inputSource);
		tree = domParser.getDocument();
	    } else {
		nonValidatingDOMParser = new NonValidatingDOMParser();
		nonValidatingDOMParser.setEntityResolver(emptyEntityResolver());
		// Parsing continues past fatal errors, so ErrorStorer can collect several problems from
		// one document.
		nonValidatingDOMParser.setContinueAfterFatalError(true);
		nonValidatingDOMParser.setErrorHandler(ef);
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
	    tree = null;
	    return;
	}
	Element root = tree.getDocumentElement();
    }

    /**
     * Every external entity request is answered with an empty reader.
     */
    private static EntityResolver emptyEntityResolver() {
	return new EntityResolver() {
	    public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	    }
	};
    }

    /**
     * Starts the walk at the root element with no parent object; with tree null this throws
     * NullPointerException.
     */
    public void getProductLines() {
	Element root = tree.getDocumentElement();
	processNode(null, root);
    }

    /**
     * Only nodes with children are dispatched. An empty element such as <ProductLine name="x"/>
     * creates no object, and text nodes are ignored here. Matching is exact and case-sensitive; an
     * unknown tag drops its whole subtree, because its children are never visited.
     */
    private void processNode(Object obj, Node node) {
	String tag = new String();
	if (node.hasChildNodes()) {
	    tag = node.getNodeName();
	    if (tag.compareTo("List") == 0) {
		processList(node);
	    } else if (tag.compareTo("ProductLine") == 0) {
		processProductLine(obj, node);
	    } else if (tag.compareTo("SystemCode") == 0) {
		processSystemCode(obj, node);
	    } else if (tag.compareTo("SystemCodeDescription") == 0) {
		processSystemCodeDescription(node);
	    } else if (tag.compareTo("TokenDescription") == 0) {
		processTokenDescription(node);
	    } else if (tag.compareTo("Token") == 0) {
		processToken(obj, node);
	    }
	} else
	    tag = node.getNodeName();
    }

    /**
     * True if any direct child is a CDATA section; deeper descendants are not checked.
     */
    private static boolean isCData(Node node) {
	Node child = null;
	NodeList kids = node.getChildNodes();
	for (int i = 0; i < kids.getLength(); i++) {
	    child = kids.item(i);
	    if (child.getNodeType() == Node.CDATA_SECTION_NODE) {
		return true;
	    }
	}
	return false;
    }

    private void setProductLineAttr(ProductLine productLine, Node node) {
	productLine.setName(getElementAttribute(node, "name"));
    }

    private void setSystemCodeAttr(SystemCode systemCode, Node node) {
	systemCode.setName(getElementAttribute(node, "name"));
    }

    private void setTokenAttr(Token token, Node node) {
	token.setName(getElementAttribute(node, "name"));
    }

    /**
     * Returns the attribute value, or "" when it is absent or empty.
     */
    private static String getElementAttribute(Node node, String element) {
	String tmpStr = new String();
	tmpStr = getAttribute(node, element);
	if (tmpStr.length() > 0)
	    return tmpStr;
	else
	    return "";
    }

    /**
     * Scans the attributes linearly with exact name comparison; the first match wins, otherwise
     * "".
     */
    private static String getAttribute(Node node, String match) {
	String tmpStr = new String();

	NamedNodeMap map = node.getAttributes();
	int attribute_count = map.getLength();
	for (int i = 0; i < attribute_count; i++) {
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
     * the return is never reached.
     */
    public int error(String fileName, int segment, int offset,
                     Object key, String msg) {
               
        System.out.println("Parser Error: " + fileName + " - " + msg);
        DoAccept();
        System.exit(1);
        return 0;
    }

    /**
     * Blocks until some standard input arrives, reading at most ten bytes and discarding them; any
     * failure is ignored.
     */
    private static void DoAccept() {
	byte[] buffer = new byte[10];
	try {
	    System.in.read(buffer);
	} catch (Exception e) {
	}
    }

    /**
     * Creates or overwrites dir/fileName with content. Failures are printed to standard output
     * rather than thrown, and the method returns early if the stream cannot be opened.
     */
    public void writeToFile(String content, String dir, String fileName) {
        FileOutputStream stream = null;

	File server_file = new File(dir, fileName);
        try {
            stream = new FileOutputStream(server_file);
        } catch (IOException e) {
            System.out.println("Could Not Create File Stream");
            System.out.println(e);
            return;
        }

        byte[] raw_content = new byte[content.length()];
	// getBytes uses the platform default charset, so the byte count can differ from
	// content.length().
	raw_content = content.getBytes();
	
        try {          
            stream.write(raw_content);
            stream.close();
        } catch (IOException e) {
            System.out.println("Cannot Write to File");
            System.out.println(e);
            try {
                stream.close();
            } catch (IOException ce) {
            }
        }
    }

    /**
     * Prints each attribute as name= "value", or "None" when there are none.
     */
    private void printAttributes(Node node) {
	if (Debug != 1) return;
	NamedNodeMap map = node.getAttributes();
	int attribute_count = map.getLength();
	System.out.println("Attributes:");
	if (attribute_count == 0)
	    System.out.println("None");
	for (int i = 0; i < attribute_count; i++) {
	    Node tempNode = map.item(i);
	    System.out.println("  ".concat(String.valueOf(tempNode.getNodeName())).concat(String.valueOf("= \"")).concat(String.valueOf(tempNode.getNodeValue())).concat(String.valueOf("\"")));
	}
    }

    /**
     * A shallow copy: the clone shares tree, productLines and the parsers with the original.
     */
    public Object clone() {
	try {
	    XMLProductLine xmlProductLine = (XMLProductLine) super.clone();
	    return xmlProductLine;
	} catch (CloneNotSupportedException err) {
	    throw new InternalError();
	}
    }

    private void processList(Node node) {
	TravKids(null, node);
    }

    /**
     * The ProductLine is appended before its children are visited, so nested SystemCode handlers
     * find it through lastElement.
     */
    private void processProductLine(Object obj, Node node) {
	ProductLine productLine = new ProductLine();
	setProductLineAttr(productLine, node);
	productLines.addElement(productLine);

	TravKids(productLine, node);
    }

    /**
     * Attaches the token to the last SystemCode of the last ProductLine; lastElement throws
     * NoSuchElementException if either list is still empty.
     */
    private void processToken(Object obj, Node node) {
	Token token = new Token();
	setTokenAttr(token, node);
	ProductLine productLine = productLines.lastElement();
	SystemCode systemCode =
	    (SystemCode)productLine.systemCodes.lastElement();
	systemCode.tokens.addElement(token);

	TravKids(productLine, node);
    }

    /**
     * Needs an earlier ProductLine; with none, lastElement throws NoSuchElementException.
     */
    private void processSystemCode(Object obj, Node node) {
	SystemCode systemCode = new SystemCode();
	setSystemCodeAttr(systemCode, node);
	ProductLine productLine = productLines.lastElement();
	productLine.systemCodes.addElement(systemCode);

	TravKids(systemCode, node);
    }

    /**
     * Each text child overwrites the description of the latest SystemCode, so the last text node
     * wins. CDATA children are not TEXT_NODE and are skipped.
     */
    private void processSystemCodeDescription(Node node) {
	String tag = "";
	Node child = null;
	NodeList kids = node.getChildNodes();
	for (int i = 0; i < kids.getLength(); i++) {
	    if (kids.item(i).getNodeType() == Node.TEXT_NODE) {
		child = kids.item(i);
		tag = child.getNodeName();
		ProductLine productLine =
		    productLines.lastElement();
		SystemCode systemCode =
		    (SystemCode)productLine.systemCodes.lastElement();
		systemCode.setDescription(child.getNodeValue());
	    }
	}
    }

    /**
     * Same rule as processSystemCodeDescription, applied to the latest Token of the latest
     * SystemCode.
     */
    private void processTokenDescription(Node node) {
	String tag = "";
	Node child = null;
	NodeList kids = node.getChildNodes();
	for (int i = 0; i < kids.getLength(); i++) {
	    if (kids.item(i).getNodeType() == Node.TEXT_NODE) {
		child = kids.item(i);
		tag = child.getNodeName();
		ProductLine productLine =
		    productLines.lastElement();
		SystemCode systemCode =
		    (SystemCode)productLine.systemCodes.lastElement();
		Token token =
		    (Token)systemCode.tokens.lastElement();
		token.setDescription(child.getNodeValue());
	    }
	}
    }

    /**
     * Visits children in document order. Text made only of spaces, tabs, CR and LF (for example
     * the "\n  " between elements) is skipped. All other nodes go to processNode, which does
     * nothing with text or childless nodes.
     */
    private void TravKids(Object obj, Node node) {
	String tag = "";
	Node child = null;
	NodeList kids = node.getChildNodes();
	for (int i = 0; i < kids.getLength(); i++) {
	    child = kids.item(i);
	    tag = child.getNodeName();
	    if (kids.item(i).getNodeType() == Node.TEXT_NODE) {
		char[] chars = 
		    kids.item(i).getNodeValue().toCharArray();
		boolean isJustWhite = true;
		for (int j=0; j<chars.length; j++) {
		    char ch = chars[j];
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
     * Receives SAX callbacks, updates the outer error counters, prints each message to standard
     * error, and records a ParseError per DOM node in a lazily created table.
     */
    private class ErrorStorer implements ErrorHandler {
	Hashtable errorNodes = null;

        public ErrorStorer() {
        }


        protected boolean errorHandlingEnabled() {
            return true; // override for special error handling
        }

        public Hashtable getErrorNodes() {
	    return errorNodes;
	}

	public Object getError(Node node) {
	    if (errorNodes == null)
		return null;
	    return errorNodes.get(node);
	}

	public void resetErrors() {
	    if (errorNodes != null)
		errorNodes.clear();
	}

        public void warning(SAXParseException ex) { 
            handleError(ex, WARNING);
        }
    
        public void error(SAXParseException ex) { 
            handleError(ex, ERROR);
        }
    
        public void fatalError(SAXParseException ex)
          throws SAXException {
            handleError(ex, FATAL_ERROR);
        }
    
        protected void handleError(SAXParseException ex, int type) {
            if (type != WARNING) {
                fErrors = true;
                nErrors++;
            }
            StringBuffer validerrmsg = new StringBuffer();
            validerrmsg.append("at line number, ");
            validerrmsg.append(ex.getLineNumber());
            validerrmsg.append(": ");
            validerrmsg.append("XML Document Error: ".concat(String.valueOf(ex.getMessage())));
	    System.err.println(validerrmsg);

            Node current = null;
            // Uses whichever parser parseXML created for the current fValidate setting.
            if ( fValidate ) {
                current = domParser.getCurrentNode();
            } else {
                current = nonValidatingDOMParser.getCurrentNode();
            }
    
            // Without a current node the error is printed and counted but not stored.
            if (current == null) {
                System.err.println(
                   "Error in handleError. getCurrentNode()==null!");
                return;
            }
            if (errorNodes == null)
                errorNodes = new java.util.Hashtable();
            // When a node reports again, the new message is appended to the stored one on a new
            // line, so one entry collects all messages for that node and keeps the first location;
            // the key is always "".
            ParseError previous = (ParseError)errorNodes.get(current);
            ParseError eip = null;
            if (previous != null) {
                eip = previous;
                validerrmsg = new StringBuffer(String.valueOf(previous.getMsg()).concat(String.valueOf("\n")).concat(String.valueOf(validerrmsg.toString())));
                eip.setMsg(validerrmsg.toString());
            } else {
                eip = new ParseError(ex.getSystemId(),
                    ex.getLineNumber(),
                    ex.getColumnNumber(),
                    "",
                    validerrmsg.toString());
            }
            errorNodes.put(current, eip);
        }  // handleError

    }

        /**
         *  keep the exception information
         */
        class ParseError {
                String fileName;
                int lineNo, charOffset;
                Object key;
                String msg;
    
                public ParseError(String fileName, int lineNo, int charOffset,
                                 Object key, String msg) {
                        this.fileName = fileName;
                        this.lineNo = lineNo;
                        this.charOffset = charOffset;
                        this.key = key;
                        this.msg = msg;
                }
                public String getFileName () { return fileName; };
                public int getLineNo() { return lineNo; };
                public int getCharOffset() { return charOffset; };
                public Object getKey() { return key; };
                public String getMsg() { return msg; };
                public void setMsg(String s) { msg = s; };
        }
}
