/*
 * Pairs a two-page ViewPager with a RadioGroup and keeps them in step both ways: a page change
 * checks the button at the same index, and a check moves the pager. The starting page comes from
 * the "sub" int of the arguments. onViewCreated applies it once, and onReceiveBundle applies any
 * later bundle.
 */
package com.garronor.privatedoctor.activities.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.tab.department.TabDepartmentFragment;
import com.garronor.privatedoctor.activities.patient.tab.patient.TabPatientFragment;
import com.garronor.privatedoctor.adapter.TabPageAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseFragment;

/**
 * The patient tab: my patients (page 0) and the department's patients (page 1); the "sub" argument
 * of a tab switch picks the page.
 */
public class MainPatientFragment extends BaseFragment implements TabPageAdapter.TabPageCommonListener,
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager mPager;
    private RadioGroup mPageGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_patient, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = (ViewPager) view.findViewById(R.id.vp_main_patient);
        mPageGroup = (RadioGroup) view.findViewById(R.id.rg_main_patient);
        // FragmentPagerAdapter creates each page only the first time it is needed. Position 0 is
        // the patient list and any other position is the department list.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new TabPatientFragment() : new TabDepartmentFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Both listeners are attached before the first sync, so the initial check and page move go
        // through them.
        mPager.addOnPageChangeListener(this);
        mPageGroup.setOnCheckedChangeListener(this);
        // Checks the first button directly, because setting the adapter does not call
        // onPageSelected for page 0.
        onPageSelected(0);
        // A missing "sub" key reads as 0, so without arguments the first page stays.
        onReceiveBundle(getArguments());
    }

    @Override
    public void onReceiveBundle(Bundle arguments) {
        // mPager is null before the view exists, and such a call is ignored here. onViewCreated
        // reads getArguments() itself.
        if (arguments != null && mPager != null) {
            mPager.setCurrentItem(arguments.getInt("sub"));
        }
    }

    /**
     * Assumes the button at child index n of the group stands for page n.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) mPageGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the department button selects page 0. The two listeners do not loop,
        // because checking a button that is already checked and moving to the page already shown
        // fire nothing.
        mPager.setCurrentItem(checkedId == R.id.rb_main_patient_dept ? 1 : 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }
}
