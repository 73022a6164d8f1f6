package lawson.IdaBeans;

import java.io.Serializable;

/**
 * The result of an IDA call.
 */
public class IdaReturn implements Serializable
{
}
