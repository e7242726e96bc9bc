/*
 * FrameLayout that intercepts every touch event while its recording flag is set, so its children
 * receive none. While the flag is clear, events pass through to children normally.
 */
package com.garronor.privatedoctor.activities.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class VideoContentLayout extends FrameLayout {

    private boolean isRecording = false;

    public VideoContentLayout(@NonNull Context context) {
        super(context);
    }

    public VideoContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because this is checked on each event, setting the flag mid-gesture takes the remaining
        // events away from the child that had them.
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }
}
