/*
 * Declares the single callback a viewer receives after a step upload, carrying a success flag and
 * a response message.
 */
package com.garronor.privatedoctor.activities.common;

import android.support.annotation.NonNull;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 分步Upload之后的callback
 */
public interface StepBridgeViewer extends Viewer {

    @NonNull
    void onUploaded(boolean isSuccess, String responseMsg);
}
