/*
 * Shows the doctor's own patients and the department's patients as two ViewPager pages, switched
 * by a two-button RadioGroup with a highlight view behind it. initViews binds and styles the
 * selector and registers the checked-change and page-change listeners, both built with this
 * activity. onCreate then creates the two fragments and attaches the adapter. The back view, like
 * any click delivered to onClick, closes the screen.
 */
package com.garronor.privatedoctor.activities.patient.all;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.TabFragmentPagerAdapter;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.DepartPatientFragment;
import com.garronor.privatedoctor.activities.patient.fragment.allpatient.MyPatientFragment;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.utils.ViewUtils;
import com.garronor.privatedoctor.core.base.AbstractPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:医生建档患者列表
 */
public class DoctorAllPatientActivity extends BaseActivity {

    RadioGroup selectorGroup;
    RadioButton leftRadio, rightRadio;
    ViewPager viewPager;
    View actionBarView;
    TextView highlightBg;
    /**
     * Half the selector's measured width, the same width as the highlight, so one tab step equals
     * one highlight width. The halving is integer division before widening, e.g. 301 gives 150.0.
     */
    float indicatorWidth;

    private List<BaseFragment> fragments;

    private TabFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_patient_group_choose);
        initViews();
        // List order must match the radio buttons: index 0 is the left "my patient" tab and index
        // 1 is the right "department" tab.
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new MyPatientFragment());
        fragments.add(new DepartPatientFragment());
        // The adapter is attached after initViews, so the page-change listener is already
        // registered when paging starts.
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initViews() {
        leftRadio = (RadioButton) findViewById(R.id.rb_left);
        rightRadio = (RadioButton) findViewById(R.id.rb_right);
        findViewById(R.id.sfv_operation).setVisibility(View.GONE);
        leftRadio.setText(getString(R.string.my_patient));
        rightRadio.setText(getString(R.string.depart_patient));
        findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
        actionBarView = findViewById(R.id.choose_patient_action_bar);

        selectorGroup = (RadioGroup) findViewById(R.id.rg_selector);
        highlightBg = (TextView) findViewById(R.id.highlight_tab_bg);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(80);
        ViewUtils.setBackgroundDrawable(highlightBg, drawable);

        // The highlight is sized to half the group's measured width and its full height, so it
        // covers exactly one button.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewUtils.getViewMeasuredWidth(selectorGroup) / 2,
                ViewUtils.getViewMeasuredHeight(selectorGroup));
        indicatorWidth = ViewUtils.getViewMeasuredWidth(selectorGroup) / 2;
        highlightBg.setLayoutParams(layoutParams);
        highlightBg.setAlpha(0.9f);
        ViewUtils.setBackgroundDrawable(selectorGroup, getResources().getDrawable(R.drawable.shape_radio_corners));
        ViewUtils.setBackgroundDrawable(highlightBg, getResources().getDrawable(R.drawable.shape_corners_white));
        selectorGroup.setOnCheckedChangeListener(new SelectorCheckedChangeListener(this));

        viewPager = (ViewPager) findViewById(R.id.vp_container);
        fragments = new ArrayList<BaseFragment>();
        viewPager.addOnPageChangeListener(new PatientPageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the screen closes; the back view is the only view
        // registered here.
        super.onClick(v);
        finish();
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }
}
