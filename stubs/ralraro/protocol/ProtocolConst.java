package ralraro.protocol;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public class ProtocolConst {

    /** "wns\0", the magic that starts a packet (see BufferUtil). */
    public static final byte[] MAGIC = {119, 110, 115, 0};
}
