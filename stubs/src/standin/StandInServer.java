/*
 * Stand-in for the servers the programs talk to: the cgi-lawson CGI programs over HTTP and the
 * RMI registry with the LawsonServer and DmeService. Every answer is computed from the request
 * and the data in stubs/data. Start: java standin.StandInServer [-port 8123] [-rmiport 1099] [-data stubs/data]
 */
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;

public class StandInServer
{
    public static void main(String[] args) throws Exception
    {
        int port = 8123, rmiPort = 1099;
        File data = new File("stubs/data");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("-port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("-rmiport")) rmiPort = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("-data")) data = new File(args[i + 1]);
        }
        start(port, rmiPort, data);
        System.out.println("stand-in server on http://127.0.0.1:" + port + " and rmi://127.0.0.1:" + rmiPort);
    }

    /** Starts the HTTP server and the RMI registry; each part registers its own paths. */
    public static HttpServer start(int port, int rmiPort, File data) throws Exception
    {
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BeansStandIn.register(server, rmiPort, new File(data, "beans"));
        NedStandIn.register(server, new File(data, "ned"));
        ReportsStandIn.register(server, new File(data, "reports"));
        server.start();
        return server;
    }
}
