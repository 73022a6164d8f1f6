/*
 * Stand-in server part: jedrun (/cgi-lawson/jedrun), which runs a form transaction on a record (-r) and
 * submits batch jobs to a job queue that it keeps in memory (-q).
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NedJobs
{
    /** The jobs submitted: number, user, job name, print segments. */
    static final List<String[]> queue = new ArrayList<>();

    /**
     * -r&<fc>&<pl>&<form>&'<record>': runs the function code on the record (<field>[:<line>]=<value> pairs,
     * ';' between them) like the form's data program; the first line is its message, then the record's values.
     * -q&<job name>&<file>&<printer|none>&<group|none>&<copies>&<Y|N>&<path>[&<file>&...]: queues a print job
     * of the user, who must have the job queue right; answers "Job <n> submitted ..." or "Error: ...".
     */
    static String jedrun(String body, String user) throws IOException
    {
        if (body.startsWith("-r&")) {
            String[] a = body.split("&", 5);
            NedStandIn.Form form = a.length < 5 ? null : NedStandIn.form(a[2], a[3]);
            if (form == null)
                return "Error: Form not defined: " + (a.length < 4 ? body : a[2] + " " + a[3]) + "\n";
            String record = a[4].startsWith("'") && a[4].endsWith("'") && a[4].length() > 1
                ? a[4].substring(1, a[4].length() - 1) : a[4];
            Map<String, String> p;
            try {
                p = NedStandIn.byId(form, record.split(";"));
            } catch (IOException e) {
                return "Error: " + e.getMessage() + "\n";
            }
            for (NedStandIn.Field f : form.fields)
                if (f.type.equals("fc") && f.detail == null)
                    p.put(f.id, a[1]);
            String answer;
            synchronized (form.records) {
                answer = NedStandIn.transaction(form, p);
            }
            StringBuilder message = new StringBuilder(), values = new StringBuilder();
            for (String line : answer.split("\n")) {
                int q = line.indexOf('"');
                if (line.startsWith("v ")) {
                    String id = line.substring(2, line.indexOf(','));
                    NedStandIn.Field f = form.field(id.replaceFirst(":.*", ""));
                    values.append(f.name).append(id.substring(f.id.length())).append('=')
                          .append(line, q + 1, line.length() - 1).append('\n');
                } else if (line.startsWith("MESG ")) {
                    boolean error = !line.substring(5).replaceFirst("^[^,]*,", "").startsWith("0,");
                    message.append(error ? "Error: " : "").append(line, q + 1, line.length() - 1);
                } else if (line.startsWith("crtio "))
                    message.append("Transfer to ").append(line.split(",")[1]).append(": ").append(line, q + 1, line.length() - 1);
            }
            return message + "\n" + values;
        }
        if (!body.startsWith("-q&"))
            return "Error: -r or -q expected\n";
        String[] a = body.substring(3).split("&", -1);
        if (a.length < 7 || (a.length - 1) % 6 != 0)
            return "Error: a job name and six values a report file expected\n";
        if (!allowed("logan", "webuser", 0, user, 2, "Y"))
            return "Error: " + user + " may not submit jobs\n";
        for (int i = 1; i < a.length; i += 6) {
            if (!a[i + 1].equals("none") && !allowed("ida", "pt", 0, a[i + 1], -1, null))
                return "Error: Printer " + a[i + 1] + " does not exist\n";
            if (!a[i + 2].equals("none") && !allowed("ida", "dg", 0, a[i + 2], -1, null))
                return "Error: Distribution group " + a[i + 2] + " does not exist\n";
            if (!a[i + 3].matches("[1-9][0-9]*"))
                return "Error: Copies of " + a[i] + " must be a number from 1\n";
        }
        synchronized (queue) {
            queue.add(new String[] {String.valueOf(queue.size() + 1), user, a[0], body.substring(3)});
            return "Job " + queue.size() + " " + a[0] + " submitted, " + (a.length - 1) / 6 + " report file(s)\n";
        }
    }

    /** Whether a row of the DME table has the key in column keyCol (and, when col >= 0, the value in col). */
    static boolean allowed(String prod, String file, int keyCol, String key, int col, String value) throws IOException
    {
        List<String[]> rows = NedDme.table(prod, file);
        for (int i = 1; rows != null && i < rows.size(); i++)
            if (rows.get(i)[keyCol].equalsIgnoreCase(key) && (col < 0 || rows.get(i)[col].equalsIgnoreCase(value)))
                return true;
        return false;
    }
}
