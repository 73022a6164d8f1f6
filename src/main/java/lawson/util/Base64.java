package lawson.util;

/**
 * Base64 (RFC 2045) for the HTTP Basic authorization strings.
 */
public class Base64
{
    public static String encode(String s)
    {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes());
    }

    public static byte[] decode(String s)
    {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
