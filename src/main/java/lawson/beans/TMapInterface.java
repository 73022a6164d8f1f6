package lawson.beans;

import java.rmi.Remote;

/**
 * The transaction map service of the LawsonServer.
 */
public interface TMapInterface extends Remote
{
}
