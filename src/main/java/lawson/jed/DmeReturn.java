package lawson.jed;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds one page of query results: column headings, a grid of cell strings kept as a Vector of row
 * Vectors, an optional URL per row, paging references and any error messages.
 */
public class DmeReturn implements Serializable {  

  int iCallCounter;                 // to report on the data's DME protocol
  String[] errMsg;                  // to contain any error messages
  int errCode;

  Vector colHdrs = new Vector();    // to contain column headings
  Vector rowStrs = new Vector();    // to contain the rows of data 
  Vector rowUrls = new Vector();    // to contain links for each row

  int iStartRec;                    // the first record in this data set
  int iRecsGot;                     // how many records are here?
  boolean bMore;                    // Is there more data beyond this scope?

  String nextPageRef;
  String prevPageRef;
  String findNextRef;

  /**
   * Grows the array by one on every call, so messages stay oldest first. Only the latest code is
   * kept in errCode. A null msg throws when it is copied.
   */
  public void addErrorMessage(String msg , int code) {
    int oldSize = 0;

    if (errMsg != null) {
      oldSize = errMsg.length;
    }

    String[] newMsg = new String[oldSize+1];
    for (int i=0; i<oldSize; i++) {
      newMsg[i] = errMsg[i];
    }

    errMsg = newMsg;
    errMsg[oldSize] = new String(msg);

    errCode = code;
  }

  public static void printArray(String[] arr, String name){
    if (arr==null) {
      System.out.println("PROBLEM: " + name + " does not exist");
      return;
    }
    System.out.println(name + " exists");
    for (int i=0;i<arr.length;i++){
      if (arr[i] == null) {
        System.out.println ("  " + i + ". [(NULL)]");
      } else {
        System.out.println ("  " + i + ". [" + arr[i] + "]");
      }
    }
  }

  public int getStartRec(){
    return iStartRec;
  }

  public void setStartRec(int s){
    // Negative values are stored as 0; setRecsGot does the same.
    iStartRec = (s > 0) ? s : 0;
  }

  public int getRecsGot(){
    return iRecsGot;
  }

  public void setRecsGot(int r){
    iRecsGot = (r > 0) ? r : 0;
  }

  public boolean hasMore() {
    return bMore;
  }

  public void setMoreFlag( boolean m ) {
    bMore = m;
  }

  /**
   * Gaps are padded with lab itself, not with empty strings. For example, idx 3 on an empty vector
   * adds four copies of lab and then sets index 3. Lower slots show this label until later calls
   * overwrite them.
   */
  public void addColLabel(int idx, String lab) {
    // Column headings may NOT be unique, so they are kept in a Vector.
    // We have to pre-pad the vector to make sure that it is long
    // enough to store this string.
    for (int i=colHdrs.size(); i<idx+1 ; i++) {
      colHdrs.addElement(lab);
    }
    colHdrs.setElementAt(lab, idx);
  }
  
  public String getColHdr( int idx ){
    if (colHdrs.size() > idx ){
      return (String) colHdrs.elementAt(idx);
    } else {
      return null;
    }
  }
  
  /**
   * Returns null rather than an empty array when no headings were added.
   */
  public String[] getColHdrs(){
    String[] colStrs = null;
    int colCnt = colHdrs.size();
    if (colCnt > 0){
      colStrs = new String[ colCnt ];
      colHdrs.copyInto( colStrs );
    }
    return colStrs;
  }
  
  public int getColHdrCount() {
    return colHdrs.size();
  }

  public int getRecordCount(){
    return rowStrs.size();
  }

  /**
   * Rows below rowIdx that never got a URL read as "", not null.
   */
  public void addRowUrl( int rowIdx, String s ){
    // pre-pad the vector to store this URL
    for (int i=rowUrls.size(); i<rowIdx+1 ; i++){
      rowUrls.addElement( new String("") ); 
    }
    // then store this string in the vector at the right place
    rowUrls.setElementAt(s, rowIdx);
  }

  /**
   * Missing rows and cells are created on demand. For example, rowIdx 2, colIdx 1 on an empty
   * store adds three empty rows and leaves row 2 as ["", s]. Negative indices throw.
   */
  public void addCol(int rowIdx, int colIdx, String s) {
    // pre-pad the rows with empty vectors
    for (int i=rowStrs.size(); i<rowIdx+1 ; i++){
      rowStrs.addElement( new Vector(10,10) ); 
    }

    // get the target row
    Vector row = ( Vector ) rowStrs.elementAt(rowIdx);
    if (row == null) {
      row = new Vector(10,10);  // empty vector of default size 10 growing by 10
    }

    // pre-pad this row with empty cells
    for (int i=row.size(); i<colIdx+1 ; i++){
      // add empty string
      row.addElement( new String("") ); 
    }

    // then store this string in the row right place
    row.setElementAt( s , colIdx );

    // then put the modified row back into the store
    rowStrs.setElementAt( row, rowIdx );
  }
  
  /**
   *  Get the error message from a Dme return object
   *  The error messages are stored oldest first. 
   *  In this routine we flip the order, so the newest
   *  message comes first.
   */
  public String getErrMsg(){
    // Each message is followed by a newline. With no messages the result is "", never null.
    String e = "";
    if (errMsg!=null) {
      for (int i = errMsg.length-1; i>=0; i--) {
        if (errMsg[i] != null) {
          e  += errMsg[i] + "\n";
        }
      }
    }
    return e;
  }
  
  /**
   *  Get the data for the specified cell
   */
  public String getCell(int rowIdx, int colIdx){
    // A missing row or column gives null. A negative index throws instead.
    String cellData = null;
    // the structure of the store is a vector of vectors. 
    // First off, we need to make sure that the requested row exists
    if (rowIdx >= rowStrs.size()) return null;

    Vector cols = (Vector) rowStrs.elementAt(rowIdx);
    if (cols != null && (cols.size() > colIdx) ){
      cellData = (String) cols.elementAt(colIdx);
    }
    return cellData;
  }

  /**
   *  Get the data for the full dataset
   *  Note that this is not a straightforward strings[][] list
   *  because we are dealing with a vector of vectors. It may be 
   *  possible to have different column counts per row.
   */
  public String[][] getRowStrs(){
    String[][] reData = null;
    String[] colData;
    Vector cols;
    
    // first the rows
    int rows = rowStrs.size();
    if (rows > 0) {
      reData = new String[rows][];
      // then the columns in each row
      for (int i=0; i<rows; i++){
        colData = null;
        cols = ( Vector ) rowStrs.elementAt(i);

        int colCnt = (cols==null)?0:cols.size();
        // A row with no cells gives a null entry, not an empty array, and rows may differ in
        // length.
        if (colCnt > 0){
          colData = new String[ colCnt ];
          cols.copyInto( colData );
        }
        // store the columns data in the rows
        reData[i] = colData;
      }
    }
    return reData;
  }
  
  /**
   *  Get the list of URLs
   */
  public String[] getRowUrls(){
    // This can be shorter than the row count, because URLs are padded only up to the highest index
    // given to addRowUrl.
    String [] urls = null;
    int s = rowUrls.size();
    if (s > 0) {
      urls = new String[s];
      for (int i=0; i<s; i++) {
        urls[i] = (String) rowUrls.elementAt(i);
      }
    }
    return urls;
  }

  /**
   *  Return just the first column of all data
   */
  public String[] getFirstColumns() {
    String [] firstColdata = null;
    int s = rowStrs.size();
    if (s > 0) {
      firstColdata = new String[s];
      // An empty row leaves its entry null. A null row would throw here.
      for (int i=0; i<s; i++) {
        Vector cols = ( Vector ) rowStrs.elementAt(i);
        if (cols.size()>0 ){
          firstColdata[i] = (String) cols.elementAt(0);
        }
      }
    }
    return firstColdata;
  }

  /**
   * Print out the entire DMEReturn object for debugging
   */
  public void printDmeReturn() {
    System.out.println ("Printing object dmeReturn");
    printArray( errMsg , "ErrMsg");
    // print col headings
    int s = colHdrs.size();
    System.out.println ("Number of column labels = [" + s + "]");
    for (int i=0; i<s; i++){
      String l = (String) colHdrs.elementAt(i); 
      if (l==null) l = "(null)";
      System.out.println ("ColumnLabel[" + i + "] = [" + l + "]");
    }
    // print URLs
    s = rowUrls.size();
    // Only the count is printed here. Each URL is printed with its row below, so URLs beyond the
    // last data row are never shown.
    System.out.println ("Number of URLs = [" + s + "]");
    
    // print data
    int r = rowStrs.size();
    System.out.println ("Number of Data Rows = [" + r + "]");
    for (int i=0; i<r; i++){
      Vector cols = ( Vector ) rowStrs.elementAt(i);
      String url = null;
      if (rowUrls.size() > i ) {
        url = (String) rowUrls.elementAt(i);
      }
      if (url != null) {
        System.out.println ("[" + i + "] Url [" + url + "]" );
      } else {
        System.out.println ("[" + i + "] Url [(null)]" );
      }
      s = (cols==null)?0:cols.size();
      System.out.println ("Number of column strings = [" + s + "]");
      for (int j=0; j<s; j++) {
        String l = (String)cols.elementAt(j); 
        if (l==null) l = "(null)";
        System.out.println( "[" + i + "] Col[" + j + "] is [" + l + "]");
      }
    }
  }

  public String getNextPageRef() {
    return nextPageRef;
  }

  public void setNextPageRef(String nextPageRef) {
    this.nextPageRef = nextPageRef;
  }

  public String getPrevPageRef() {
    return prevPageRef;
  }

  public void setPrevPageRef(String prevPageRef) {
    this.prevPageRef = prevPageRef;
  }
  
  public String getFindNextRef() {
    return findNextRef;
  }
  
  public void setFindNextRef( String findNextRef ) {
    this.findNextRef = findNextRef;
  }
}
