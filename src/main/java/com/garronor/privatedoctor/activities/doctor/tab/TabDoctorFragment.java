/*
 * The doctor's own tab. When the view is created it wires click handling and the shortcut list. It
 * then fills the header and the certification tip from the current doctor, and the introduction
 * and home page areas from the stored doctor info. A broadcast of ACTION_REFRESH_DOCTOR_INFO runs
 * the same refresh again. onClick routes taps to the profile, settings, certification,
 * introduction and home page screens.
 */
package com.garronor.privatedoctor.activities.doctor.tab;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.doctor.DoctorInfoViewModel;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.ws.result.XRDoctorInfoResult;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.DoctorInfoActivity;
import com.garronor.privatedoctor.activities.profile.DoctorIntroductionActivity;
import com.garronor.privatedoctor.activities.setting.main.SettingActivity;
import com.garronor.privatedoctor.activities.web.sub.WebCircleActivity;
import com.garronor.privatedoctor.activities.worksite.adapter.NavigationAdapter;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.databinding.FragmentTabDoctorLayoutBinding;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.activities.cert.VerifyActivity;
import com.garronor.privatedoctor.util.NavigationUtils;

import rx.functions.Action1;

/**
 * 我的: the doctor's own header, settings, certification tip, shortcuts, introduction, home page
 * and illnesses, from the stored doctor info; refreshed when the doctor info changes.
 */
public class TabDoctorFragment extends BaseFragment implements View.OnClickListener {

    private static final String ACTION_REFRESH_DOCTOR_INFO = "com.garronor.ACTION_REFRESH_DOCTOR_INFO";

    /**
     * Set in onCreateView; the callbacks check it before use.
     */
    private FragmentTabDoctorLayoutBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data binding inflation, so later code reaches the views through mBinding's fields.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_doctor_layout, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.toolbar.setTitle(R.string.main_tab_me);
        // Gives the layout's binding this fragment as its click listener variable.
        mBinding.setClickListener(this);
        mBinding.dhvHeader.setClickListener(this);
        view.findViewById(R.id.tv_doctor_setting).setOnClickListener(this);
        // The introduction's 去填写 and the home page card (its 去发布 too) open what their rows open.
        view.findViewById(R.id.tv_doctor_info_empty).setOnClickListener(this);
        view.findViewById(R.id.pav_doctor_homepage).setOnClickListener(this);
        NavigationAdapter navigationAdapter = new NavigationAdapter(getContext());
        navigationAdapter.setData(NavigationUtils.navigations());
        mBinding.rvDoctorNav.setAdapter(navigationAdapter);
        // First fill; later fills come from onReceive.
        refresh();
    }

    private void refresh() {
        DoctorViewModel doctor = KCFProvider.doctor();
        if (doctor != null) {
            mBinding.dhvHeader.fillData(doctor);
            // The tip shows only when the doctor has neither certification; with no doctor, the
            // header and tip keep their previous state.
            mBinding.tvCertifyTip.setVisibility(doctor.isCertified() || doctor.isAuthCertified() ? View.GONE : View.VISIBLE);
        }
        // The stored info arrives through a callback, so the binding may be gone by then. A null
        // result clears the doctor data, and the loading view is hidden either way.
        Preferences.DOCTOR_INFO.get(new Action1<XRDoctorInfoResult>() {
            @Override
            public void call(XRDoctorInfoResult result) {
                if (mBinding != null) {
                    mBinding.setDoctorData(result == null ? null : new DoctorInfoViewModel(result));
                    mBinding.tabLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected String[] getReceiverActions() {
        // Broadcasts with this action trigger onReceive.
        return new String[]{ACTION_REFRESH_DOCTOR_INFO};
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // No refresh before the view is created.
        if (mBinding != null) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Checks match by id for views found in the view tree and by identity for binding fields.
        // The introduction and the home page each have two views that open the same screen.
        if (v.getId() == R.id.fl_doctor_header) {
            startActivity(new Intent(getContext(), DoctorInfoActivity.class));
        } else if (v.getId() == R.id.tv_doctor_setting) {
            startActivity(new Intent(getContext(), SettingActivity.class));
        } else if (v == mBinding.tvCertifyTip) {
            startActivity(VerifyActivity.newIntent(getContext()));
        } else if (v == mBinding.dicvInfo || v.getId() == R.id.tv_doctor_info_empty) {
            startActivity(new Intent(getContext(), DoctorIntroductionActivity.class));
        } else if (v == mBinding.dicvHomepage || v.getId() == R.id.pav_doctor_homepage) {
            startActivity(WebCircleActivity.newBuilder(getContext()).build());
        } else {
            // Anything unmatched goes to the base fragment.
            super.onClick(v);
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter, because the data comes from local providers.
        return null;
    }
}
