package com.garronor.privatedoctor.startup.task;

import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.push.PushConfig;
import com.garronor.privatedoctor.push.XRPush;

/**
 * The start work that follows JPush's set up: joins the vendor push channel (Huawei, Xiaomi or
 * OPPO) that the push settings choose. The screens show or hide it later (XRPush.visible).
 */
public class AppStartupTask {

    private final XRApplication mApplication;

    public AppStartupTask(XRApplication application) {
        mApplication = application;
    }

    public void start() {
        PushConfig config = new PushConfig(mApplication);
        XRPush.init(mApplication, config);
        XRPush.setPlatform(config.getPushPlatform());
    }
}
