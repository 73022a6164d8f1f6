/*
 * Checked exception that carries either a message or a wrapped exception, and whose toString
 * reports the wrapped one when present.
 */
package de.ralvaria.ipsi.domutil;

/**
 * A parser exception.
 */
public class DOMParseException extends Exception {
    Exception ex;
    public String toString() {
	return (ex==null)
	    ? super.toString()
	    : "DomParseException ("+ex.toString()+")";
    }
    public Exception getException() {
	return ex;
    }
    DOMParseException(String s) {
        super(s);
    }
    DOMParseException(Exception e) {
        ex = e;
        fillInStackTrace();
    }
}
