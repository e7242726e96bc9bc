package ralraro.codec;

import android.util.Base64;

import java.io.ByteArrayInputStream;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Big-endian numbers, stream reads, Base64 text and IPv4 text.
 */
public class CodecUtil {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String ipToString(byte[] ip) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ip != null && i < ip.length; i++) {
            sb.append(i == 0 ? "" : ".").append(ip[i] & 0xFF);
        }
        return sb.toString();
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    public static byte[] readBytes(ByteArrayInputStream stream, int count) {
        byte[] bytes = new byte[count];
        readBytes(stream, bytes, 0, count);
        return bytes;
    }

    /** Reads up to count bytes; at the end of the stream the rest stays zero. */
    public static void readBytes(ByteArrayInputStream stream, byte[] bytes, int offset, int count) {
        while (count > 0) {
            int n = stream.read(bytes, offset, count);
            if (n <= 0) {
                return;
            }
            offset += n;
            count -= n;
        }
    }

    public static long bytesToLong(byte[] b) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    public static int bytesToInt(byte[] b) {
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    public static short bytesToShort(byte[] b) {
        return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
    }
}
