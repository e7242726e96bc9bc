package com.tencent.wns.data;

/**
 * Stand-in for the Tencent WNS SDK (not served): plain, so that the code runs without the WNS service.
 */
public class FlagHolder {

    private static final FlagHolder INSTANCE = new FlagHolder();

    private volatile boolean flag;

    public static FlagHolder getInstance() {
        return INSTANCE;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
