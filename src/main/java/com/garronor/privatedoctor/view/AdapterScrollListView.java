/*
 * Makes a ListView measure itself tall enough for all its rows by replacing the height constraint
 * from its parent with a very large AT_MOST limit before the normal measure runs.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A listview that will be set to measure fully by set heightMeasureSpec to a very large value.
 */
public class AdapterScrollListView extends ListView {

    private static final String TAG = "AdapterScrollListView";

    public AdapterScrollListView(Context context) {
        super(context);
    }

    public AdapterScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in the low 30 bits, so shifting right by 2 keeps the size
        // inside them; Integer.MAX_VALUE itself would spill into the mode bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
