/*
 * Passes a touch that no child consumed to an optional outside-touch listener before normal
 * FrameLayout handling. If the listener returns true, the event is consumed and FrameLayout never
 * sees it. The listener gets only a flag, which is always false from this class, and no event
 * details. It is consulted on each event that reaches onTouchEvent, not once per tap.
 */
package com.landelin.yifeng.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class YFDrugChestLayout extends FrameLayout {

    private OnOutsideTouchListener mOnOutsideTouchListener;

    public YFDrugChestLayout(Context context) {
        super(context);
    }

    public YFDrugChestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFDrugChestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YFDrugChestLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: when the listener claims the event, super.onTouchEvent is skipped.
        return isOutsideTouch(false) || super.onTouchEvent(event);
    }

    private boolean isOutsideTouch(boolean assertTouch) {
        // Without a listener this is false, leaving FrameLayout's default handling.
        return mOnOutsideTouchListener != null && mOnOutsideTouchListener.onOutsideTouch(assertTouch);
    }

    public void setOnOutsideTouchListener(OnOutsideTouchListener onOutsideTouchListener) {
        mOnOutsideTouchListener = onOutsideTouchListener;
    }

    public interface OnOutsideTouchListener {
        public boolean onOutsideTouch(boolean assertTouch);
    }
}
