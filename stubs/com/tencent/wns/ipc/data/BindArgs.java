package com.tencent.wns.ipc.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class BindArgs {

    private boolean bind;

    private String uid;

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
