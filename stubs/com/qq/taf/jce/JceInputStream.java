package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the Tencent JCE/WUP codec of the WNS SDK (not served): a plain tagged binary codec of its own.
 * Reads the fields JceOutputStream wrote, in order; a field that is not next gives the default,
 * or an error when it is required.
 */
public class JceInputStream {

    private final ByteBuffer buffer;

    private String encoding = "UTF-8";

    public JceInputStream(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    private boolean at(int tag, boolean required) {
        if (buffer.hasRemaining() && buffer.get(buffer.position()) == (byte) tag) {
            buffer.get();
            return true;
        }
        if (required) {
            throw new IllegalArgumentException("require field not exist, tag=" + tag);
        }
        return false;
    }

    public long read(long def, int tag, boolean required) {
        return at(tag, required) ? buffer.getLong() : def;
    }

    public int read(int def, int tag, boolean required) {
        return at(tag, required) ? (int) buffer.getLong() : def;
    }

    public byte[] read(byte[] def, int tag, boolean required) {
        if (!at(tag, required)) {
            return def;
        }
        byte[] value = new byte[buffer.getInt()];
        buffer.get(value);
        return value;
    }

    public String readString(int tag, boolean required) {
        byte[] value = read((byte[]) null, tag, required);
        try {
            return value == null ? null : new String(value, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
