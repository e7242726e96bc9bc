package com.tencent.wns.ipc.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class TransferArgs {

    private String uid;
    private String command;
    private int timeout;
    private byte[] busiBuff;
    private byte[] extraBuff;
    private int enPoint;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setBusiBuff(byte[] busiBuff) {
        this.busiBuff = busiBuff;
    }

    public void setExtraBuff(byte[] extraBuff) {
        this.extraBuff = extraBuff;
    }

    public void setEnPoint(int enPoint) {
        this.enPoint = enPoint;
    }
}
