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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NedDme
{
    /**
     * Answers a DME query: PROD, FILE, FIELD (columns, ';' between them; all when absent), INDEX and KEY
     * (values, '=' between them, matched against the index's columns), START (the first row, from 0), MAX
     * (rows a page), NOHEADER. The answer is a page of the rows found (see page).
     */
    static String query(Map<String, String> p, String body, String startName) throws IOException
    {
        String prod = p.get("PROD"), file = p.get("FILE");
        List<String[]> rows = table(prod, file);
        if (rows == null)
            return "ERR=File " + file + " not found in " + prod + "\n";
        List<String> names = Arrays.asList(rows.remove(0)), columns = new ArrayList<>();
        for (String name : names)
            columns.add(name.toUpperCase());
        String[] index = null;
        for (int i = rows.size() - 1; i >= 0; i--)
            if (rows.get(i).length == 1 && rows.get(i)[0].startsWith("index ")) {
                String[] w = rows.remove(i)[0].split(" +");
                if (w[1].equalsIgnoreCase(p.containsKey("INDEX") ? p.get("INDEX") : w[1]))
                    index = w[2].split(";");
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
        List<String> headers = new ArrayList<>();
        List<String[]> page = new ArrayList<>();
        for (int c = 0; c < cols.length; c++)
            headers.add(names.get(cols[c]));
        for (String[] row : found) {
            String[] values = new String[cols.length];
            for (int c = 0; c < cols.length; c++)
                values[c] = row[cols[c]];
            page.add(values);
        }
        return page(headers, page, p, body, startName);
    }

    /**
     * The lines of the table stubs/data/ned/dme/<prod>/<file>.dme (names in lower case): the column names first,
     * then the index lines (each whole) and the rows, their values split at '|'; null when there is no such table.
     */
    static List<String[]> table(String prod, String file) throws IOException
    {
        File table = new File(NedStandIn.dataDir, "dme/" + String.valueOf(prod).toLowerCase() + "/"
                              + String.valueOf(file).toLowerCase() + ".dme");
        if (prod == null || file == null || !table.isFile())
            return null;
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(table.toPath()))
            if (!line.trim().isEmpty() && !line.startsWith("#"))
                rows.add(line.startsWith("index ") ? new String[] {line} : line.split("\\|", -1));
        return rows;
    }

    /**
     * Answers a page of rows: HDR: lines (unless NOHEADER), C:row:col= lines, START=, RECS=, and MORE=1 with
     * dmeNextPageRef= when more rows follow, dmePrevPageRef= when rows precede. The page starts at the row
     * that the parameter startName gives (from 0) and holds MAX rows (_MAX for drill lists).
     */
    static String page(List<String> headers, List<String[]> rows, Map<String, String> p, String body, String startName)
    {
        String max = p.containsKey("MAX") ? p.get("MAX") : p.get("_MAX");
        int start = p.containsKey(startName) ? Integer.parseInt(p.get(startName)) : 0;
        int size = max == null ? 100 : Integer.parseInt(max);
        StringBuilder out = new StringBuilder();
        if (!p.containsKey("NOHEADER"))
            for (int c = 0; c < headers.size(); c++)
                out.append("HDR:").append(c).append('=').append(headers.get(c)).append('\n');
        int n = 0;
        for (int r = start; r < rows.size() && n < size; r++, n++)
            for (int c = 0; c < rows.get(r).length; c++)
                out.append("C:").append(n).append(':').append(c).append('=').append(rows.get(r)[c]).append('\n');
        out.append("START=").append(start).append('\n').append("RECS=").append(n).append('\n');
        StringBuilder rest = new StringBuilder();
        for (String part : body.split("&"))
            if (!part.startsWith(startName + "="))
                rest.append(rest.length() == 0 ? "" : "&").append(part);
        if (start + n < rows.size())
            out.append("MORE=1\ndmeNextPageRef=").append(rest).append('&').append(startName).append('=')
               .append(start + n).append('\n');
        if (start > 0)
            out.append("dmePrevPageRef=").append(rest).append('&').append(startName).append('=')
               .append(Math.max(0, start - size)).append('\n');
        return out.toString();
    }

    /**
     * Answers a drill list (/cgi-lawson/ida): _KEY @pt or @dg lists the table ida/pt.dme or ida/dg.dme (printers,
     * distribution groups); a key number lists the records of the product line's (_PDL) form whose last key has
     * that number: the key and a description, only those whose leading keys match _VAL ('=' between values).
     */
    static String drill(Map<String, String> p, String body) throws IOException
    {
        String key = String.valueOf(p.get("_KEY"));
        if (key.startsWith("@")) {
            Map<String, String> q = new LinkedHashMap<>(p);
            q.put("PROD", "ida");
            q.put("FILE", key.substring(1));
            return query(q, body, "_START");
        }
        NedStandIn.Form form = NedStandIn.master(p.get("_PDL"), key);
        if (form == null)
            return "ERR=No list for key " + key + "\n";
        List<NedStandIn.Field> keys = NedStandIn.keys(form);
        NedStandIn.Field last = keys.get(keys.size() - 1), desc = null;
        for (NedStandIn.Field f : form.fields)
            if (desc == null && !f.key && f.detail == null && NedStandIn.data(f) && !f.type.equals("hidden"))
                desc = f;
        String[] values = p.containsKey("_VAL") && !p.get("_VAL").isEmpty() ? p.get("_VAL").split("=") : new String[0];
        List<String[]> rows = new ArrayList<>();
        synchronized (form.records) {
            for (Map<String, String> rec : form.records.values()) {
                boolean match = true;
                for (int i = 0; i < values.length && i < keys.size() - 1; i++)
                    match &= values[i].trim().equalsIgnoreCase(rec.getOrDefault(keys.get(i).name, ""));
                if (match)
                    rows.add(new String[] {rec.get(last.name), desc == null ? "" : rec.getOrDefault(desc.name, "")});
            }
        }
        return page(Arrays.asList(NedStandIn.title(last), desc == null ? "" : NedStandIn.title(desc)), rows, p, body, "_START");
    }
}
