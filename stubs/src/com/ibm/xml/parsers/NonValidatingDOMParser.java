/*
 * Stand-in for the non-validating DOM parser of IBM's XML for Java
 * (com.ibm.xml.parsers.NonValidatingDOMParser) over the JDK's JAXP, see DOMParser.
 */
package com.ibm.xml.parsers;

public class NonValidatingDOMParser extends DOMParser
{
    static final String CONTINUE_AFTER_FATAL_ERROR =
        "http://apache.org/xml/features/continue-after-fatal-error";

    public NonValidatingDOMParser()
    {
        factory.setValidating(false);
    }

    /** When set, a well-formedness error goes to the error handler and parsing goes on. */
    public void setContinueAfterFatalError(boolean continueAfterFatalError)
    {
        try {
            factory.setFeature(CONTINUE_AFTER_FATAL_ERROR, continueAfterFatalError);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
