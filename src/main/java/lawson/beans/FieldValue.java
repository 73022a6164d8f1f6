package lawson.beans;

import java.io.Serializable;

/*******************************************************************
  Title:              FieldValue class
  
  Method summary:
        FieldValue(String n, String v)
        String getName()
        void setName(String name)
        String getValue()
        void setValue(String value)
        String getKeyNumber()
        void setKeyNumber(String key)
        int getDetailLine()
        void setDetailLine(int detailLine)

*****************************************************************************/

public class FieldValue implements Serializable {
    // just a simple name value pair representing a field...plus other stuff
    // that gets plugged into drillvector and is used in the upload case
    private int fldId = -1;
    /**
     * Objects built from an id keep name null, and objects built from a name keep the id at -1, so
     * callers must know which key is set. No serialVersionUID is declared, so changing these
     * fields breaks reading previously serialized instances.
     */
    private String name;
    private String value;
    private String keyNumber;
    private String superKeyNumber;
    private int detailLine;

public FieldValue() {
	// Name, value and keys stay null, and detailLine stays 0.
	this(null, null);
}

/**
 * detailLine stays 0 here.
 */
public FieldValue(int fldId, String v) {
	this.fldId = fldId;
	this.value = v;
}
public int getId() {
	return this.fldId;
}
public void setId(int fldId) {
	this.fldId = fldId;
}
public FieldValue(int fldId, String v, int detailLine) {
	this.fldId = fldId;
    this.value = v;
    this.detailLine = detailLine;
}
public FieldValue(String n, String v) {
	this(n, v, 0);
}
public FieldValue(String n, String v, int detailLine) {
	this.name = n;
    this.value = v;
    this.detailLine = detailLine;
}
public String getName() {
	return this.name;
}
public void setName(String name) {
	this.name = name;
}
public String getValue() {
    return this.value;
}
public void setValue(String value) {
    this.value = value;
}
public String getKeyNumber() {
	return this.keyNumber;
}
public void setKeyNumber(String key) {
	this.keyNumber = key;
}
public int getDetailLine() {
	return this.detailLine;
}
public void setDetailLine(int line) {
	this.detailLine = line;
}
/**
 * Leaves out the id and superKeyNumber.
 */
public String toString() {
        return("FieldValue [name="+name+" key="+keyNumber+" value="+value+" line="+detailLine+"]"); 
}

	public String getSuperKeyNumber() { return this.superKeyNumber; }
	public void   setSuperKeyNumber(String key) { this.superKeyNumber = key; }
}
