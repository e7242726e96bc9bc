/*
 * Counts activities through the framework lifecycle callbacks it registers for itself: created
 * minus destroyed gives the live count, started minus stopped gives the visible count. The
 * callback hears of the foreground when the visible count rises from 0 to 1, and of the background
 * when it falls to 0. A stop caused by a configuration change sets a flag that silences both that
 * stop and the next start. For a single activity that rotates, the stop takes the count from 1 to
 * 0 with no background event, and the restart takes it from 0 to 1 with no foreground event.
 */
package com.landelin.hippo.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 监控App的生命周期。根据Activity生命周期的回调，逐个累计一些数据。<br/> 最终整个应用处于前台还是后台的状态。
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private Callback mCallback;// 生命周期变化引起的应用程序前后台状态的变化
    private int mActivityLiveCount = 0;// 记录存活的Activity的数量
    private int mActivityVisibleCount = 0;// 处于visible(用户可见)状态的Activity数量
    private boolean mIgnoreActivityVisibleCountChange;// 是否忽略本次可见状态数量的变化

    /**
     * Registration happens here, so activities created before this helper exists are never
     * counted.
     */
    public ActivityLifecycleHelper(@NonNull Application application, @Nullable Callback callback) {
        mCallback = callback;// 记录外界传进来的回调
        // 通过application参数监听对应Activity的生命周期变化
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Activity被创建的时候数据可以被增加了。
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityLiveCount++;
    }

    /**
     * 应用程序启动的时候开始继续进行计算啊
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // 先处理，再清除标记
        updateActivityVisibleCount(true, mIgnoreActivityVisibleCountChange);
        // Clearing the flag here limits the suppression to the one start that follows a
        // configuration-change stop.
        mIgnoreActivityVisibleCountChange = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Activity被停止了，其实可见数量应该可以减少了。
     * 如果这次停止我们忽略计算，那么我们就把标记置位，下一次活动走了onStart之后，就不在起作用了。
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // The flag is recomputed on every stop, so a normal stop resets any stale value before it
        // is used.
        mIgnoreActivityVisibleCountChange = isActivityConfigChanging(activity);
        updateActivityVisibleCount(false, mIgnoreActivityVisibleCountChange);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Activity 被销毁了，计算存活数量，应该减少了。
     * 这道理和onCreate就是针对。
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityLiveCount--;
    }

    /**
     * Activity is changing configurations
     *
     * @param activity activity
     * @return true being changing
     */
    private boolean isActivityConfigChanging(Activity activity) {
        // True while the activity is being destroyed so it can be recreated with a new
        // configuration.
        return activity.isChangingConfigurations();
    }

    private void updateActivityVisibleCount(boolean increase, boolean ignore) {
        if (increase) {
            int activityVisibleCountBeforeThis = mActivityVisibleCount;
            mActivityVisibleCount++;
            // 由于是第一个当前可见的Activity显示了出来，如果允许，就让它开始。
            if (activityVisibleCountBeforeThis == 0 && !ignore) {
                if (mCallback != null) {
                    mCallback.onEnterForeground();
                }
            }
        } else {
            // The count is decremented whether or not the change is ignored, which keeps starts
            // and stops balanced.
            mActivityVisibleCount--;
            // 已经没有Activity能显示在前面了。
            if (mActivityVisibleCount == 0 && !ignore) {
                if (mCallback != null) {
                    mCallback.onEnterBackground();
                }
            }
        }
    }

    public int getActivityLiveCount() {
        return mActivityLiveCount;
    }

    /**
     * 前后台状态回调类
     */
    public interface Callback {
        void onEnterForeground();

        void onEnterBackground();
    }

}
