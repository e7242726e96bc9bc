/*
 * Static access point to the SampleApplicationLike singleton. The null-checked accessors return
 * null, or the given default, before the instance exists. isForeground, both broadcast methods and
 * lifecycle registration dereference it directly and throw NullPointerException in that case.
 * addRequest goes to BaseApplication instead of this singleton.
 */
package com.landelin.hippo.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.network.http.HippoRequest;

import java.io.File;

public class BaseGlobalInstance {

    public static SampleApplicationLike getSampleLikeInstance(){
        return SampleApplicationLike.getInstance();
    }

    @Nullable
    public static File getDiskCacheDir() {
        SampleApplicationLike app = getSampleLikeInstance();
        return app != null ? app.getDiskCacheDir() : null;
    }

    public static Context getApplicationContext() {
        SampleApplicationLike app = getSampleLikeInstance();
        return app != null ? app.getApplicationContext() : null;
    }

    @Nullable
    public static String getString(@StringRes int resId) {
        Context context = getApplicationContext();
        return context != null ? context.getString(resId) : null;
    }

    @Nullable
    public static String getString(@StringRes int resId, String defaultValue) {
        Context context = getApplicationContext();
        // The default is used only when there is no context; an unknown resId still makes
        // getString throw Resources.NotFoundException.
        return context != null ? context.getString(resId) : defaultValue;
    }

    public static SampleApplicationLike getInstance() {
        return getSampleLikeInstance();
    }

    public static boolean isForeground() {
        return getInstance().isForeground();
    }

    public static void sendBroadcast(Intent intent) {
        // Throws NullPointerException when no application instance exists, because
        // getApplicationContext then returns null.
        getApplicationContext().sendBroadcast(intent);
    }

    public static void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        getApplicationContext().sendOrderedBroadcast(intent, receiverPermission);
    }

    public static void registerLifecycleCallback(LifecycleCallback callback) {
        getInstance().registerLifecycleCallback(callback);
    }

    public static void unregisterLifecycleCallback(LifecycleCallback callback) {
        getInstance().unregisterLifecycleCallback(callback);
    }

    /**
     * Queues the request on the application's HippoRequestQueue.
     */
    public static <T> void addRequest(HippoRequest<T> request) {
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
