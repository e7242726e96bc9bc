package com.garronor.privatedoctor.application;

import com.landelin.hippo.LifeCircleInterceptor;
import com.landelin.hippo.utils.log.Logger;

/** Logs the app's moves between foreground and background, with the memory state on leaving. */
class LifeCycleInterceptor implements LifeCircleInterceptor {

    private final XRApplication mApplication;

    LifeCycleInterceptor(XRApplication application) {
        mApplication = application;
    }

    @Override
    public void enterBackground() {
        Logger.d(XRApplication.TAG, "Enter background.");
        mApplication.logMemoryInfo();
    }

    @Override
    public void enterForeground() {
        Logger.d(XRApplication.TAG, "Enter foreground.");
    }
}
