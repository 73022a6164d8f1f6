package lawson.IdaJava;

/**
 * A request to the drill server: what list to open. The select key names the list (for example
 * "@pt" for printers, "@dg" for distribution groups); the product line, file, key values and
 * field narrow it when given.
 */
public class IdaRequest
{
    public static final int SELECT = 1;

    int type;
    String productLine;
    String fileName;
    String selectKey;
    String keyValues;
    String fieldName;

    public IdaRequest(int type, String productLine, String fileName, String selectKey,
                      String keyValues, String fieldName)
    {
        this.type = type;
        this.productLine = productLine;
        this.fileName = fileName;
        this.selectKey = selectKey;
        this.keyValues = keyValues;
        this.fieldName = fieldName;
    }

    /** The query sent to the drill program; fileName is the form token. */
    public String getQuery()
    {
        StringBuffer q = new StringBuffer("_TYPE=").append(type);
        append(q, "_KEY", selectKey);
        append(q, "_PDL", productLine);
        append(q, "_TKN", fileName);
        append(q, "_VAL", keyValues);
        append(q, "_FLD", fieldName);
        return q.toString();
    }

    private static void append(StringBuffer q, String name, String value)
    {
        if (value != null)
            q.append('&').append(name).append('=').append(java.net.URLEncoder.encode(value));
    }
}
