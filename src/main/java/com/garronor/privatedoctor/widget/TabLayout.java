package com.garronor.privatedoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The design TabLayout whose selected-tab indicator can be any drawable.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawable under the selected tab. */
    public void setTabIndicatorResource(int resId) {
        setSelectedTabIndicator(resId);
    }
}
