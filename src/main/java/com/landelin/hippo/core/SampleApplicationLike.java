/*
 * Concrete application delegate that stores itself in a static field when constructed. Its
 * onCreate initializes Global, then runs the base setup, then installs the crash handler.
 */
package com.landelin.hippo.core;

import android.app.Application;
import android.content.Intent;

import com.tencent.base.Global;
import com.landelin.hippo.controls.ABCrashHandler;

/**
 * Description: 原则《如果一个dex中，有任何非Application的类，那么，这个类的父类列表中，不允许有Application。
 */
public class SampleApplicationLike extends BaseApplicationLike {
    public static final String TAG = "SampleApplicationLike";

    // 抽象后单例使用子类进行静态方法屏蔽类型
    private static SampleApplicationLike INSTANCE;

    @SuppressWarnings("unused")
    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        INSTANCE = this;
    }

    @Override
    public void onCreate() {
        // Global is set up before super.onCreate, so it is ready when onMainProcessCreate or
        // onRemoteProcessCreate runs.
        Global.init(getApplication());

        super.onCreate();

        initCrashHandler();
    }

    protected void initCrashHandler() {
        ABCrashHandler.init(getApplicationContext());
    }

    /**
     * Returns null until the constructor has run.
     */
    public static SampleApplicationLike getInstance() {
        return INSTANCE;
    }
}
