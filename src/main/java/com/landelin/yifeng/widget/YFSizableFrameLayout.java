/*
 * Limits its own height. It reads android:maxHeight and a custom top margin from XML. In onMeasure
 * it gives the children an AT_MOST spec of the parent's height minus the margin, capped at the max
 * height. When the parent sets no height limit, the max height alone is used; when neither gives a
 * bound, the parent's spec is passed through unchanged.
 */
package com.landelin.yifeng.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.landelin.yifeng.R;

public class YFSizableFrameLayout extends FrameLayout {

    /**
     * Pixels subtracted from the height the parent offers, before the cap is applied.
     */
    private int mTopMargin = 0;
    /**
     * Caps the measured height.
     */
    private int mMaxHeight = Integer.MAX_VALUE;

    public YFSizableFrameLayout(Context context) {
        this(context, null, 0);
    }

    public YFSizableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFSizableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YFSizableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YFSizableFrameLayout);
        if (array != null) {

            // Defaults to Integer.MAX_VALUE, which onMeasure treats as no cap.
            mMaxHeight = array.getDimensionPixelSize(R.styleable.YFSizableFrameLayout_android_maxHeight, Integer.MAX_VALUE);
            mTopMargin = array.getDimensionPixelSize(R.styleable.YFSizableFrameLayout_yf_topMargin, 0);
            // Returns the TypedArray to the shared pool; it must not be read after this.
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A negative margin gives min(h, h - m) = h, so it never enlarges; e.g. h=800, m=100 gives
        // 700. A margin larger than h yields zero. The result is capped at mMaxHeight.
        height = Math.max(0, Math.min(Math.min(height, height - mTopMargin), mMaxHeight));
        // An unspecified parent height carries no usable size, so the cap alone becomes the bound.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = mMaxHeight;
        }
        // Even an EXACTLY spec becomes AT_MOST. For example, EXACTLY 800 with margin 100 and max
        // 600 gives AT_MOST 600, and with no margin or max it gives AT_MOST 800, so the content
        // may measure shorter. A height of MAX_VALUE, as for UNSPECIFIED with no max, passes the
        // spec through.
        super.onMeasure(widthMeasureSpec, height == Integer.MAX_VALUE
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }
}
