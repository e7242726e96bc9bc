/*
 * A dialog that shows one message and closes itself after a delay. show clears the detached flag,
 * shows the dialog and posts a dismiss on the message view after mDuration milliseconds. The
 * posted task dismisses only while the flag is clear, and onDetachedFromWindow sets the flag once
 * the window is gone.
 */
package com.landelin.zy.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.landelin.zy.R;

/**
 * 提示控件
 */
public class ZYTipsView extends Dialog {
    private TextView mMessageView;
    private int mDuration = DURATION_SHORT;
    private boolean isDetached = false;

    /**
     * Delays in milliseconds, passed straight to postDelayed; makeTips accepts any other value as
     * well.
     */
    public static final int DURATION_SHORT = 1000;
    public static final int DURATION_LONG = 2000;

    public ZYTipsView(Context context) {
        super(context, R.style.zy_LoadingDialog);
        setContentView(R.layout.zy_layout_tips);
        mMessageView = (TextView) findViewById(R.id.zy_tv_tips);
    }

    public static ZYTipsView makeTips(Context context, CharSequence message, int mDuration) {
        ZYTipsView tipsView = new ZYTipsView(context);
        tipsView.setText(message);
        tipsView.setDuration(mDuration);
        return tipsView;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setText(CharSequence text) {
        mMessageView.setText(text);
    }

    public void setText(@StringRes int resId) {
        setText(getContext().getString(resId));
    }

    @Override
    public void show() {
        isDetached = false;
        super.show();
        // The delay is read at this point, so setDuration must be called before show to take
        // effect.
        mMessageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached())
                    dismiss();
            }
        }, mDuration);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset in show(), so a tip shown again after detaching still auto-dismisses.
        isDetached = true;
    }

    public boolean isDetached() {
        return isDetached;
    }
}
