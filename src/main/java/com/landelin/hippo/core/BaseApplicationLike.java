/*
 * Tinker application delegate that installs MultiDex and Tinker when the base context attaches.
 * onCreate then sets up ProcessUtil and calls the hook for the current process. In the main
 * process it builds an ActivityLifecycleHelper with itself as the callback, keeps an isForeground
 * flag and relays each transition to the registered LifecycleCallbacks. It also offers
 * storage-directory helpers that prefer external storage and fall back to internal storage when
 * the external directory is null.
 */
package com.landelin.hippo.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.multidex.MultiDex;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.landelin.hippo.utils.ProcessUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class BaseApplicationLike extends DefaultApplicationLike implements ActivityLifecycleHelper.Callback {
    public static final String TAG = "BaseApplicationLike";
    private boolean isForeground;
    private List<LifecycleCallback> mLifecycleCallbacks = new LinkedList<>();
    protected ActivityLifecycleHelper mActivityLifecycleHelper;

    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化ProcessUtil，保证所有进程都可以使用ProcessUtil
        ProcessUtil.init(getApplicationContext());
        // The helper exists only in the main process, so elsewhere isForeground stays false and
        // registered callbacks never fire; it is created before onMainProcessCreate, so subclasses
        // can rely on it there.
        if (ProcessUtil.isMainProcess(getApplicationContext())) {
            //在主进程,初始化生命周期监听
            mActivityLifecycleHelper = new ActivityLifecycleHelper(getApplication(), this);
            //调用主进程的OnCreate
            onMainProcessCreate();
        }
        // This check is separate from the main-process one and matches the process named by the
        // package name plus ":remote".
        if (ProcessUtil.isProcess(getPackageName() + ":remote")) {
            //在第二个进程
            //调用remote进程的oncreate
            onRemoteProcessCreate();
        }

    }

    /**
     * 主进程初始化完毕
     */
    @CallSuper
    protected void onMainProcessCreate() {

    }

    /**
     * remote进程初始化完毕
     */
    protected void onRemoteProcessCreate() {

    }

    /**
     * 是否是主进程
     */
    public boolean isMainProcess() {
        return ProcessUtil.isMainProcess(getApplicationContext());
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs before onCreate, so both installs are in place before any process hook executes.
        MultiDex.install(base);
        // 这个用于开启Tinker热更包集成
        Beta.installTinker(this);
    }

    public Context getApplicationContext() {
        return getApplication().getApplicationContext();
    }

    public String getPackageName() {
        return getApplication().getPackageName();
    }

    /**
     * 获取内部存储缓存目录
     */
    public File getCacheDir() {
        return getApplication().getCacheDir();
    }
    public File getDiskCacheDir() {
        File result = getExternalCacheDir();
        // External cache is tried first; when it is null because external storage is unavailable,
        // internal cache is used.
        return result != null ? result : getCacheDir();
    }

    /**
     * 视频缩略图缓存
     */
    public File getVideoThumbCacheDir() {
        // Built under getDiskDir, so it lands in internal files when the external files directory
        // is null.
        File file = new File(getDiskDir(), "video_thumbs");
        if (!file.exists()) {
            file.mkdirs();// 没有就创建
        }
        return file;
    }

    /**
     * 文件存储目录
     */
    public File getDiskDir() {
        // 部分手机上，这里可能取不到外存目录
        File result = getApplication().getExternalFilesDir(null);
        if (result == null) {
            result = getApplication().getFilesDir();
        }
        return result;
    }

    public File getExternalCacheDir() {
        return getApplication().getExternalCacheDir();
    }

    public boolean isForeground() {
        return isForeground;
    }

    @Override
    public void onEnterForeground() {
        isForeground = true;
        // Listeners run in registration order; registering or unregistering from inside a callback
        // would throw ConcurrentModificationException on this LinkedList.
        for (LifecycleCallback callback : mLifecycleCallbacks) {
            callback.onEnterForeground();
        }
    }

    @Override
    public void onEnterBackground() {
        isForeground = false;
        for (LifecycleCallback callback : mLifecycleCallbacks) {
            callback.onEnterBackground();
        }
    }

    public void registerLifecycleCallback(LifecycleCallback callback) {
        // Duplicates are allowed, so a callback added twice fires twice and each unregister
        // removes only one occurrence.
        mLifecycleCallbacks.add(callback);
    }

    public void unregisterLifecycleCallback(LifecycleCallback callback) {
        mLifecycleCallbacks.remove(callback);
    }
}
