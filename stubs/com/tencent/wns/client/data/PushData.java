package com.tencent.wns.client.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class PushData {

    private byte[] data;

    private String msgTag;

    public static PushData create() {
        return new PushData();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }
}
