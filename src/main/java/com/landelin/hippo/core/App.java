/*
 * Static holder for the Application passed to init; getApplicationContext throws
 * NullPointerException if it is called before init.
 */
package com.landelin.hippo.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public class App {
    @SuppressLint("StaticFieldLeak")
    @NonNull
    private static Application APP;

    private App() {
    }

    public static void init(Application application) {
        APP = application;
    }

    public static Context getApplicationContext() {
        return APP.getApplicationContext();
    }
}
