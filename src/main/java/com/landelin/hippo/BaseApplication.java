/*
 * Application base that sets up whichever process it starts in: the main process gets activity
 * lifecycle tracking, an interceptor list and the initialMainProc hook, and the ":remote" process
 * gets initialRemoteProc. In the main process, counting started activities detects moves to the
 * foreground and background and notifies registered LifeCircleInterceptor listeners. A stop caused
 * by a configuration change, and the start that follows it, fire no event. The class also lazily
 * builds one HTTP request queue over an HttpNetwork executor, picks a disk cache directory that
 * prefers external storage, and exposes itself through a static instance set in onCreate.
 */
package com.landelin.hippo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.service.network.http.HippoRequest;
import com.landelin.hippo.service.network.http.HippoRequestQueue;
import com.landelin.hippo.service.network.http.HttpNetwork;
import com.landelin.hippo.ui.util.AppVerUtils;
import com.landelin.hippo.utils.ProcessUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Base hippo sdk application.
 */
public class BaseApplication extends ABApplication {

    public static final String LOG_FOLDER_NAME = "log";
    private static final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Null until onCreate runs.
     */
    private static BaseApplication instance;
    private boolean mIsForeground;
    private int mActivityVisibleCount;
    protected HippoRequestQueue httpRequestQueue;
    private HttpNetwork networkExecutor;
    /**
     * Created only in the main process, so adding or removing interceptors is meant for that
     * process.
     */
    private List<LifeCircleInterceptor> lifeCircleInterceptorList;
    /**
     * Set when a stopping activity is changing configuration and read by the next start, so the
     * recreated activity's start fires no foreground event either; each start clears it.
     */
    boolean mIgnoreActivityVisibleCountChange;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (ProcessUtil.isMainProc(this)) {
            Log.d(TAG, "Initial main process");
            registerLifecycle();
            lifeCircleInterceptorList = new LinkedList<LifeCircleInterceptor>();
            initialMainProc();
        }

        // Checked independently of the main-process test, matching a process named after the
        // package with a ":remote" suffix.
        if (ProcessUtil.isProc(this, getPackageName() + ":remote")) {
            Log.d(TAG, "Initial remote process");
            initialRemoteProc();
        }
    }

    protected void initialMainProc() {
    }

    protected void initialRemoteProc() {
    }

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    /**
     * Built on first use only, so setHttpNetworkExecutor has an effect only if called before the
     * first request; after that the executor is not read again.
     */
    protected HippoRequestQueue getHttpRequestQueue() {
        if (httpRequestQueue == null) {
            if (networkExecutor == null) {
                networkExecutor = new HttpNetwork();
            }
            httpRequestQueue = HippoRequestQueue.newHippoRequestQueue(networkExecutor);
        }
        return httpRequestQueue;
    }

    public void setHttpNetworkExecutor(HttpNetwork executor) {
        networkExecutor = executor;
    }

    public <T> void addToRequestQueue(HippoRequest<T> req) {
        getHttpRequestQueue().add(req);
    }

    private void registerLifecycle() {
        // Below Ice Cream Sandwich no callbacks are registered, so the visible count stays zero
        // and isForeground stays false.
        if (AppVerUtils.hasIceCreamSandwich()) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    updateActivityVisibleCount(true, mIgnoreActivityVisibleCountChange);
                    mIgnoreActivityVisibleCountChange = false;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Computed before the decrement so that a rotation's stop-then-start pair is
                    // ignored as a whole.
                    mIgnoreActivityVisibleCountChange = isActivityConfigChanging(activity);
                    updateActivityVisibleCount(false, mIgnoreActivityVisibleCountChange);
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * Example: one activity visible (count 1) is rotated; its stop drops the count to 0 but is
     * ignored, and the new start raises it to 1, also ignored. Switching from activity A to B
     * starts B (1 to 2) before A stops (2 to 1), so no event fires.
     */
    final void updateActivityVisibleCount(boolean started, boolean ignoreControl) {
        if (started) {
            int count = mActivityVisibleCount;
            mActivityVisibleCount++; // increase the visible count
            if (count == 0 && !ignoreControl) { // became visible
                dispatchApplicationEnterForeground();
            }
        } else {
            mActivityVisibleCount--; // decrease the visible count
            if (mActivityVisibleCount == 0 && !ignoreControl) { // became invisible
                dispatchApplicationEnterBackground();
            }
        }
    }

    private void dispatchApplicationEnterForeground() {
        Log.d(TAG, "dispatchApplicationEnterForeground");
        // Only these two dispatch methods change mIsForeground.
        mIsForeground = true;
        for (LifeCircleInterceptor lifeCircleInterceptor : lifeCircleInterceptorList) {
            lifeCircleInterceptor.enterForeground();
        }
    }

    private void dispatchApplicationEnterBackground() {
        Log.d(TAG, "dispatchApplicationEnterBackground");
        mIsForeground = false;
        for (LifeCircleInterceptor lifeCircleInterceptor : lifeCircleInterceptorList) {
            lifeCircleInterceptor.enterBackground();
        }
    }

    public File newDiskCacheFile(String name) {
        return new File(getDiskCacheDir(), name);
    }

    public File getDiskCacheDir() {
        String cachePath;
        // External cache is used when storage is mounted or not removable, falling back to the
        // internal cache dir if no external path is available.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !isExternalStorageRemovable()) {
            File externalCacheDir = getExternalCacheDir(this);
            if (externalCacheDir != null) {
                cachePath = getExternalCacheDir(this).getPath();
            } else {
                cachePath = getCacheDir().getPath();
            }
        } else {
            cachePath = getCacheDir().getPath();
        }
        return new File(cachePath);
    }

    public boolean isExternalStorageRemovable() {
        if (AppVerUtils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        // Before Gingerbread the storage is treated as removable.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public File getExternalCacheDir(Context context) {
        if (AppVerUtils.hasFroyo()) {
            return context.getExternalCacheDir();
        }

        // Before Froyo the app's external cache path has to be built by hand
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        // Yields the external storage root followed by /Android/data/<package>/cache/.
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    public void addLifeCircleInterceptor(LifeCircleInterceptor interceptor) {
        lifeCircleInterceptorList.add(interceptor);
    }

    public void removeLifeCircleInterceptor(LifeCircleInterceptor interceptor) {
        lifeCircleInterceptorList.remove(interceptor);
    }

    public boolean isForeground() {
        return mIsForeground;
    }

    final boolean isActivityConfigChanging(Activity activity) {
        // isChangingConfigurations exists from API 11; older versions treat any nonzero
        // changing-configurations mask as a configuration change.
        if (Build.VERSION.SDK_INT >= 11) {
            return activity.isChangingConfigurations();
        } else {
            return activity.getChangingConfigurations() != 0;
        }
    }
}
