/*
 * A FrameLayout with no behaviour beyond its constructors, tagged ViewPager.DecorView so that a
 * ViewPager holding it as a direct child lays it out as a decor view instead of treating it as a
 * page.
 */
package com.garronor.privatedoctor.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@ViewPager.DecorView
public class TabLoadingLayout extends FrameLayout {

    public TabLoadingLayout(@NonNull Context context) {
        super(context);
    }

    public TabLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
