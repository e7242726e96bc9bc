/*
 * Hosts a two-page pager for one clinic, with the week plan at index 0 and the month plan at index
 * 1. The action-bar tabs have a highlight bar and text colors that follow the swipe. The clinic
 * comes from the intent extra or, failing that, from a clinicId query parameter looked up by the
 * presenter; with neither, the activity finishes at once. The presenter drives tab selection,
 * schedule counts and clearing, and calls back through the ClinicViewer methods. Each page is cast
 * to ClinicCommon for isModified, isEmpty, save, clear and scheduleCount. Saving one page while
 * the other still holds a plan asks for confirmation first.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.garronor.privatedoctor.customview.largetoast.LargeToast;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.main.common.BaseHandler;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：门诊信息
 * 详细：该页面包括按周、按月的门诊排班设定
 *
 */
public class ClinicActivity extends BaseActivity<ClinicPresenter> implements ViewPager.OnPageChangeListener,
        ClinicViewer {

    /**
     * Message code that ClinicHandler answers by finishing the activity.
     */
    private static final int MSG_FINISH_ACTIVITY = 1;
    /**
     * Also used as the delay before the loading overlay is hidden in initViews.
     */
    public static final long FINISH_DELAYED = 400L;
    /**
     * Read with a default of true, so an intent without this extra opens on the week page.
     */
    private static final String EXTRA_SHOW_WEEK = "show_week";
    private static final String EXTRA_CLINIC = "clinic";
    private static final String TAG = "ClinicActivity";
    private TextView mActionBarOpt;
    private TextView mActionBarTaba;
    private TextView mActionBarTabb;
    private View mTabBackgroud;

    private ViewPager mViewPager;
    private AlertDialog.Builder dialog;
    /**
     * Index 0 is the week fragment and index 1 the month fragment; ClinicPageAdapter overwrites
     * entries with the instances the FragmentManager actually attaches.
     */
    private List<BaseFragment> mFragments;
    private ClinicPageAdapter mAdapter;
    private DialogHelper mBackDialog;

    /**
     * Half the measured width of the tab container: the width of the highlight bar and its shift
     * per page.
     */
    private float mTabWidth;
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    /**
     * The two colors interpolated by onPageScrolled; the selected color is bg_default and the
     * normal color is white.
     */
    private int mTabSelected, mTabNormal;
    private Clinic mClinic;
    private ClinicHandler mHandler;
    private View mPageLoading;

    @Override
    protected void onResume() {
        super.onResume();
        // The count is requested again on every resume, and the result arrives through
        // onGetScheduleCount.
        getPresenter().getClinicCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic);
        mClinic = (Clinic) getIntent().getSerializableExtra(EXTRA_CLINIC);
        if(mClinic == null) {
            Uri uri = getIntent().getData();
            if(uri != null) {
                // A missing parameter yields null, and Long.parseLong(null) also throws
                // NumberFormatException, so a missing id and a malformed id both end up logged
                // with the clinic still null.
                String clinicId = uri.getQueryParameter("clinicId");
                try {
                    long id = Long.parseLong(clinicId);
                    mClinic = getPresenter().queryClinicById(id);
                } catch (NumberFormatException e) {
                    Logger.w2Sys(TAG, e);

                }
            }
        }

        if(mClinic == null) {
            // The method returns before any view setup, so no later step in onCreate runs without
            // a clinic.
            finish();
            return;
        }

        initActionbar();

        initViews();

        // This runs only after the pager and adapter exist, so a presenter reply through showTab
        // has a pager to act on.
        getPresenter().selectTab();
    }

    /**
     * 初始化actionbar
     */
    private void initActionbar() {
        Resources resources = getResources();
        mActionBarOpt = (TextView) findViewById(R.id.tv_actionbar_opt);
        mActionBarTaba = (TextView) findViewById(R.id.ctv_actionbar_taba);
        mActionBarTabb = (TextView) findViewById(R.id.ctv_actionbar_tabb);
        mActionBarOpt.setText(resources.getText(R.string.clinic_save));
        mActionBarOpt.setOnClickListener(this);
        mActionBarTaba.setText(resources.getText(R.string.clinic_week));
        mActionBarTabb.setText(resources.getText(R.string.clinic_month));
        mTabNormal = getResources().getColor(R.color.white);
        mTabSelected = getResources().getColor(R.color.bg_default);
        mTabBackgroud = findViewById(R.id.v_actionbar_tabbg);
        // For example, a 300 px container gives 150 px tabs, so the bar is 150 px wide and moves
        // 150 px per page.
        mTabWidth = ViewUtils.getViewMeasuredWidth(findViewById(R.id.ll_tabs)) / 2;
        ViewGroup.LayoutParams params = mTabBackgroud.getLayoutParams();
        params.width = (int) mTabWidth;
        mTabBackgroud.setLayoutParams(params);
        // The bar starts under the week tab (0) or the month tab (mTabWidth), matching the first
        // page chosen in initViews.
        mTabBackgroud.setTranslationX(getIntent().getBooleanExtra(EXTRA_SHOW_WEEK, true) ? 0 : mTabWidth);
        mTabBackgroud.setVisibility(View.VISIBLE);
        // Only the starting tab gets the selected color here; the other tab keeps its layout color
        // until a scroll recolors both.
        if(getIntent().getBooleanExtra(EXTRA_SHOW_WEEK, true)) {
            mActionBarTaba.setTextColor(mTabSelected);
        } else {
            mActionBarTabb.setTextColor(mTabSelected);
        }
        mActionBarTaba.setOnClickListener(this);
        mActionBarTabb.setOnClickListener(this);
        addOnClickListener(R.id.tv_actionbar_back);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        mFragments = new ArrayList<>(2);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);

        ClinicPresenter presenter = getPresenter();
        // The presenter gets the clinic before the fragments exist and before selectTab runs.
        presenter.setClinic(mClinic);

        // Both fragments receive the same Bundle holding the clinic under EXTRA_CLINIC.
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CLINIC, mClinic);
        ClinicWeekFragment weekFragment = new ClinicWeekFragment();
        ClinicMonthFragment monthFragment = new ClinicMonthFragment();
        weekFragment.setArguments(bundle);
        monthFragment.setArguments(bundle);
        mFragments.add(weekFragment);
        mFragments.add(monthFragment);
        mAdapter = new ClinicPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(getIntent().getBooleanExtra(EXTRA_SHOW_WEEK, true) ? 0 : 1);

        mPageLoading = findViewById(R.id.page_loading);
        // The overlay is hidden after FINISH_DELAYED (400 ms) whatever the loading state of the
        // pages.
        mPageLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageLoading.setVisibility(View.GONE);
            }
        }, FINISH_DELAYED);

    }

    @Override
    protected ClinicPresenter newPresenter() {
        return new ClinicPresenter(this);
    }

    /**
     * The intent carries no clinic, so the activity also needs a data URI with a clinicId; without
     * one it finishes in onCreate.
     */
    public static Intent newIntent(Context context, boolean showWeek) {
        Intent intent = new Intent(context, ClinicActivity.class);
        intent.putExtra(EXTRA_SHOW_WEEK, showWeek);
        return intent;
    }

    /**
     * @param clinic   门诊
     */
    public static Intent newIntent(Context context, boolean showWeek, Clinic clinic) {
        Intent intent = newIntent(context, showWeek);
        intent.putExtra(EXTRA_CLINIC, clinic);
        return intent;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Example: position 0, offset 0.5 and a 150 px tab put the bar at 75 px, halfway between
        // the tabs.
        mTabBackgroud.setTranslationX((position + offset) * mTabWidth);
        // Position 0 is the swipe between week and month. At offset 0 tab a shows the selected
        // color, and at offset 1 tab b does, with a linear blend in between. From position 1 the
        // colors are computed the other way round.
        if(position == 0) {
            mActionBarTaba.setTextColor((Integer) mArgbEvaluator.evaluate(offset, mTabSelected, mTabNormal));
            mActionBarTabb.setTextColor((Integer) mArgbEvaluator.evaluate(offset, mTabNormal, mTabSelected));
        } else {
            mActionBarTaba.setTextColor((Integer) mArgbEvaluator.evaluate(offset, mTabNormal, mTabSelected));
            mActionBarTabb.setTextColor((Integer) mArgbEvaluator.evaluate(offset, mTabSelected, mTabNormal));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Type 0 shows the month-shift message and type 1 the week-shift message. Cancel moves the
     * pager to page 0 or 1 to match the type, and confirm asks the presenter to clear plans. Any
     * other type gives an empty message and no page change on cancel.
     */
    @Override
    public void showShiftDialog(int type) {
        String message = "";
        switch (type) {
            case 0:
                message = getString(R.string.clinic_shift_type_month);
                break;
            case 1:
                message = getString(R.string.clinic_shift_type_week);
                break;
        }
        dialog = new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 0:
                                mViewPager.setCurrentItem(0, true);
                                break;
                            case 1:
                                mViewPager.setCurrentItem(1, true);
                                break;
                        }
                        // This dialog is the DialogInterface parameter, which shadows the Builder
                        // field.
                        if(dialog != null)
                            dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.clinic_shift_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null)
                            dialog.dismiss();
                        getPresenter().clearClinicPlans();
                    }
                });
        dialog.show();
    }

    @Override
    public void onGetScheduleCount(int count) {
        // The count is stored on the clinic and then pushed to every page.
        this.mClinic.setScheduleCount(count);
        if(mViewPager != null) {
            for(int i = 0; i < mFragments.size(); i++) {
                ((ClinicCommon) mFragments.get(i)).scheduleCount(count);
            }
        }
    }

    @Override
    public void onClearSuccess() {
        for(int i = 0; i < mFragments.size(); i++) {
            ((ClinicCommon) mFragments.get(i)).clear();
        }
    }

    /**
     * Every page change, whether from a swipe, a tab tap or setCurrentItem, is forwarded to the
     * presenter.
     */
    @Override
    public void onPageSelected(int position) {
        getPresenter().onTabSelected(position);
    }

    @Override
    public void showTab(int position) {
        // Out-of-range positions are ignored; with two pages only 0 and 1 are accepted.
        if(mViewPager != null && position >= 0 && position < mAdapter.getCount()) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void showEmptyToast() {
        LargeToast.makeText(this, getString(R.string.clinic_empty_msg), Toast.LENGTH_SHORT, R.drawable.dialog_toast_error).show();
    }

    @Override
    public void finish(long delay) {
        // The handler is created on first use and then reused; it holds the activity through
        // BaseHandler.
        if(mHandler == null) {
            mHandler = new ClinicHandler(this);
        }
        mHandler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, delay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_actionbar_taba:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.ctv_actionbar_tabb:
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_actionbar_back:
                back();
                break;
            case R.id.tv_actionbar_opt:
                saveClinic(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Leaves at once when neither page is modified; otherwise it offers to save first.
     */
    private void back() {
        final int index = mViewPager.getCurrentItem();
        final ClinicCommon commonFocus = (ClinicCommon) mFragments.get(index);
        // The other page is (index + 1) % size: 0 gives 1 and 1 gives 0.
        final ClinicCommon commonOppainge = (ClinicCommon) mFragments.get((index + 1) % mFragments.size());

        if(!commonFocus.isModified() && !commonOppainge.isModified()) {
            finish();
        } else {
            mBackDialog = DialogHelper.createDialog(this, null, getString(R.string.text_save_clinic_plan_changes),
                    getString(R.string.save), getString(R.string.cancel), new DialogHelper.OnButtonClickListener() {
                        @Override
                        public void onRightBtnClick(View view) {
                            if(mBackDialog != null && mBackDialog.isShowing()) {
                                mBackDialog.dismiss();
                            }
                            // When the current page has content, saving goes through saveClinic,
                            // which may show the warning dialog. When the current page is empty,
                            // the other page is saved directly with no warning. Either way, true
                            // asks for the screen to close after saving.
                            if(!commonFocus.isEmpty()) {
                                saveClinic(true);
                            } else {
                                commonOppainge.save(true);
                            }
                        }

                        @Override
                        public void onLeftBtnClick(View view) {
                            if(mBackDialog != null && mBackDialog.isShowing()) {
                                mBackDialog.dismiss();
                            }
                            // This button leaves without saving any changes.
                            finish();
                        }
                    });
            mBackDialog.show();
        }
    }

    /**
     * 保存排班计划
     *
     * @param isPopFinish true : 表示保存成功后关闭界面
     */
    private void saveClinic(boolean isPopFinish) {
        // The current page is saved. If the other page is not empty, the warning dialog is shown
        // first with a message chosen by the current page: week on page 0, month on page 1.
        // isPopFinish is passed through unchanged to save.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                ClinicCommon commonOppainge = (ClinicCommon) mFragments.get(1);
                if(!commonOppainge.isEmpty()) {
                    showWarningDialog(R.string.clinic_shift_type_week, (ClinicCommon) mFragments.get(0), commonOppainge, isPopFinish);
                } else {
                    ((ClinicCommon) mFragments.get(0)).save(isPopFinish);
                }
                break;
            case 1:
                ClinicCommon commonFocus = (ClinicCommon) mFragments.get(0);
                if(!commonFocus.isEmpty()) {
                    showWarningDialog(R.string.clinic_shift_type_month, (ClinicCommon) mFragments.get(1), commonFocus, isPopFinish);
                } else {
                    ((ClinicCommon) mFragments.get(1)).save(isPopFinish);
                }
                break;
        }
    }

    /**
     * @param titleRes 提示信息
     * @param fragment 当前需要使用的排班
     * @param common   对立的排班
     */
    private void showWarningDialog(int titleRes, final ClinicCommon fragment, final ClinicCommon common, final boolean isPopFinish) {
        // Cancel only dismisses the dialog. Confirm saves fragment with the given isPopFinish.
        dialog = new AlertDialog.Builder(this).setCancelable(false).setMessage(getString(titleRes))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null)
                            dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.clinic_shift_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null)
                            dialog.dismiss();
                        fragment.save(isPopFinish);
                    }
                });
        dialog.show();
    }

    /**
     * Pages come straight from mFragments, and getCount is its size, which is 2.
     */
    private class ClinicPageAdapter extends FragmentPagerAdapter {

        public ClinicPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the FragmentManager already holds a fragment for this position, for example
            // after the activity is recreated, it returns that fragment instead of calling
            // getItem. Storing it back keeps back, saveClinic and the clear and count loops
            // working on the fragments actually on screen.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * 发送一个通知关闭界面
     */
    static class ClinicHandler extends BaseHandler<ClinicActivity> {

        public ClinicHandler(ClinicActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            ClinicActivity activity = getReference();
            // Messages with any other what are ignored, and the activity finishes only while the
            // base handler's isAvaliable check passes.
            if(msg.what == MSG_FINISH_ACTIVITY && isAvaliable()) {
                activity.finish();
            }
        }
    }
}
