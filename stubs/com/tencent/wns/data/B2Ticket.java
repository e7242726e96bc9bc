package com.tencent.wns.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class B2Ticket {

    private byte[] b2;

    private byte[] b2Key;

    /** The ticket itself, as the server names it in its packets. */
    public byte[] getB2() {
        return b2;
    }

    public byte[] getB2Key() {
        return b2Key;
    }

}
