package com.tencent.wns.ipc.data;

import java.util.HashMap;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class ReportLogArgs {

    private long startTime;

    private long endTime;

    private HashMap extra;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtra(HashMap extra) {
        this.extra = extra;
    }
}
