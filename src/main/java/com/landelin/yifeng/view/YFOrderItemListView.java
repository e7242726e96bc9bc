/*
 * ListView that measures itself to the full height of its rows instead of a scrolling window.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class YFOrderItemListView extends ListView {
    public YFOrderItemListView(Context context) {
        super(context);
    }

    public YFOrderItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFOrderItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YFOrderItemListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes ListView measure every row and sum their heights.
        // The shift by 2 keeps the size inside the bits that MeasureSpec leaves next to its two
        // mode bits.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
