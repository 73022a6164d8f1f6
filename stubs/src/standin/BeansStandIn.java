/*
 * Stand-in server part for lawson.beans: the RMI LawsonServer (bound as "Lawson-DBLanguage")
 * with its DmeService, answering from stubs/data/beans (catalog.txt: product line, system code,
 * token; locales.txt) and keeping drill vectors; over HTTP the start script
 * /cgi-lawson/startlanguage and the stored login /cgi-lawson/storedlogin.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import lawson.IdaBeans.DrillVector;
import lawson.IdaBeans.IdaReturn;
import lawson.beans.DmeService;
import lawson.beans.DrillAroundService;
import lawson.beans.LadbTransactionService;
import lawson.beans.LawsonServer;
import lawson.beans.TMapInterface;
import lawson.binstall.BeanServer;

public class BeansStandIn
{
    public static final String SERVER_NAME = "Lawson-DBLanguage";

    /** The registries and exported objects, kept from the garbage collector. */
    static List<Object> live = new ArrayList<Object>();

    public static void register(HttpServer server, int rmiPort, File data) throws Exception
    {
        Registry registry = LocateRegistry.createRegistry(rmiPort);
        Server impl = new Server(data);
        Remote lawsonServer = UnicastRemoteObject.exportObject(impl, 0);
        live.add(registry);
        live.add(impl);
        registry.rebind(SERVER_NAME, lawsonServer);

        // the start script: binds the server when it is not bound
        server.createContext("/cgi-lawson/startlanguage", ex -> {
            if (StandInServer.user(ex) == null) {
                StandInServer.unauthorized(ex);
                return;
            }
            String state = "running";
            try {
                registry.lookup(SERVER_NAME);
            } catch (NotBoundException e) {
                registry.rebind(SERVER_NAME, lawsonServer);
                state = "started";
            }
            StandInServer.send(ex, 200, "text/plain",
                SERVER_NAME + " " + state + " on rmi://127.0.0.1:" + rmiPort + "/" + SERVER_NAME + "\n");
        });

        // the stored login of the authorised user: POST stores the Base64 password it carries
        Map<String, String> storedLogins = new Hashtable<String, String>();
        server.createContext("/cgi-lawson/storedlogin", ex -> {
            String user = StandInServer.user(ex);
            if (user == null) {
                StandInServer.unauthorized(ex);
                return;
            }
            if ("POST".equals(ex.getRequestMethod())) {
                storedLogins.put(user, StandInServer.body(ex).trim());
                StandInServer.send(ex, 200, "text/html", "<BR>Login stored for " + user + "\n");
                return;
            }
            String answer = "<BR>REMOTE_USER is " + user + "\n";
            if (storedLogins.containsKey(user))
                answer += "<BR>QUERY_STRING is " + storedLogins.get(user) + "\n";
            StandInServer.send(ex, 200, "text/html", answer);
        });
    }

    /** The user of a "Basic base64(user:password)" string whose password is right, else null. */
    static String user(String sAuth)
    {
        try {
            String pair = new String(Base64.getDecoder().decode(sAuth.substring(6).trim()), "ISO-8859-1");
            int colon = pair.indexOf(':');
            String user = pair.substring(0, colon);
            return pair.substring(colon + 1).equals(StandInServer.users.getProperty(user)) ? user : null;
        } catch (Exception e) {
            return null;
        }
    }

    static class Server implements LawsonServer
    {
        final Dme dmeImpl;
        final Services servicesImpl = new Services();
        final Remote dme, services;

        Server(File data) throws IOException
        {
            dmeImpl = new Dme(data);
            dme = UnicastRemoteObject.exportObject(dmeImpl, 0);
            services = UnicastRemoteObject.exportObject(servicesImpl, 0);
        }

        static void check(String sAuth) throws RemoteException
        {
            if (sAuth == null || user(sAuth) == null)
                throw new RemoteException("Unauthorized");
        }

        public LadbTransactionService connect(String sAuth) throws RemoteException
        {
            check(sAuth);
            return (LadbTransactionService) services;
        }

        public DrillAroundService connectDrillAround(String sAuth) throws RemoteException
        {
            check(sAuth);
            return (DrillAroundService) services;
        }

        public BeanServer connectBean(String sAuth) throws RemoteException
        {
            check(sAuth);
            return (BeanServer) services;
        }

        public TMapInterface connectTMap(String sAuth) throws RemoteException
        {
            check(sAuth);
            return (TMapInterface) services;
        }

        public DmeService connectDme(String sAuth) throws RemoteException
        {
            check(sAuth);
            return (DmeService) dme;
        }
    }

    /** The services whose interfaces have no calls yet. */
    static class Services implements LadbTransactionService, DrillAroundService, BeanServer, TMapInterface
    {
    }

    static class Dme implements DmeService
    {
        /** The rows of catalog.txt: product line, system code with its name, token with its title. */
        final List<String[]> catalog = new ArrayList<String[]>();
        final List<String> locales = new ArrayList<String>();
        final Map<String, DrillVector> drillVectors = new Hashtable<String, DrillVector>();

        Dme(File data) throws IOException
        {
            for (String line : Files.readAllLines(new File(data, "catalog.txt").toPath(), java.nio.charset.StandardCharsets.ISO_8859_1))
                if (!line.startsWith("#") && line.split("\t").length == 3)
                    catalog.add(line.split("\t"));
            for (String line : Files.readAllLines(new File(data, "locales.txt").toPath(), java.nio.charset.StandardCharsets.ISO_8859_1))
                if (!line.startsWith("#") && line.trim().length() > 0)
                    locales.add(line.trim());
        }

        /** Column 'column' of the rows of the product line (any when null) whose system code starts with systemCode, each once. */
        String[] select(int column, String productLine, String systemCode)
        {
            Set<String> found = new LinkedHashSet<String>();
            for (String[] row : catalog)
                if ((productLine == null || row[0].equals(productLine)) && (systemCode == null || row[1].startsWith(systemCode)))
                    found.add(row[column]);
            return found.toArray(new String[0]);
        }

        public String[] getProductLines(String userId)
        {
            return select(0, null, null);
        }

        public String[] getSystemCodes(String userId, String plCode)
        {
            return select(1, plCode, null);
        }

        public String[] getTokens(String userId, String act, String type)
        {
            return select(2, act, type);
        }

        public String getSystemCode(String userId, String pl, String sysCode)
        {
            for (String code : select(1, pl, sysCode))
                if (code.equals(sysCode) || code.startsWith(sysCode + " "))
                    return code;
            return null;
        }

        public String[] getDatabaseLocales(String userId)
        {
            return locales.toArray(new String[0]);
        }

        public IdaReturn getUserLoginInfo(String userId)
        {
            return StandInServer.users.containsKey(userId) ? new IdaReturn() : null;
        }

        public String[] getLoginList(String userId)
        {
            return new TreeSet<String>(StandInServer.users.stringPropertyNames()).toArray(new String[0]);
        }

        static String key(String userId, String programName, String vectorName)
        {
            return userId + "/" + programName + "/" + vectorName;
        }

        public void saveDrillVector(DrillVector v)
        {
            drillVectors.put(key(v.getUserId(), v.getProgramName(), v.getVectorName()), v);
        }

        public boolean deleteDrillVector(String userId, String programName, String vectorName)
        {
            return drillVectors.remove(key(userId, programName, vectorName)) != null;
        }

        public DrillVector readDrillVector(String userId, String programName, String vectorName)
        {
            return drillVectors.get(key(userId, programName, vectorName));
        }
    }
}
