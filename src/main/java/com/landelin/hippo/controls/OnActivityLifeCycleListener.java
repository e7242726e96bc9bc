package com.landelin.hippo.controls;

import android.os.Bundle;

/**
 * A view or helper that follows the life cycle of its activity (see ABActivityCommon).
 */
public interface OnActivityLifeCycleListener {
    void onActivityCreateCallback(Bundle savedInstanceState);

    void onActivityResumeCallback();

    void onActivityPauseCallback();

    void onActivityDestroyCallback();
}
