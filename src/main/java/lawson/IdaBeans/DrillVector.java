package lawson.IdaBeans;

import java.util.Vector;

/**
 * A saved drill selection: the lawson.beans.FieldValue elements of one user's program,
 * under a name.
 */
public class DrillVector extends Vector
{
    String userId;
    String programName;
    String vectorName;

    public DrillVector(String userId, String programName, String vectorName)
    {
        this.userId = userId;
        this.programName = programName;
        this.vectorName = vectorName;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getProgramName()
    {
        return programName;
    }

    public String getVectorName()
    {
        return vectorName;
    }
}
