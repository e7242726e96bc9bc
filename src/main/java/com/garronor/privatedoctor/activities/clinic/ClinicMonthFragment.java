/*
 * Month calendar screen where a doctor edits one clinic's plans, built around a ClinicMonthView
 * and a ClinicMonthPresenter. The clinic comes from the "clinic" argument; the presenter loads its
 * plans from the local database and pushes them back through onClinicPlanChange. Before the doctor
 * leaves for the schedules, detail or settings screen, checkSaveStatus offers to save or discard
 * unsaved edits. A save goes to the server through the presenter, which then calls
 * onSaveModifiedSuccess to continue the navigation. The host activity is cast to ClinicViewer for
 * the empty-plan toast and for delayed finishing.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.clinic.ClinicMonthView;
import com.garronor.privatedoctor.databinding.LayoutClinicSetHeadBinding;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;

public class ClinicMonthFragment extends BaseFragment implements ClinicCommon, ClinicMonthViewer {

    /**
     * Save modes tell onSaveModifiedSuccess which screen to open after a save; the presenter
     * passes back only modes greater than zero.
     */
    private static final int SCHEDULE_SAVE_MODE = 1;
    private static final int DETAIL_SAVE_MODE   = 2;
    private static final int SETTING_SAVE_MODE  = 3;

    private Clinic mClinic;

    private ClinicMonthView mClinicMonthView;
    private ClinicMonthPresenter mPresenter;
    private TextView mTvScheduleState;

    private static final String TAG = "ClinicMonthFragment";

    /**
     * Request code for the settings screen; only a RESULT_OK with this code closes the host
     * activity.
     */
    private static final int REQ_CLINIC_SET = 1002;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clinic_month, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LayoutClinicSetHeadBinding binding = DataBindingUtil.bind(view.findViewById(R.id.layout_clinic_head));
        Bundle arguments = getArguments();
        if (arguments != null) {
            mClinic = (Clinic) arguments.getSerializable("clinic");
        }
        binding.setClinic(mClinic);
        mClinicMonthView = (ClinicMonthView) view.findViewById(R.id.clinic_month_view);
        mClinicMonthView.setCurrentDate(System.currentTimeMillis());
        mClinicMonthView.setPreviousOffset(0);
        mClinicMonthView.setNextOffset(1);

        mTvScheduleState = (TextView) view.findViewById(R.id.tv_clinic_schedules_state);
        // A positive schedule count fills in the count text; zero or less shows the "open" text
        // instead.
        mTvScheduleState.setText(mClinic.getScheduleCount() > 0 ? String.format(getString(R.string.text_clinic_schedules_count), String.valueOf(mClinic.getScheduleCount())) : getString(R.string.text_clinic_schedules_open));

        // Besides loading the plans, this stores the clinic in the presenter, and the presenter's
        // update does nothing until that has happened.
        mPresenter.queryFromDatabase(mClinic);
        addOnClickListener(R.id.tv_clinic_mine, R.id.tv_clinic_schedules, R.id.tv_clinic_set);
    }

    /**
     * mPresenter is set only here, so every other use of it relies on this having run first.
     */
    @Override
    protected Presenter newPresenter() {
        mPresenter = new ClinicMonthPresenter(this);
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clinic_mine:
                checkSaveStatus(DETAIL_SAVE_MODE);
                break;

            case R.id.tv_clinic_schedules:
                checkSaveStatus(SCHEDULE_SAVE_MODE);
                ZhugeIOUtils.track(new ZhugeData("设置预约").putPro("来源页面", "门诊时间设置页的网上预约"));
                break;

            case R.id.tv_clinic_set:
                checkSaveStatus(SETTING_SAVE_MODE);
                break;
        }
    }

    /**
     * Trace: an empty plan list blocks every mode but settings with a toast. Unsaved edits raise a
     * save/cancel dialog. Otherwise navigation goes straight on. Saving with SCHEDULE_SAVE_MODE
     * calls update(1, plans, false, 400); on success the presenter calls onSaveModifiedSuccess(1),
     * which opens the schedules list.
     */
    private void checkSaveStatus(final int mode) {
        if (isEmpty() && mode != SETTING_SAVE_MODE) {
            ((ClinicViewer)getActivity()).showEmptyToast();
        } else if (isModified() ) {
            showConfirmDialog(null, getString(R.string.clinic_save_tip), getString(R.string.save), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Navigation is deferred until the server confirms, via the mode the presenter
                    // hands back to onSaveModifiedSuccess.
                    mPresenter.update(mode, mClinicMonthView.getClinicPlans(), false, 400L);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel throws away the edits: clear the view, reload the stored plans
                    // (delivered later on the main thread), reset the modified flag, then go on.
                    mClinicMonthView.clearClinicPlans();
                    mPresenter.queryFromDatabase(mClinic);
                    mClinicMonthView.setModified(false);
                    onSaveModifiedSuccess(mode);
                }
            });
        } else {
            onSaveModifiedSuccess(mode);
        }
    }

    /**
     * Maps a save mode to its screen; any other value does nothing.
     */
    @Override
    public void onSaveModifiedSuccess(int saveMode) {
        if (saveMode == SCHEDULE_SAVE_MODE) {
            enterClinicSchedule();
        } else if (saveMode == DETAIL_SAVE_MODE) {
            enterClinicDetail();
        } else if (saveMode == SETTING_SAVE_MODE) {
            enterClinicSetting();
        }
    }

    // 进入门诊预约列表
    private void enterClinicSchedule() {
        startActivity(ClinicSchedulesActivity.newIntent(getActivity(), mClinic));
    }

    // 进入门诊详情
    private void enterClinicDetail() {
        startActivity(ClinicInfoActivity.newIntent(getActivity(), mClinic));
    }

    /**
     * Opened for a result so that a RESULT_OK from settings can close this screen's activity.
     */
    private void enterClinicSetting() {
        startActivityForResult(ClinicSettingActivity.newIntent(getContext(), mClinic.getId()), REQ_CLINIC_SET);
    }

    /**
     * Saves without a mode, so a successful save causes no navigation, only the reload and, if
     * saveAndExit is set, a finish after 400 ms.
     */
    @Override
    public void save(boolean saveAndExit) {
        mPresenter.update(mClinicMonthView.getClinicPlans(), saveAndExit, 400L);
    }

    @Override
    public void update() {
        mPresenter.queryFromDatabase(mClinic);
    }

    @Override
    public void clear() {
        mClinicMonthView.clearClinicPlans();
    }

    /**
     * A view that has not been created yet counts as empty.
     */
    @Override
    public boolean isEmpty() {
        return mClinicMonthView == null || ValueUtils.isEmpty(mClinicMonthView.getClinicPlans());
    }

    /**
     * A view that has not been created yet counts as unmodified, so no save prompt appears.
     */
    @Override
    public boolean isModified() {
        return mClinicMonthView != null && mClinicMonthView.isModified();
    }

    @Override
    public void scheduleCount(int count) {
        // The count can arrive after the fragment has left its activity, when getString and the
        // view would no longer be usable.
        if (isAttached() && !isDetached()) {
            mTvScheduleState.setText(count > 0 ? String.format(getString(R.string.text_clinic_schedules_count), String.valueOf(count)) : getString(R.string.text_clinic_schedules_open));
        }
    }

    /**
     * Replaces every plan in the month view with the list loaded by the presenter.
     */
    @Override
    public void onClinicPlanChange(List<ClinicPlan> clinicPlans) {
        if (mClinicMonthView != null) {
            mClinicMonthView.setClinicPlans(clinicPlans);
            Logger.d(TAG, clinicPlans.size() + "");
        }
    }

    @Override
    public void onSaveSuccess() {
        // 重新加载本地数据
        this.update();
        // Clearing the flag stops checkSaveStatus from asking again about edits that are already
        // saved.
        mClinicMonthView.setModified(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CLINIC_SET && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    /**
     * The host activity must implement ClinicViewer, or this cast fails at run time.
     */
    @Override
    public void finish(long delay) {
        ((ClinicViewer)getActivity()).finish(delay);
    }
}
