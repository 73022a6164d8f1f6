package horst.parser;

import java.net.URL;

/**
 * Receives the parts of a document from the HTMLParser in document order,
 * between startingParsing and finishedParsing.
 */
public interface ParserCallback {

    void startingParsing( URL u );

    void handleTag( Tag t, boolean bStartTag );

    void handleContent( StringBuffer buf );

    void handleNoBreakSpace();

    void finishedParsing();
}
