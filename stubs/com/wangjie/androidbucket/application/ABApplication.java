/*
 * Stand-in for com.wangjie.androidbucket.application.ABApplication of the AndroidBucket library
 * (not served by any registry): a small working replacement with the members this app calls.
 */
package com.wangjie.androidbucket.application;

import android.app.Application;

/**
 * Application that keeps its instance and runs the set-up hooks, in every process, in this
 * order: preferences, thread pool, crash handler, HTTP settings.
 */
public class ABApplication extends Application {
    private static ABApplication instance;

    public static ABApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initPrefs();
        initThreadPool();
        initCrashHandler();
        initHttpConfig();
    }

    protected void initPrefs() {
    }

    protected void initThreadPool() {
    }

    protected void initCrashHandler() {
    }

    protected void initHttpConfig() {
    }
}
