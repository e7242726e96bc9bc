package com.landelin.yifeng.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.landelin.yifeng.R;

/**
 * <p>
 * 可以进行大小配置的LinearLayout，包括最大高度，边缘留白。
 * </p>
 */
public class YFSizableLinearLayout extends LinearLayout {
    private int mTopMargin = 0;
    private int mMaxHeight = Integer.MAX_VALUE;

    public YFSizableLinearLayout(Context context) {
        this(context, null);
    }

    public YFSizableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFSizableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YFSizableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YFSizableLinearLayout);
        if (a != null) {
            // mMaxHeight is applied in onMeasure to cap the measured height.
            mMaxHeight = a.getDimensionPixelSize(R.styleable.YFSizableLinearLayout_android_maxHeight, Integer.MAX_VALUE);
            mTopMargin = a.getDimensionPixelSize(R.styleable.YFSizableLinearLayout_yf_topMargin, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The height is reduced by mTopMargin when it is positive; a negative value leaves the
        // parent size unchanged. For example, a parent size of 800 with a margin of 100 gives 700.
        // A margin larger than the parent size gives zero.
        int heightSize = Math.max(0, Math.min(Math.min(parentHeightSize, parentHeightSize - mTopMargin), mMaxHeight));
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.UNSPECIFIED && mMaxHeight != Integer.MAX_VALUE) {
            heightSize = mMaxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }
        // The parent's measure mode is kept, so an EXACTLY spec stays exact and only its size
        // shrinks.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
