/*
 * Collects appended byte ranges in one array that grows on demand. Readers must pair buffer() with
 * length(), because bytes past the length are left over from earlier use.
 */
package com.landelin.wrapper.util;

/**
 * A growable byte buffer that collects the slices of one message.
 */
public class XRByteArrayBuffer {

    private byte[] mBuffer;

    private int mLength;

    public XRByteArrayBuffer(int capacity) {
        mBuffer = new byte[capacity];
    }

    public void append(byte[] b, int off, int len) {
        if (mLength + len > mBuffer.length) {
            // Growth is to twice the capacity, or to exactly the needed size if that is larger.
            // Capacity 4 holding 3 bytes plus 10 new bytes gives max(8, 13) = 13. Capacity 0
            // always takes the needed size.
            byte[] grown = new byte[Math.max(mBuffer.length << 1, mLength + len)];
            System.arraycopy(mBuffer, 0, grown, 0, mLength);
            mBuffer = grown;
        }
        System.arraycopy(b, off, mBuffer, mLength, len);
        mLength += len;
    }

    public byte[] buffer() {
        return mBuffer;
    }

    public int length() {
        return mLength;
    }

    public void clear() {
        mLength = 0;
    }
}
