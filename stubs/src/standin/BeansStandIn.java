/*
 * Stand-in server part: the login check, the start script, the stored login and the RMI LawsonServer/DmeService that lawson.beans uses.
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.File;

public class BeansStandIn
{
    public static void register(HttpServer server, int rmiPort, File data) throws Exception
    {
    }
}
