/*
 * Scales the first child of the scroll content while the finger drags down with the content
 * already at the top, and animates the scale back to 1 when the touch ends. The drag origin is
 * taken on the first move at the top, not on touch down, and is reset on up or cancel.
 */
package com.garronor.privatedoctor.activities.profile.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view whose top view grows while the content is pulled down at the top, and springs
 * back on release.
 */
public class PullToZoomScrollView extends ScrollView {

    /**
     * -1 marks that no drag origin has been taken yet.
     */
    private float mDownY = -1;

    public PullToZoomScrollView(Context context) {
        super(context);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getZoomView() {
        View content = getChildAt(0);
        return content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View zoomView = getZoomView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0 && zoomView != null && zoomView.getHeight() > 0) {
                    if (mDownY < 0) {
                        mDownY = ev.getY();
                    }
                    // Half the finger travel counts: with a zoom view 200 px tall, a 200 px drag
                    // gives pulled 100 and scale 1.5, growing downward from the view's top edge.
                    float pulled = (ev.getY() - mDownY) / 2;
                    if (pulled > 0) {
                        float scale = 1 + pulled / zoomView.getHeight();
                        zoomView.setPivotY(0);
                        zoomView.setScaleX(scale);
                        zoomView.setScaleY(scale);
                        // Returning here skips super, so the scroll view does not also scroll for
                        // this move.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (zoomView != null && zoomView.getScaleY() != 1) {
                    zoomView.animate().scaleX(1).scaleY(1).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
