package lawson.binstall;

import java.rmi.Remote;

/**
 * A service proxy handed out by the LawsonServer.
 */
public interface BeanServer extends Remote
{
}
