/*
 * Stand-in server part: the CGI programs that NED (lawson.jed) calls.
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.File;

public class NedStandIn
{
    public static void register(HttpServer server, File data) throws Exception
    {
    }
}
