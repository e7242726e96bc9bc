/*
 * Hosts the five main tab pages and switches between them through a TabPageAdapter built on the
 * fragment's RadioGroup. select may be called before the view exists. In that case it stores the
 * tab and sub-page, and onViewCreated passes them to the adapter as the starting selection. Once
 * the adapter exists, select goes straight to it.
 */
package com.garronor.privatedoctor.activities.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.fragment.TabFriendFragment;
import com.garronor.privatedoctor.activities.doctor.tab.TabDoctorFragment;
import com.garronor.privatedoctor.activities.home.TabHomeFragment;
import com.garronor.privatedoctor.activities.main.PageSelector;
import com.garronor.privatedoctor.activities.worksite.WorkSiteFragment;
import com.garronor.privatedoctor.adapter.TabPageAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The main tabs: home (0), work site (1), patients with the department page (2), friends (3) and
 * the doctor's own page (4).
 */
public class MainFragment extends BaseFragment implements PageSelector {

    /**
     * The list order fixes the tab index: select(n, …) shows PAGES[n], so 2 is
     * MainPatientFragment.
     */
    private static final List<Class<? extends Fragment>> PAGES = Arrays.<Class<? extends Fragment>>asList(
            TabHomeFragment.class, WorkSiteFragment.class, MainPatientFragment.class, TabFriendFragment.class,
            TabDoctorFragment.class);

    private TabPageAdapter<Fragment> mTabPageAdapter;
    /**
     * A select made before the view exists, shown once the tabs are built.
     */
    private int mPendingTab;
    /**
     * The page within the chosen tab, stored together with mPendingTab. Both start at 0, so
     * without an earlier select the first tab and its first page show.
     */
    private int mPendingSub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here and not earlier because it needs the inflated RadioGroup and the child
        // fragment manager.
        mTabPageAdapter = new TabPageAdapter<Fragment>(getActivity(), getChildFragmentManager(), PAGES,
                R.id.fl_main_content, (RadioGroup) view.findViewById(R.id.rg_main_tab), mPendingTab, mPendingSub);
    }

    @Override
    public void select(int position, int pagerPosition) {
        // A null adapter means the view is not created yet, so the request is kept instead of
        // lost.
        if (mTabPageAdapter == null) {
            mPendingTab = position;
            mPendingSub = pagerPosition;
        } else {
            mTabPageAdapter.show(position, pagerPosition);
        }
    }

    /**
     * This screen has no drawer, so there is never one to close.
     */
    public boolean closeDrawer() {
        return false;
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter; this fragment only hosts tabs.
        return null;
    }
}
