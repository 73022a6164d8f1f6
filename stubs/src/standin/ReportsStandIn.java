/*
 * Stand-in server part: the CGI programs that the report programs (lawson.reports) call.
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.File;

public class ReportsStandIn
{
    public static void register(HttpServer server, File data) throws Exception
    {
    }
}
