/*
 * A custom LinearLayout that inflates a layout with a text label and a progress label held in a
 * ViewSwitcher, plus a cancel control. Callers put it either in a text state, optionally showing a
 * formatted file size, or in a percentage progress state, and both states also make the view
 * visible. Clicks on the label and on the cancel control go to an optional
 * OnOriginalOperateListener. The done methods show a text, then post this view as a Runnable so
 * that run() hides it after the delay, but only while mIsDetached says it is attached.
 */
package com.garronor.privatedoctor.customview.photopreview;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garronor.privatedoctor.R;

public class OriginalImageOperateView extends LinearLayout implements View.OnClickListener, Runnable {
    private static final String ORIGINAL_TEXT = "查看原图";
    private static final String ORIGINAL_DONE = "已完成";
    /**
     * The single %s is filled with the size string that Formatter.formatFileSize builds for the
     * current locale.
     */
    private static final String ORIGINAL_FORMAT = "查看原图(%s)";
    /**
     * These are child indexes inside original_switcher, so the layout must order its children as
     * text first and progress second.
     */
    private static final int DISPLAY_TEXT = 0;
    private static final int DISPLAY_PROGRESS = 1;

    private TextView mOriginalText;
    private TextView mOriginalProgress;
    private ViewSwitcher mOriginalSwitcher;
    private OnOriginalOperateListener mOnOriginalOperateListener;

    /**
     * Starts as true so that a hide posted before the first attach does nothing; the attach and
     * detach callbacks keep it current.
     */
    private boolean mIsDetached = true;

    public OriginalImageOperateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    public OriginalImageOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginalImageOperateView(Context context) {
        this(context, null);
    }


    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        // The layout is inflated into this view, so it must come before the findViewById lookups,
        // which would otherwise return null.
        inflate(context, R.layout.layout_original_image_operate, this);

        mOriginalText = (TextView) findViewById(R.id.original_text);
        mOriginalProgress = (TextView) findViewById(R.id.original_progress);
        mOriginalSwitcher = (ViewSwitcher) findViewById(R.id.original_switcher);
        mOriginalText.setOnClickListener(this);
        findViewById(R.id.original_cancel).setOnClickListener(this);
    }



    public void showOriginalText(String text) {
        display(DISPLAY_TEXT);
        mOriginalText.setText(text);
    }

    public void showProgress(int progress) {
        display(DISPLAY_PROGRESS);
        // Out-of-range values are pinned, so 150 shows "100%" and -5 shows "0%"; the doubled
        // percent sign prints a literal percent after the number.
        mOriginalProgress.setText(String.format("%d%%", clamp(progress, 0, 100)));
    }

    /**
     * The caller's text must contain a format specifier for the size string; when size is zero or
     * negative the text is ignored and the fixed default label is shown.
     */
    public void showOriginalText(String text, long size) {
        if (size <= 0) {
            showOriginalText(OriginalImageOperateView.ORIGINAL_TEXT);
        }
        else {
            showOriginalText(String.format(text, Formatter.formatFileSize(getContext(), size)));
        }
    }

    public void showOriginalText(long size) {
        if (size <= 0) {
            showOriginalText(OriginalImageOperateView.ORIGINAL_TEXT);
        }
        else {
            // A positive size is put inside the brackets of ORIGINAL_FORMAT, while zero or below
            // falls back to the plain label.
            String text =
                String.format(OriginalImageOperateView.ORIGINAL_FORMAT, Formatter.formatFileSize(getContext(), size));
            showOriginalText(text);
        }
    }

    public void showOriginalDone(long delay) {
        showOriginalText(ORIGINAL_DONE);
        // The view posts itself, so run() hides it after the delay; each call queues another hide,
        // and nothing here removes the earlier ones.
        postDelayed(this, delay);
    }

    public void showOriginalDone(String text, long delay) {
        showOriginalText(text);
        postDelayed(this, delay);
    }

    public void hide() {
        invisible();
    }

    public void display(int id) {
        // id is expected to be DISPLAY_TEXT or DISPLAY_PROGRESS, and the switcher is touched only
        // when the child changes; either way the view ends up visible.
        if (mOriginalSwitcher.getDisplayedChild() != id) {
            mOriginalSwitcher.setDisplayedChild(id);
        }
        visible();
    }

    public void visible() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void invisible() {
        if (getVisibility() != View.INVISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before the superclass handles the detach, so a hide that runs later
        // sees the view as detached.
        mIsDetached = true;
        super.onDetachedFromWindow();
    }



    @Override
    public void run() {
        // The view is hidden only while it is attached, so a delayed hide that arrives after
        // detach is skipped.
        if (!mIsDetached) {
            setVisibility(View.INVISIBLE);
        }
    }

    public void setOnOriginalOperateListener(OnOriginalOperateListener onOriginalOperateListener) {
        mOnOriginalOperateListener = onOriginalOperateListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks on both controls are ignored.
        if (mOnOriginalOperateListener == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.original_text:
            mOnOriginalOperateListener.onOriginalClick();
            break;
        case R.id.original_cancel:
            mOnOriginalOperateListener.onOriginalCancelClick();
            break;
        default:
            break;
        }
    }

    public static interface OnOriginalOperateListener {
        public void onOriginalClick();

        public void onOriginalCancelClick();
    }

    private static int clamp(int x, int min, int max) {
        // An inverted range returns x unchanged; otherwise x is limited to min..max.
        if (min > max)
            return x;
        if (x < min)
            return min;
        if (x > max)
            return max;
        return x;
    }
}
