/*
 * Clears the application's memory cache on onLowMemory() and on trim levels at or above
 * TRIM_MEMORY_RUNNING_LOW. Configuration changes are ignored.
 */
package com.garronor.privatedoctor.application;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/** Frees the image memory cache when the system runs low on memory. */
class MemoryTrimCallbacks implements ComponentCallbacks2 {

    private final XRApplication mApplication;

    MemoryTrimCallbacks(XRApplication application) {
        mApplication = application;
    }

    @Override
    public void onTrimMemory(int level) {
        // This covers every level from 10 upward, including UI_HIDDEN (20) and the background
        // levels. Only RUNNING_MODERATE (5) is skipped.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            mApplication.clearMemoryCache();
        }
    }

    @Override
    public void onLowMemory() {
        mApplication.clearMemoryCache();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
