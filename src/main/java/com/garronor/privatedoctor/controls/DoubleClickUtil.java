/*
 * Routes every touch on one view through a GestureDetector whose gesture and double-tap callbacks
 * all point back at this object. Each callback here returns false or does nothing, so a subclass
 * overrides only the gestures it cares about, such as onDoubleTap. Because onTouch never consumes
 * events, the view's normal click handling still runs alongside the detector.
 */
package com.garronor.privatedoctor.controls;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class DoubleClickUtil implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    private View                mView;
    private GestureDetector mGestureDetector;

    public DoubleClickUtil(View view) {
        mView = view;
        // Since onTouch returns false, the view's own onTouchEvent decides whether the rest of a
        // gesture arrives; a clickable view accepts ACTION_DOWN, so the later MOVE and UP events,
        // which double-tap detection needs, keep reaching onTouch.
        view.setClickable(true);
        view.setOnTouchListener(this);
        this.mGestureDetector = new GestureDetector(mView.getContext(), this);
        // The detector needs this second registration to report double taps and confirmed single
        // taps.
        this.mGestureDetector.setOnDoubleTapListener(this);
    }

    public boolean onTouch(View view, MotionEvent event) {
        // The detector's return value is ignored; what the subclass callbacks return does not
        // affect event consumption.
        mGestureDetector.onTouchEvent(event);
        // 如果不返回false，不会响应onClick事件
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
