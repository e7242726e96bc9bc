/*
 * A bare View subclass with no drawing or behaviour of its own; every constructor passes straight
 * to View, so its look comes only from layout attributes.
 */
package com.landelin.yifeng.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class YFDividerView extends View{
    public YFDividerView(Context context) {
        super(context);
    }

    public YFDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21 (Lollipop), as the annotation
     * marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YFDividerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
