package com.qq.taf.jce;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Tencent JCE/WUP codec of the WNS SDK (not served): a plain tagged binary codec of its own.
 */
public interface OnIllegalArgumentException {

    void onException(IllegalArgumentException e, ByteBuffer buffer, int oldLength, int newLength);
}
