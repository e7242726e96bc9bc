/*
 * Sets the given view GONE when run, so besides being hidden it no longer takes up layout space.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;
import android.view.View;

/**
 * DelayedHider 的后半步：让已隐去的视图不再占位
 */
class DelayedViewRunnable implements Runnable {

    private final View view;

    DelayedViewRunnable(Context context, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
