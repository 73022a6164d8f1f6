/*
 * Stand-in server part: the CGI programs that NED (lawson.jed) calls. Form definitions are computed
 * from the form specs in stubs/data/ned/<product line>/<form>.form, form data from the records that
 * it keeps in memory (seeded from <form>.records). The layout of both is described in the README.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NedStandIn
{
    /** The one-char field type codes of the definition's field lines, by the spec's type names. */
    static final Map<String, String> TYPES = new HashMap<>();
    /** The one-char attribute codes of the definition's field lines, by the spec's attribute names. */
    static final Map<String, String> ATTRS = new HashMap<>();
    /** The edit codes of the definition, by the spec's edit names. */
    static final Map<String, String> EDITS = new HashMap<>();
    static {
        String[] types = {"fc", "1", "hidden", "2", "key", "3", "push", "4", "sp", "5", "text", "6", "out", "7",
                          "toolbar", "8", "select", "9", "tablabel", "g"};
        String[] attrs = {"keynbr", "k", "superkey", "s", "dec", "d", "max", "m", "required", "q", "value", "v",
                          "token", "T", "align", "A", "parent", "P", "xlate", "x", "flags", "y", "define", "z",
                          "button", "o", "occurs", "O", "header", "H", "noimport", "i", "valfld", "n", "key", "j",
                          "default", "V"};
        for (int i = 0; i < types.length; i += 2)
            TYPES.put(types[i], types[i + 1]);
        for (int i = 0; i < attrs.length; i += 2)
            ATTRS.put(attrs[i], attrs[i + 1]);
        EDITS.put("upper", "b");
        EDITS.put("numeric", "c");
        EDITS.put("signed", "d");
        EDITS.put("date", "e");
    }

    static File dataDir;
    /** Parsed form specs by PL:FORM. */
    static final Map<String, Form> forms = new HashMap<>();

    public static void register(HttpServer server, File data) throws Exception
    {
        dataDir = data;
        server.createContext("/cgi-lawson/formdef", ex -> answer(ex, "defn"));
        server.createContext("/cgi-lawson/ags", ex -> answer(ex, "ags"));
        server.createContext("/cgi-lawson/objpropxls", ex -> answer(ex, "help"));
        server.createContext("/cgi-lawson/dme", ex -> answer(ex, "dme"));
    }

    /** Checks the login, then hands the request to its program; a bad request is answered 400. */
    static void answer(HttpExchange ex, String program) throws IOException
    {
        String user = StandInServer.user(ex);
        if (user == null) {
            StandInServer.unauthorized(ex);
            return;
        }
        String text;
        try {
            String body = StandInServer.body(ex);
            Map<String, String> p = new LinkedHashMap<>();
            if (!program.equals("help"))
                StandInServer.parse(body, p);
            if (program.equals("ags") && p.containsKey("_EOT"))
                text = transaction(p);
            else if (program.equals("defn") || program.equals("ags"))
                text = definition(p.get("_PDL"), p.get("_TKN"), user);
            else if (program.equals("help"))
                text = help(body.split("&"));
            else
                text = NedDme.query(p, body);
        } catch (Exception e) {
            StandInServer.send(ex, 400, "text/plain", "Error: " + e.getMessage() + "\n");
            return;
        }
        StandInServer.send(ex, 200, "text/plain", text);
    }

    // ---- form specs ----

    static class Field
    {
        String id, type, name, label, desc;
        Detail detail;
        /** The choice items: value, label. */
        List<String[]> items = new ArrayList<>();
        boolean key, required;
    }

    static class Detail
    {
        String id;
        int row, col, lines = 1, rowspan = 1;
        List<Field> fields = new ArrayList<>();
    }

    static class Form
    {
        String pl, id, title, desc, record = "Record";
        Map<String, String> options = new LinkedHashMap<>();
        /** The definition lines, computed from the spec. */
        List<String> lines = new ArrayList<>();
        List<Field> fields = new ArrayList<>();
        List<Detail> details = new ArrayList<>();
        /** The transfers that the server asks for, by function code: action, token, passFC, dspFC, field, message. */
        Map<String, String[]> transfers = new HashMap<>();
        /** The stored records, by their key. */
        TreeMap<List<String>, Map<String, String>> records = new TreeMap<>(NedStandIn::compareKeys);

        Field field(String idOrName)
        {
            for (Field f : fields)
                if (f.id.equalsIgnoreCase(idOrName) || f.name.equalsIgnoreCase(idOrName))
                    return f;
            return null;
        }

        String fcs(String name)
        {
            String v = options.get(name);
            return v == null ? "" : v;
        }
    }

    /** The words of a spec line: blanks separate them, double quotes hold blanks in one word. */
    static List<String> words(String line)
    {
        List<String> out = new ArrayList<>();
        StringBuilder w = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"')
                quoted = !quoted;
            else if (!quoted && (c == ' ' || c == '\t')) {
                if (w != null)
                    out.add(w.toString());
                w = null;
                continue;
            }
            if (w == null)
                w = new StringBuilder();
            if (c != '"')
                w.append(c);
        }
        if (w != null)
            out.add(w.toString());
        return out;
    }

    /** The name=value attributes from word n on; a word without '=' is a flag with the value "". */
    static Map<String, String> attrs(List<String> words, int n)
    {
        Map<String, String> a = new LinkedHashMap<>();
        for (int i = n; i < words.size(); i++) {
            String w = words.get(i);
            int eq = w.indexOf('=');
            a.put(eq < 0 ? w : w.substring(0, eq), eq < 0 ? "" : w.substring(eq + 1));
        }
        return a;
    }

    /** Quotes a definition token that holds a comma. */
    static String q(String s)
    {
        return s.indexOf(',') >= 0 ? "\"" + s + "\"" : s;
    }

    /** The form PL:FORM, parsed from its spec on first use; null when there is no spec. */
    static synchronized Form form(String pl, String token) throws IOException
    {
        if (pl == null || token == null)
            return null;
        String key = (pl + ":" + token).toUpperCase();
        Form form = forms.get(key);
        if (form != null)
            return form;
        File dir = new File(dataDir, pl.toUpperCase());
        File spec = new File(dir, token.toUpperCase() + ".form");
        if (!spec.isFile())
            return null;
        form = parse(pl.toUpperCase(), Files.readAllLines(spec.toPath()));
        File seed = new File(dir, token.toUpperCase() + ".records");
        if (seed.isFile())
            for (String line : Files.readAllLines(seed.toPath())) {
                if (line.trim().isEmpty() || line.startsWith("#"))
                    continue;
                Map<String, String> rec = new LinkedHashMap<>();
                for (String pair : line.split("\\|")) {
                    int eq = pair.indexOf('='), colon = pair.indexOf(':');
                    String name = pair.substring(0, colon > 0 && colon < eq ? colon : eq).trim();
                    Field f = form.field(name);
                    if (f == null)
                        throw new IOException(seed + ": no field " + name);
                    rec.put(f.id + pair.substring(name.length(), eq).trim(), pair.substring(eq + 1));
                }
                form.records.put(keyOf(form, rec), rec);
            }
        forms.put(key, form);
        return form;
    }

    /** Computes the definition lines and the form's model from its spec. */
    static Form parse(String pl, List<String> spec) throws IOException
    {
        Form form = new Form();
        form.pl = pl;
        Detail detail = null;
        int menus = 0;
        for (String line : spec) {
            List<String> w = words(line);
            if (w.isEmpty() || w.get(0).startsWith("#"))
                continue;
            String what = w.get(0);
            Map<String, String> a;
            StringBuilder b = new StringBuilder();
            switch (what) {
                case "form":
                    form.id = w.get(1).toUpperCase();
                    form.title = w.get(2);
                    a = attrs(w, 3);
                    if (a.containsKey("record"))
                        form.record = a.remove("record");
                    form.desc = a.remove("desc");
                    form.options = a;
                    b.append("2 ").append(form.id).append(',').append(q(form.title));
                    for (Map.Entry<String, String> e : a.entrySet())
                        b.append(',').append(e.getKey()).append(e.getValue().isEmpty() ? "" : "=" + e.getValue());
                    break;
                case "field":
                    b.append(field(form, detail, w));
                    break;
                case "item":
                    form.field(w.get(1)).items.add(new String[] {w.get(2), w.get(3)});
                    b.append("a ").append(w.get(1)).append(',').append(q(w.get(3))).append(',').append(q(w.get(2)));
                    break;
                case "label":
                    a = attrs(w, 2);
                    b.append("6 ").append(q(w.get(1))).append(',').append(a.get("row")).append(',').append(a.get("col"));
                    String parent = a.containsKey("parent") ? a.get("parent") : form.id;
                    if (a.containsKey("help"))
                        b.append(',').append(parent).append(',').append(a.containsKey("right") ? "r" : "")
                         .append(",p=").append(q(a.get("help")));
                    else if (a.containsKey("right") || a.containsKey("parent"))
                        b.append(',').append(parent).append(a.containsKey("right") ? ",r" : "");
                    break;
                case "rect":
                case "folder":
                case "menu":
                case "detail":
                    if (what.equals("rect"))
                        b.append("5 ");
                    else if (what.equals("folder"))
                        b.append("3 ").append(w.get(1)).append(',');
                    else if (what.equals("menu")) {
                        a = attrs(w, 3);
                        b.append("9 token=").append(w.get(1)).append(",prod=")
                         .append(a.containsKey("prod") ? a.get("prod") : pl).append(",title=").append(q(w.get(2)))
                         .append(",seqnum=").append(++menus);
                        break;
                    } else {
                        detail = new Detail();
                        detail.id = w.get(1);
                        a = attrs(w, 2);
                        detail.row = Integer.parseInt(a.get("row"));
                        detail.col = Integer.parseInt(a.get("col"));
                        if (a.containsKey("lines"))
                            detail.lines = Integer.parseInt(a.get("lines"));
                        if (a.containsKey("rowspan"))
                            detail.rowspan = Integer.parseInt(a.get("rowspan"));
                        form.details.add(detail);
                        b.append("b ").append(detail.id).append(',');
                    }
                    String sep = "";
                    for (Map.Entry<String, String> e : attrs(w, what.equals("rect") ? 1 : 2).entrySet()) {
                        b.append(sep).append(e.getKey()).append('=').append(e.getValue().isEmpty() ? "1" : q(e.getValue()));
                        sep = ",";
                    }
                    break;
                case "end":
                    detail = null;
                    b.append("c");
                    break;
                case "tab":
                    a = attrs(w, 3);
                    b.append("4 ").append(w.get(1)).append(',').append(q(w.get(2))).append(",parent=").append(a.get("folder"));
                    if (a.containsKey("field"))
                        b.append(",fld=").append(a.get("field"));
                    break;
                case "local":
                    b.append("f ").append(w.get(1)).append(',').append(w.get(2)).append(',').append(q(w.get(3)))
                     .append(',').append(w.size() > 4 ? w.get(4) : "");
                    break;
                case "userfield":
                    a = attrs(w, 2);
                    b.append("8 ").append(w.get(1)).append(",1,").append(a.remove("size"));
                    for (Map.Entry<String, String> e : a.entrySet())
                        b.append(',').append(e.getKey()).append('=').append(q(e.getValue()));
                    break;
                case "transfer":
                    a = attrs(w, 3);
                    form.transfers.put(w.get(1), new String[] {
                        a.containsKey("action") ? a.get("action") : "returnkns", w.get(2),
                        a.containsKey("passfc") ? a.get("passfc") : "I", a.containsKey("dspfc") ? a.get("dspfc") : "I",
                        a.containsKey("field") ? a.get("field") : "", a.containsKey("message") ? a.get("message") : ""});
                    continue;
                default:
                    throw new IOException("unknown spec line: " + line);
            }
            form.lines.add(b.toString());
        }
        return form;
    }

    /** The field line (and, in a detail area, its location lines) of a spec's field line. */
    static String field(Form form, Detail detail, List<String> w) throws IOException
    {
        Field f = new Field();
        f.id = w.get(1);
        f.type = w.get(2);
        f.name = w.get(3);
        f.detail = detail;
        Map<String, String> a = attrs(w, 4);
        if (!TYPES.containsKey(f.type))
            throw new IOException("unknown field type " + f.type);
        StringBuilder b = new StringBuilder("1 ").append(f.id).append(',').append(TYPES.get(f.type)).append(',')
            .append(a.remove("size")).append(",N=").append(f.name);
        String row = a.remove("row"), col = a.remove("col");
        if (detail != null) {
            int r = detail.row + (row == null ? 0 : Integer.parseInt(row));
            b.append(",Y=").append(r).append(",X=").append(col).append(",D=").append(detail.id);
            detail.fields.add(f);
        } else if (row != null)
            b.append(",Y=").append(row).append(",X=").append(col);
        if (f.type.equals("fc"))
            b.append(",f=1");
        f.label = a.remove("label");
        f.desc = a.remove("desc");
        for (Map.Entry<String, String> e : a.entrySet()) {
            String name = e.getKey(), value = e.getValue();
            if (name.equals("edit"))
                b.append(",e=").append(EDITS.get(value));
            else if (name.equals("fc"))
                b.append(",F='").append(value).append("'");
            else if (ATTRS.containsKey(name))
                b.append(',').append(ATTRS.get(name)).append('=').append(value.isEmpty() ? "1" : q(value));
            else
                throw new IOException("unknown field attribute " + name);
        }
        f.key = a.containsKey("key") && detail == null;
        f.required = a.containsKey("required");
        form.fields.add(f);
        if (detail != null)
            for (int i = 0; i < detail.lines; i++)
                b.append("\n7 ").append(f.id).append(':').append(i).append(',')
                 .append(detail.row + (row == null ? 0 : Integer.parseInt(row)) + i * detail.rowspan).append(',').append(col);
        return b.toString();
    }

    /** The definition of a form: its lines, with the user's name after the form line. */
    static String definition(String pl, String token, String user) throws IOException
    {
        Form form = form(pl, token);
        if (form == null)
            return "e 0,0,Form not defined: " + pl + " " + token + ")\n";
        StringBuilder b = new StringBuilder(form.lines.get(0)).append("\nd ").append(user).append('\n');
        for (String line : form.lines.subList(1, form.lines.size()))
            b.append(line).append('\n');
        return b.toString();
    }

    // ---- form data ----

    /** Orders keys part by part: numbers by their value, other parts as text. */
    static int compareKeys(List<String> a, List<String> b)
    {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
            String x = a.get(i), y = b.get(i);
            int c;
            try {
                c = new BigDecimal(x).compareTo(new BigDecimal(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0)
                return c;
        }
        return a.size() - b.size();
    }

    static List<Field> keys(Form form)
    {
        List<Field> keys = new ArrayList<>();
        for (Field f : form.fields)
            if (f.key)
                keys.add(f);
        return keys;
    }

    static List<String> keyOf(Form form, Map<String, String> values)
    {
        List<String> key = new ArrayList<>();
        for (Field f : keys(form)) {
            String v = values.get(f.id);
            key.add(v == null ? "" : v.trim());
        }
        return key;
    }

    /** A field whose values the records hold: not a function code, push button or toolbar. */
    static boolean data(Field f)
    {
        return !f.type.equals("fc") && !f.type.equals("push") && !f.type.equals("toolbar");
    }

    static String title(Field f)
    {
        return f.label != null ? f.label : f.name;
    }

    /** Runs the function code of a data request on the form's records and answers v, MESG and crtio lines. */
    static String transaction(Map<String, String> p) throws IOException
    {
        Form form = form(p.get("_PDL"), p.get("_TKN"));
        if (form == null)
            return "MESG ,1,\"Form not defined: " + p.get("_PDL") + " " + p.get("_TKN") + "\"\n";
        synchronized (form) {
            return transaction(form, p);
        }
    }

    static String transaction(Form form, Map<String, String> p)
    {
        Field fcField = null;
        for (Field f : form.fields)
            if (f.type.equals("fc") && f.detail == null)
                fcField = f;
        String fc = fcField == null ? null : p.get(fcField.id);
        fc = fc == null ? "" : fc.trim();
        List<Field> keys = keys(form);
        Field last = keys.get(keys.size() - 1);
        List<String> key = keyOf(form, p);
        Map<String, String> rec = form.records.get(key);
        StringBuilder out = new StringBuilder();
        if (fc.isEmpty())
            return mesg(fcField.id, 100, "Function code is required");
        int nextAt = form.fcs("nextfcs").indexOf(fc);
        if (nextAt >= 0) {
            // next: the record after the sent key (blank parts sort first); previous: the one before it,
            // or the last record when no key was sent
            Map.Entry<List<String>, Map<String, String>> e = nextAt == 0 ? form.records.higherEntry(key)
                : String.join("", key).isEmpty() ? form.records.lastEntry() : form.records.lowerEntry(key);
            if (e == null)
                return mesg(last.id, 110, "No more records");
            return values(form, e.getValue(), out).append(mesg("", 0, "Inquiry complete")).toString();
        }
        boolean add = form.fcs("addfcs").contains(fc), change = form.fcs("chgfcs").contains(fc);
        boolean delete = form.fcs("delfcs").contains(fc), inquire = form.fcs("inqfcs").contains(fc);
        String[] transfer = form.transfers.get(fc);
        if (!add && !change && !delete && !inquire && transfer == null)
            return mesg(fcField.id, 101, "Function code " + fc + " is not valid");
        for (Field f : keys)
            if (p.get(f.id) == null || p.get(f.id).trim().isEmpty())
                return mesg(f.id, 102, title(f) + " is required");
        if (add && rec != null)
            return mesg(last.id, 108, form.record + " already exists");
        if (!add && rec == null)
            return mesg(last.id, 107, form.record + " does not exist");
        if (transfer != null)
            return "crtio " + String.join(",", Arrays.copyOf(transfer, 5)) + ",\"" + transfer[5] + "\"\n";
        if (inquire)
            return values(form, rec, out).append(mesg("", 0, "Inquiry complete")).toString();
        if (delete) {
            form.records.remove(key);
            Map<String, String> keep = new HashMap<>();
            for (Field f : keys)
                keep.put(f.id, rec.get(f.id));
            return values(form, keep, out).append(mesg("", 0, "Delete complete")).toString();
        }
        for (Field f : form.fields)
            if (f.required && f.detail == null && (p.get(f.id) == null || p.get(f.id).trim().isEmpty()))
                return mesg(f.id, 109, title(f) + " is required");
        rec = add ? new LinkedHashMap<>() : new LinkedHashMap<>(rec);
        for (Field f : form.fields)
            if (data(f) && f.detail == null && p.containsKey(f.id))
                put(rec, f.id, p.get(f.id));
        for (Detail d : form.details) {
            Field lineFc = null;
            for (Field f : d.fields)
                if (f.type.equals("fc"))
                    lineFc = f;
            for (int i = 0; i < d.lines; i++) {
                String lfc = lineFc == null ? null : p.get(lineFc.id + ":" + i);
                if (lfc == null || lfc.trim().isEmpty())
                    continue;
                lfc = lfc.trim();
                boolean set = form.fcs("laddfcs").contains(lfc) || form.fcs("lchgfcs").contains(lfc);
                if (!set && !lfc.equals("D"))
                    return mesg(lineFc.id + ":" + i, 103, "Line function code " + lfc + " is not valid");
                for (Field f : d.fields)
                    if (data(f))
                        put(rec, f.id + ":" + i, set ? p.get(f.id + ":" + i) : null);
            }
        }
        form.records.put(key, rec);
        return values(form, rec, out).append(mesg("", 0, add ? "Add complete" : "Change complete")).toString();
    }

    static void put(Map<String, String> rec, String id, String value)
    {
        if (value == null || value.trim().isEmpty())
            rec.remove(id);
        else
            rec.put(id, value.replace('"', '\''));
    }

    /** The v lines of every field of a record; line function codes are cleared. */
    static StringBuilder values(Form form, Map<String, String> rec, StringBuilder out)
    {
        for (Field f : form.fields) {
            if (f.detail == null && data(f))
                out.append("v ").append(f.id).append(",\"").append(rec.getOrDefault(f.id, "")).append("\"\n");
            else if (f.detail != null)
                for (int i = 0; i < f.detail.lines; i++)
                    out.append("v ").append(f.id).append(':').append(i).append(",\"")
                       .append(data(f) ? rec.getOrDefault(f.id + ":" + i, "") : "").append("\"\n");
        }
        return out;
    }

    static String mesg(String field, int code, String message)
    {
        return "MESG " + field + "," + code + ",\"" + message + "\"\n";
    }

    // ---- form help ----

    /** The help text of a form (pl&token) or of one of its fields (pl&token&field), from the spec. */
    static String help(String[] args) throws IOException
    {
        Form form = args.length < 2 ? null : form(args[0], args[1]);
        if (form == null)
            return "No help: form not defined\n";
        StringBuilder b = new StringBuilder();
        Field f = args.length > 2 ? form.field(args[2]) : null;
        if (f == null) {
            b.append(form.id).append(' ').append(form.title).append('\n');
            if (form.desc != null)
                b.append(form.desc).append('\n');
            for (Field k : keys(form))
                b.append("Key: ").append(title(k)).append('\n');
            return b.toString();
        }
        b.append(title(f)).append(" (").append(f.name).append(", ").append(f.type)
         .append(f.required ? ", required" : "").append(")\n");
        if (f.desc != null)
            b.append(f.desc).append('\n');
        for (String[] item : f.items)
            b.append(item[0]).append(" = ").append(item[1]).append('\n');
        return b.toString();
    }
}
