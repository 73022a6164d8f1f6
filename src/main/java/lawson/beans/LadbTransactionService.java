package lawson.beans;

import java.rmi.Remote;

/**
 * LADB transactions service of the LawsonServer.
 */
public interface LadbTransactionService extends Remote
{
}
