package com.tencent.wns.ipc.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class ResetArgs {

    private boolean force;

    public void setForce(boolean force) {
        this.force = force;
    }
}
