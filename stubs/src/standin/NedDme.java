/*
 * Stand-in server part: the DME query program (/cgi-lawson/dme) that NED's UserInfo and DmeClient call.
 * It answers from the tables in stubs/data/ned/dme/<prod>/<file>.dme, a page of rows at a time.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NedDme
{
    /**
     * Answers a DME query: PROD, FILE, FIELD (columns, ';' between them; all when absent), INDEX and KEY
     * (values, '=' between them, matched against the index's columns), START (the first row, from 0), MAX
     * (rows a page), NOHEADER. The answer: HDR:, C:row:col= lines, START=, RECS=, and MORE=1 with
     * dmeNextPageRef= when more rows follow, dmePrevPageRef= when rows precede.
     */
    static String query(Map<String, String> p, String body) throws IOException
    {
        String prod = p.get("PROD"), file = p.get("FILE");
        File table = new File(NedStandIn.dataDir, "dme/" + String.valueOf(prod).toLowerCase() + "/"
                              + String.valueOf(file).toLowerCase() + ".dme");
        if (prod == null || file == null || !table.isFile())
            return "ERR=File " + file + " not found in " + prod + "\n";
        List<String> names = null, columns = null;
        List<String[]> rows = new ArrayList<>();
        String[] index = null;
        for (String line : Files.readAllLines(table.toPath())) {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            if (line.startsWith("index ")) {
                String[] w = line.split(" +");
                if (w[1].equalsIgnoreCase(p.containsKey("INDEX") ? p.get("INDEX") : w[1]) && index == null)
                    index = w[2].split(";");
            } else if (columns == null) {
                names = Arrays.asList(line.split("\\|"));
                columns = Arrays.asList(line.toUpperCase().split("\\|"));
            } else
                rows.add(line.split("\\|", -1));
        }
        if (p.containsKey("INDEX") && index == null)
            return "ERR=Index " + p.get("INDEX") + " not found in " + file + "\n";
        String[] fields = p.containsKey("FIELD") ? p.get("FIELD").split(";") : columns.toArray(new String[0]);
        int[] cols = new int[fields.length];
        for (int i = 0; i < fields.length; i++)
            if ((cols[i] = columns.indexOf(fields[i].toUpperCase())) < 0)
                return "ERR=Field " + fields[i] + " not found in " + file + "\n";
        List<String[]> found = new ArrayList<>();
        String[] key = p.containsKey("KEY") && !p.get("KEY").isEmpty() ? p.get("KEY").split("=") : new String[0];
        for (String[] row : rows) {
            boolean match = true;
            for (int k = 0; k < key.length && index != null && k < index.length; k++)
                match &= row[columns.indexOf(index[k].toUpperCase())].equalsIgnoreCase(key[k]);
            if (match)
                found.add(row);
        }
        int start = p.containsKey("START") ? Integer.parseInt(p.get("START")) : 0;
        int max = p.containsKey("MAX") ? Integer.parseInt(p.get("MAX")) : 100;
        StringBuilder out = new StringBuilder();
        if (!p.containsKey("NOHEADER"))
            for (int c = 0; c < fields.length; c++)
                out.append("HDR:").append(c).append('=').append(names.get(cols[c])).append('\n');
        int n = 0;
        for (int r = start; r < found.size() && n < max; r++, n++)
            for (int c = 0; c < cols.length; c++)
                out.append("C:").append(n).append(':').append(c).append('=').append(found.get(r)[cols[c]]).append('\n');
        out.append("START=").append(start).append('\n').append("RECS=").append(n).append('\n');
        String rest = body.replaceAll("&?START=[0-9]*", "");
        if (start + n < found.size())
            out.append("MORE=1\ndmeNextPageRef=").append(rest).append("&START=").append(start + n).append('\n');
        if (start > 0)
            out.append("dmePrevPageRef=").append(rest).append("&START=").append(Math.max(0, start - max)).append('\n');
        return out.toString();
    }
}
