/*
 * Shows one or two patient selection pages in a ViewPager: the first page gets the launching
 * intent's extras, and a second, department page is added only when the logged-in user has a
 * department id above zero. The pager adapter builds a PatientSelectionFragment from each argument
 * bundle and records it in mFragments. The sort dialog and the page-change handler both read
 * mFragments. Swiping blends the title bar colour between the two page colours, and moving to a
 * page is undone while the other page's fragment reports being checked. When a fragment calls
 * onSelectDone, the result is returned with RESULT_OK and the activity finishes.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment.PatientSelectionConfig;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment.PatientSelectionResult;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSelectCallback;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSorter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.customview.PatientTabView;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 病人多选面板，含有两个面板
 * _______________________     _________
       ||       ||       |  /   _____    \  
 *     ||  我的  ||  科室  |      |      |
 *     ||       ||       | |______|______|
 *     ||_______||_______|   |  AVA | AVA  |
 *     |                    | AVA  | AVA  |
 *
 * </pre>
 */
public class PatientMultiSelectionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PatientSelectCallback {

    /**
     * Title bar colour while page 0 is fully shown.
     */
    private static final int TITLE_COLOR = 0xFF4CA1FB;

    /**
     * Title bar colour while the department page is fully shown.
     */
    private static final int DEPT_TITLE_COLOR = 0xFF25B4C7;

    private ViewPager mViewPager;

    private PatientTabView mPatientTabView;

    private View mTitleBar;

    private SelectionPagerAdapter mAdapter;

    /**
     * One evaluator is reused for every scroll callback instead of allocating per frame.
     */
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    /**
     * One argument bundle per page, so its size (1 or 2) is the adapter's page count and its order
     * is the page order.
     */
    private List<Bundle> mArguments = new ArrayList<Bundle>();

    /**
     * Fragments keyed by page position, filled from both getItem and instantiateItem so fragments
     * restored by the FragmentManager are recorded too.
     */
    private SparseArray<PatientSelectionFragment> mFragments = new SparseArray<PatientSelectionFragment>();

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_patient_multi_selection);

        // I do have patient selection.
        mArguments.add(getIntent().getExtras());

        // I do have department, offer a pair of selection.
        long deptId = ApplicationManager.getLoginUser().getDeptId();
        // A department id of zero or below means the user has no department, so only the personal
        // page is offered.
        if (deptId > 0) {
            Bundle arguments = getIntent().getExtras();
            // Falls back to an empty bundle when the activity was launched without extras.
            arguments = (arguments == null ? new Bundle() : arguments);
            PatientSelectionConfig config = (PatientSelectionConfig) arguments
                    .getSerializable("EXTRA_CONFIG");
            // With no config supplied, a default config is created so the department id still
            // reaches the second page's fragment.
            config = (config == null ? new PatientSelectionConfig() : config);
            config.setDepartmentId(deptId);
            arguments.putSerializable("EXTRA_CONFIG", config);

            mArguments.add(arguments);
        }

        mTitleBar = findViewById(R.id.fl_title_bar);

        // Adapter initialization.
        mAdapter = new SelectionPagerAdapter(getSupportFragmentManager());

        // View pager initialization.
        mViewPager = (ViewPager) findViewById(R.id.vp_patients);
        // The listener is attached before the adapter so the first page callbacks are not missed.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);

        // Patient tab initialization.
        mPatientTabView = (PatientTabView) findViewById(R.id.ptv_tabs);
        // The tab view is bound after the adapter is set so it can read the page count.
        mPatientTabView.bindViewPager(mViewPager);

        // Buttons initialization.
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_sort).setOnClickListener(this);

        EventLogUtil.getInstance().activityEventLog("SelectMyPatients");
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_sort:
                showSortList();
                break;
        }
    }

    /**
     * Show sort list
     */
    private void showSortList() {
        final PatientSorter[] sorters = PatientSorter.values();
        List<String> names = new ArrayList<String>();

        int position = 0;
        for (PatientSorter sorter : sorters) {
            names.add(sorter.name);
        }

        // Preselects the sorter of the lowest-keyed fragment, normally page 0, or item 0 when no
        // fragment exists yet; e.g. a fragment using the sorter with ordinal 2 opens the dialog
        // with the third entry checked.
        position = (mFragments.size() > 0 ? mFragments.valueAt(0).getSorter().ordinal() : position);
        new AlertDialog.Builder(this).setSingleChoiceItems(names.toArray(new CharSequence[names.size()]), position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every created fragment gets the chosen sorter, so both pages stay in the same
                // order.
                int index = mFragments.size();
                for (int i = 0; i < index; i++) {
                    PatientSelectionFragment fragment = mFragments.valueAt(i);
                    fragment.setSorter(sorters[which]);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /** {@inheritDoc} */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the left-hand page and the offset runs from 0 to 1 toward the next page; at
        // position 0 with offset 0.5 the bar is halfway between the two colours, and with two
        // pages the else branch only sees position 1 at offset 0, giving DEPT_TITLE_COLOR.
        if (position == 0) {
            mTitleBar.setBackgroundColor((Integer) mArgbEvaluator.evaluate(positionOffset, TITLE_COLOR,
                    DEPT_TITLE_COLOR));
        } else {
            mTitleBar.setBackgroundColor((Integer) mArgbEvaluator.evaluate(positionOffset, DEPT_TITLE_COLOR,
                    TITLE_COLOR));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** {@inheritDoc} */
    @Override
    public void onPageSelected(int position) {
        EventLogUtil.getInstance().activityEventLog(position == 0 ? "SelectMyPatients" : "SelectDpPatient");
        // Index of the other page in a two-page pager: selecting page 1 gives 0 and page 0 gives
        // 1; with a single page the size check below fails and nothing happens.
        int index = 1 - position;
        if (mFragments.size() > index) {
            PatientSelectionFragment fragment = mFragments.valueAt(index);
            // Checked patients on the other page make the pager jump back to it and show a toast
            // saying both patient groups cannot be messaged together, so a selection never spans
            // both pages.
            if (fragment.isChecked()) {
                mViewPager.setCurrentItem(index, true);
                showToastMessage("您不能同时给您的患者和科室患者群发消息哦！");
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onSelectDone(PatientSelectionResult results) {
        // The result travels under "EXTRA_RESULT", the same key the single-page activity uses.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_RESULT", results));
        finish();
    }

    /**
     * Selection pager adapter.
     */
    private class SelectionPagerAdapter extends FragmentPagerAdapter {

        /**
         * Constructor.
         * 
         * @param fm
         */
        public SelectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /** {@inheritDoc} */
        @Override
        public Fragment getItem(int position) {
            // The page's bundle is wrapped in a fresh Intent because newInstance takes an Intent.
            Intent intent = new Intent().putExtras(mArguments.get(position));
            PatientSelectionFragment fragment = PatientSelectionFragment.newInstance(getContext(), intent);
            mFragments.put(position, fragment);
            return fragment;
        }

        /** {@inheritDoc} */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns an existing fragment from the FragmentManager when one was restored,
            // without calling getItem, so the map is updated here as well.
            Object item = super.instantiateItem(container, position);
            mFragments.put(position, (PatientSelectionFragment) item);
            return item;
        }

        /** {@inheritDoc} */
        @Override
        public int getCount() {
            // Page count follows mArguments, fixed once onCreate has run.
            return mArguments.size();
        }

    }

    /**
     * Create intent with patient selection configuration.
     * 
     * @param context
     * @param config
     *            {@link PatientSelectionConfig} to pass.
     * @return {@link Intent}
     */
    public static Intent newIntent(Context context, PatientSelectionConfig config) {
        // The config goes under "EXTRA_CONFIG", the key onCreate reads when building the
        // department page.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_CONFIG", config);
        return new Intent(context, PatientMultiSelectionActivity.class).putExtras(bundle);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

}
