package com.tencent.wns.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class A2Ticket {

    private byte[] a2Key;

    public byte[] getA2Key() {
        return a2Key;
    }
}
