package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the Tencent JCE/WUP codec of the WNS SDK (not served): a plain tagged binary codec of its own.
 * Each field is its tag byte, then its value: int and long as 8 bytes, bytes and text as a
 * 4-byte length and the bytes.
 */
public class JceOutputStream {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private final DataOutputStream out = new DataOutputStream(bytes);

    private String encoding = "UTF-8";

    private OnIllegalArgumentException handler;

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setExceptionHandler(OnIllegalArgumentException handler) {
        this.handler = handler;
    }

    public void write(long value, int tag) {
        try {
            out.writeByte(tag);
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(byte[] value, int tag) {
        if (value == null) {
            return;
        }
        try {
            out.writeByte(tag);
            out.writeInt(value.length);
            out.write(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(String value, int tag) {
        if (value == null) {
            return;
        }
        try {
            write(value.getBytes(encoding), tag);
        } catch (UnsupportedEncodingException e) {
            IllegalArgumentException error = new IllegalArgumentException(e);
            if (handler == null) {
                throw error;
            }
            handler.onException(error, ByteBuffer.wrap(bytes.toByteArray()), bytes.size(), bytes.size());
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
