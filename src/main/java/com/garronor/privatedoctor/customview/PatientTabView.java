package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tabs over the patient pages: one tab a page, titled by the pager's adapter, following the
 * page shown.
 */
public class PatientTabView extends TabLayout {

    public PatientTabView(Context context) {
        super(context);
    }

    public PatientTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
