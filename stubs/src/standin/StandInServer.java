/*
 * Stand-in for the servers the programs talk to: the cgi-lawson CGI programs over HTTP and the
 * RMI registry with the LawsonServer and DmeService. Every answer is computed from the request
 * and the data in stubs/data. Start: java standin.StandInServer [-port 8123] [-rmiport 1099] [-data stubs/data]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class StandInServer
{
    /** The users and their passwords: stubs/data/users.properties. */
    static Properties users = new Properties();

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
        try (InputStream in = new FileInputStream(new File(data, "users.properties"))) {
            users.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // the login check: 200 and the user for right credentials, else 401 with a challenge
        server.createContext("/cgi-lawson/login", ex -> {
            String user = user(ex);
            if (user == null)
                unauthorized(ex);
            else
                send(ex, 200, "text/html", "<HTML><BODY>\n<BR>REMOTE_USER is " + user + "\n</BODY></HTML>\n");
        });
        BeansStandIn.register(server, rmiPort, new File(data, "beans"));
        NedStandIn.register(server, new File(data, "ned"));
        ReportsStandIn.register(server, new File(data, "reports"));
        server.start();
        return server;
    }

    /** The user whose Basic credentials the request carries and match users.properties, else null. */
    public static String user(HttpExchange ex)
    {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic "))
            return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "ISO-8859-1");
        } catch (Exception e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0)
            return null;
        String user = pair.substring(0, colon);
        String password = users.getProperty(user);
        return password != null && password.equals(pair.substring(colon + 1)) ? user : null;
    }

    /** Answers 401 with a Basic challenge. */
    public static void unauthorized(HttpExchange ex) throws IOException
    {
        ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"lawson\"");
        send(ex, 401, "text/html", "<HTML><BODY>Unauthorized</BODY></HTML>\n");
    }

    /** The request body as text (ISO-8859-1). */
    public static String body(HttpExchange ex) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toString("ISO-8859-1");
    }

    /** The parameters of the query string, then of a form-encoded body, in their order. */
    public static Map<String, String> params(HttpExchange ex) throws IOException
    {
        Map<String, String> map = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        if ("POST".equals(ex.getRequestMethod()))
            parse(body(ex), map);
        return map;
    }

    /** Adds the name=value pairs of a form-encoded string to the map. */
    public static void parse(String s, Map<String, String> map) throws IOException
    {
        if (s == null)
            return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, "ISO-8859-1"), URLDecoder.decode(value, "ISO-8859-1"));
        }
    }

    /** Sends a text answer. */
    public static void send(HttpExchange ex, int code, String contentType, String text) throws IOException
    {
        send(ex, code, contentType, text.getBytes("ISO-8859-1"));
    }

    /** Sends an answer. */
    public static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
