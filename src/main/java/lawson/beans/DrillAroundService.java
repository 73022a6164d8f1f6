package lawson.beans;

import java.rmi.Remote;

/**
 * Drill around (IDA) service of the LawsonServer.
 */
public interface DrillAroundService extends Remote
{
}
