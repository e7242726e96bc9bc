package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.garronor.privatedoctor.R;

/**
 * The tabs over the patient pages, following the page shown: the doctor's own patients, then the
 * department's (the pager's adapter gives its pages no titles).
 */
public class PatientTabView extends TabLayout {

    private static final int[] NAMES = {R.string.my_patient, R.string.depart_patient};

    public PatientTabView(Context context) {
        super(context);
    }

    public PatientTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
        for (int i = 0; i < getTabCount() && i < NAMES.length; i++) {
            getTabAt(i).setText(NAMES[i]);
        }
    }
}
