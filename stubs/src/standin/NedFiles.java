/*
 * Stand-in server part: the web folder /lawson/jed/ that NED's preference editor uses. It serves the
 * preference and image files of stubs/data/ned/web/lawson/jed/, lists a folder (/cgi-lawson/secdirlist)
 * and saves preference files (/cgi-lawson/prefsave). Saved files are kept in memory while the server runs.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class NedFiles
{
    static final String ROOT = "/lawson/jed/";
    /** The files saved by prefsave, by their web path. */
    static final Map<String, String> saved = new ConcurrentHashMap<>();

    static void register(HttpServer server)
    {
        server.createContext(ROOT, NedFiles::file);
        server.createContext("/cgi-lawson/secdirlist", ex -> cgi(ex, true));
        server.createContext("/cgi-lawson/prefsave", ex -> cgi(ex, false));
    }

    /** The file of a web path under /lawson/jed/, or null when the path leaves that folder. */
    static File local(String path)
    {
        if (!path.startsWith(ROOT) || path.contains(".."))
            return null;
        return new File(NedStandIn.dataDir, "web" + path);
    }

    /** GET of a file under /lawson/jed/ (no login: images and applet preference files come so); the query is ignored. */
    static void file(HttpExchange ex) throws IOException
    {
        String path = ex.getRequestURI().getPath();
        File file = local(path);
        String text = saved.get(path);
        if (text != null)
            StandInServer.send(ex, 200, "text/plain", text);
        else if (file == null || !file.isFile())
            StandInServer.send(ex, 404, "text/plain", "Not found: " + path + "\n");
        else
            StandInServer.send(ex, 200, path.endsWith(".gif") ? "image/gif" : path.endsWith(".jpg") ? "image/jpeg"
                               : "text/plain", Files.readAllBytes(file.toPath()));
    }

    /** secdirlist (dir=<folder>[&pat=<suffix>]...[&filter=<suffix>]) or prefsave (?<path>, body key=value&...). */
    static void cgi(HttpExchange ex, boolean list) throws IOException
    {
        if (StandInServer.user(ex) == null) {
            StandInServer.unauthorized(ex);
            return;
        }
        String body = StandInServer.body(ex);
        StandInServer.send(ex, 200, "text/plain", list ? list(body) : save(ex.getRequestURI().getQuery(), body));
    }

    /** The file names of a folder, one a line, those that end in one of the pat or filter suffixes when given. */
    static String list(String body) throws IOException
    {
        String dir = null;
        List<String> suffixes = new ArrayList<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "ISO-8859-1");
            if (name.equals("dir"))
                dir = value.endsWith("/") ? value : value + "/";
            else if (name.equals("pat") || name.equals("filter"))
                suffixes.add(value.replace("*", ""));
        }
        File folder = dir == null ? null : local(dir);
        if (folder == null)
            return "ERROR:No folder " + dir + "\n";
        TreeSet<String> names = new TreeSet<>();
        for (String path : saved.keySet())
            if (path.startsWith(dir) && path.indexOf('/', dir.length()) < 0)
                names.add(path.substring(dir.length()));
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            if (files[i].isFile())
                names.add(files[i].getName());
        StringBuilder b = new StringBuilder();
        for (String name : names) {
            boolean match = suffixes.isEmpty();
            for (String s : suffixes)
                match |= name.toLowerCase().endsWith(s.toLowerCase());
            if (match)
                b.append(name).append('\n');
        }
        return b.toString();
    }

    /** Saves the key=value pairs of the body as a preference file at the web path; answers one status line. */
    static String save(String path, String body) throws IOException
    {
        path = path == null ? "" : path;
        if (local(path) == null || path.endsWith("/"))
            return "ERROR: Cannot save preferences as " + path + "\n";
        StringBuilder text = new StringBuilder();
        for (String pair : body.split("&"))
            if (pair.indexOf('=') > 0)
                text.append(pair).append('\n');
        if (text.length() == 0)
            return "ERROR: No preferences to save\n";
        saved.put(path, text.toString());
        return "Preferences saved to " + path + "\n";
    }
}
