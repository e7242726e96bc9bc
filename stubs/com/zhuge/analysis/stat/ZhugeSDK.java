package com.zhuge.analysis.stat;

import android.content.Context;

/**
 * Stand-in for the Zhuge analytics SDK (not served): an analytics service is not rebuilt; nothing
 * is collected, so there is nothing to flush.
 */
public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void flush(Context context) {
        // nothing is queued
    }
}
