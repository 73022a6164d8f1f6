package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of NED's stand-in CGIs that the client's jobs rest on. */
public class NedStandInTest
{
    static HttpServer server;
    static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        int port, rmiPort;
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            port = a.getLocalPort();
            rmiPort = b.getLocalPort();
        }
        server = StandInServer.start(port, rmiPort, new File("stubs/data"));
        base = "http://127.0.0.1:" + port;
    }

    @AfterClass
    public static void stop()
    {
        server.stop(0);
    }

    static String post(String path, String body, String user) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes()));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("ISO-8859-1"));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(b);
        }
        return b.toString("ISO-8859-1");
    }

    static String ags(String form, String fields) throws Exception
    {
        return post("/cgi-lawson/ags", "_OUT=TEXT&_FLB=TRUE&_TDS=Ignore&_PDL=DEMO&_TKN=" + form + fields + "&_EOT=true",
                    "jsmith:secret");
    }

    @Test
    public void nextAndPreviousFollowTheKeyOrder() throws Exception
    {
        assertTrue(ags("PR01", "&_f0=A&_f1=950&_f2=Early").contains("Add complete"));
        assertTrue(ags("PR01", "&_f0=N&_f1=").contains("v _f1,\"950\""));
        assertTrue(ags("PR01", "&_f0=N&_f1=950").contains("v _f1,\"1001\""));
        assertTrue(ags("PR01", "&_f0=P&_f1=1001").contains("v _f1,\"950\""));
        assertEquals("MESG _f1,110,\"No more records\"\n", ags("PR01", "&_f0=P&_f1=950"));
        assertEquals("MESG _f2,107,\"Order does not exist\"\n", ags("PR02", "&_f0=I&_f1=1001&_f2=99"));
    }

    @Test
    public void lineFunctionCodesChangeTheDetailLines() throws Exception
    {
        ags("PR01", "&_f0=A&_f1=960&_f2=Lines&_f10:0=A&_f11:0=Ann&_f10:1=A&_f11:1=Bob");
        assertEquals("MESG _f10:1,103,\"Line function code X is not valid\"\n",
                     ags("PR01", "&_f0=C&_f1=960&_f2=Changed&_f10:0=D&_f10:1=X"));
        String answer = ags("PR01", "&_f0=C&_f1=960&_f2=Lines&_f10:0=D&_f10:2=A&_f11:2=Cy");
        assertTrue(answer, answer.contains("v _f11:0,\"\"\nv _f11:1,\"Bob\"\nv _f11:2,\"Cy\"\n"));
        assertTrue(answer.contains("MESG ,0,\"Change complete\""));
        assertEquals("MESG _f2,109,\"Name is required\"\n", ags("PR01", "&_f0=C&_f1=960&_f2="));
        assertEquals("MESG _f1,108,\"Customer already exists\"\n", ags("PR01", "&_f0=A&_f1=960&_f2=Again"));
    }

    @Test
    public void dmeAndDrillListsPage() throws Exception
    {
        String first = post("/cgi-lawson/ida", "_TYPE=1&_KEY=%40pt&_MAX=2", "jsmith:secret");
        assertTrue(first, first.contains("C:1:0=LP02\n") && first.contains("MORE=1\n"));
        String next = first.replaceFirst("(?s).*dmeNextPageRef=([^\n]*)\n.*", "$1");
        assertTrue(post("/cgi-lawson/ida", next, "jsmith:secret").contains("C:0:0=LASER1\n"));
        String orders = post("/cgi-lawson/ida", "_TYPE=1&_KEY=2&_PDL=DEMO&_VAL=1002", "jsmith:secret");
        assertTrue(orders, orders.contains("HDR:0=Order\n") && orders.contains("RECS=1\n"));
        assertEquals("C:0:0=256\nC:0:1=N\nSTART=0\nRECS=1\n", post("/cgi-lawson/dme",
            "PROD=logan&FILE=webuser&INDEX=wurset1&FIELD=Web-User;ALLOWJOBQUEUE&KEY=256&NOHEADER", "jsmith:secret"));
    }

    @Test
    public void batchJobsAreCheckedBeforeTheyQueue() throws Exception
    {
        String job = "-q&PAY&/rpt/pay.prt&LP01&none&1&Y&/tmp";
        assertTrue(post("/cgi-lawson/jedrun", job, "jsmith:secret").matches("Job [0-9]+ PAY submitted.*\n"));
        assertEquals("Error: 256 may not submit jobs\n", post("/cgi-lawson/jedrun", job, "256:password"));
        assertEquals("Error: Printer LPX does not exist\n",
                     post("/cgi-lawson/jedrun", job.replace("LP01", "LPX"), "jsmith:secret"));
        assertEquals("Error: Customer does not exist\n",
                     post("/cgi-lawson/jedrun", "-r&I&DEMO&PR01&'CUST-ID=4711'", "jsmith:secret"));
    }

    @Test
    public void savedPreferencesAreListedAndServed() throws Exception
    {
        assertEquals("Preferences saved to /lawson/jed/prefs/jsmith/Red.prefs\n",
                     post("/cgi-lawson/prefsave?/lawson/jed/prefs/jsmith/Red.prefs", "jed.prefname=Red&jed.bgcolor=ff0000",
                          "jsmith:secret"));
        assertEquals("Mine.prefs\nRed.prefs\n",
                     post("/cgi-lawson/secdirlist", "dir=%2Flawson%2Fjed%2Fprefs%2Fjsmith%2F", "jsmith:secret"));
        try (InputStream in = new URL(base + "/lawson/jed/prefs/jsmith/Red.prefs?out=text").openStream()) {
            assertEquals("jed.prefname=Red\njed.bgcolor=ff0000\n", new String(in.readAllBytes(), "ISO-8859-1"));
        }
        assertEquals("jed.jpg\njed_logo.gif\ntile.gif\n",
                     post("/cgi-lawson/secdirlist", "dir=%2Flawson%2Fjed%2F&pat=.gif&pat=.jpg", "jsmith:secret"));
    }
}
