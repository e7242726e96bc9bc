/*
 * Shows a clinic's weekly plan grid. It takes the Clinic from the "clinic" argument and edits the
 * grid through a service-type picker. Plans are loaded from the local database by
 * ClinicWeekPresenter, and edits stay in the view until they are saved. The buttons for schedule,
 * details and settings first check for unsaved edits. Saving sends the chosen mode to the
 * presenter, which calls back onSaveModifiedSuccess once the server accepts the save. Discarding
 * reloads from the database and navigates at once. The host activity must implement ClinicViewer,
 * because several calls cast getActivity() to it.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.customview.clinic.ClinicWeekView;
import com.garronor.privatedoctor.databinding.LayoutClinicSetHeadBinding;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ClinicWeekFragment extends BaseFragment implements ClinicCommon, ClinicWeekViewer, ClinicWeekView.OnItemClickListener {

    /** 跳转预约 **/
    private static final int SCHEDULE_SAVE_MODE = 1;
    /** 详情 **/
    private static final int DETAIL_SAVE_MODE = 2;
    /** 门诊设置 **/
    private static final int SETTING_SAVE_MODE = 3;

    /**
     * Request code for the settings screen; it is checked in onActivityResult.
     */
    private static final int REQ_CLINIC_SET = 1001;

    private ClinicWeekPresenter mPresenter;

    private ClinicWeekView mClinicWeekView;

    private TextView mTvScheduleState;

    private Clinic mClinic;

    /**
     * Labels offered by the picker. The picker's "which" index reads straight from this array, so
     * it must be filled before any cell is tapped.
     */
    private String[] serviceTypes;//门诊类型信息

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clinic_week, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mClinicWeekView = (ClinicWeekView) view.findViewById(R.id.cwv_clinic);
        mClinicWeekView.setOnItemClickListener(this);

        LayoutClinicSetHeadBinding layoutClinicSetHeadBinding = DataBindingUtil.bind(view.findViewById(R.id.layout_clinic_head));
        Bundle argument = getArguments();
        if (argument != null) {
            // The header binding, the schedule text and every navigation call below read mClinic,
            // so a Clinic under "clinic" is a precondition.
            mClinic = (Clinic) argument.getSerializable("clinic");
        }
        layoutClinicSetHeadBinding.setClinic(mClinic);

        //schedule count
        mTvScheduleState = (TextView) view.findViewById(R.id.tv_clinic_schedules_state);
        // A positive count shows the formatted count. Zero or less shows the prompt to open
        // scheduling, the same rule that scheduleCount uses.
        mTvScheduleState.setText(mClinic.getScheduleCount() > 0
                ? String.format(getString(R.string.text_clinic_schedules_count), String.valueOf(mClinic.getScheduleCount()))
                : getString(R.string.text_clinic_schedules_open));

        // Service types are set up before the first database load so the picker is ready when the
        // grid appears.
        initServiceTypes();
        mPresenter.queryFromDatabase(mClinic);
        addOnClickListener(R.id.tv_clinic_mine, R.id.tv_clinic_schedules, R.id.tv_clinic_set);
    }

    /**     初始化门诊类型信息    **/
    private void initServiceTypes(){
        Preferences.SERVICE_TYPES.get(new Action1<List<String>>() {
            @Override
            public void call(final List<String> serviceTypes) {
                // A non-empty stored list gets NONE appended so the last option clears a cell.
                // Otherwise the list falls back to ClinicUtil.CLINIC_TYPE, which already ends with
                // NONE.
                if(!ValueUtils.isEmpty(serviceTypes)){
                    serviceTypes.add(ClinicUtil.NONE);
                    ClinicWeekFragment.this.serviceTypes= ValueUtils.toStringArray(serviceTypes);
                }else{
                    ClinicWeekFragment.this.serviceTypes = ClinicUtil.CLINIC_TYPE;
                }
            }
        });
    }

    /**  初始化 **/
    @Override
    protected Presenter newPresenter() {
        // Kept as a typed field so the fragment can call ClinicWeekPresenter's load and save
        // methods directly.
        mPresenter = new ClinicWeekPresenter(this);
        return mPresenter;
    }

    // ======================================================= 选择门诊类型 =========================================================

    private void showSelector(final int row, final int column) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // "which" is the index of the tapped label in serviceTypes.
        builder.setItems(serviceTypes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                setClinic(row, column, which);
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    private void setClinic(int row, int column, int which) {
        // The cell gets both the label and the drawable chosen for it. A NONE choice gets the last
        // background drawable.
        mClinicWeekView.setItemType(row, column,
                ClinicUtil.getBackgroundResource(serviceTypes[which]),
                serviceTypes[which]);
    }

    // ========================================================= 周门诊表操作 =========================================================

    /** 加载门诊时间  **/
    @Override
    public void loadingWeekClinic(List<ClinicPlan> clinicPlans) {
        // Replaces the whole grid with the given plans. This is also how a reload after a save or
        // discard reaches the view.
        mClinicWeekView.setClinicPlans(clinicPlans);
    }

    @Override
    public void onSaveSuccess() {
        // The reload is asynchronous, while the modified flag is cleared right away.
        update();
        mClinicWeekView.setModified(false);
    }

    @Override
    public void finish(long delay) {
        ((ClinicViewer) getActivity()).finish(delay);
    }

    // ============================================================= 界面操作 =======================================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clinic_set:
                checkSaveStatus(SETTING_SAVE_MODE);
                break;
            case R.id.tv_clinic_schedules:
                checkSaveStatus(SCHEDULE_SAVE_MODE);
                ZhugeIOUtils.track(new ZhugeData("设置预约").putPro("来源页面", "门诊时间设置页的网上预约"));
                break;
            case R.id.tv_clinic_mine:
                checkSaveStatus(DETAIL_SAVE_MODE);
                break;
        }
    }

    private void checkSaveStatus(final int saveMode) {

        // An empty grid blocks the schedule and details screens with a toast, but the settings
        // screen can still be opened.
        if (isEmpty() && saveMode != SETTING_SAVE_MODE) {
            ((ClinicViewer) getActivity()).showEmptyToast();
            return;
        }

        if (isModified()) {
            // With unsaved edits the user chooses. Save posts the grid with this mode, and the
            // presenter triggers navigation only after a successful response. Cancel drops the
            // edits.
            showConfirmDialog(null, getString(R.string.clinic_save_tip),
                    getString(R.string.save), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // save
                    mPresenter.updateClinic(saveMode, mClinicWeekView.getClinicPlans(), false, 400);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reloads the stored plans and clears the flag before navigating, so the
                    // discarded edits are not treated as pending.
                    mPresenter.queryFromDatabase(mClinic);
                    mClinicWeekView.setModified(false);
                    onSaveModifiedSuccess(saveMode);
                }
            });
        } else {
            onSaveModifiedSuccess(saveMode);
        }

    }

    @Override
    public void onSaveModifiedSuccess(int saveMode) {

        // Mode values not listed here do nothing.
        if (saveMode == SCHEDULE_SAVE_MODE) {
            // goto schedule
            enterClinicSchedule();
        } else if (saveMode == DETAIL_SAVE_MODE) {
            // goto detail
            enterClinicDetail();
        } else if (saveMode == SETTING_SAVE_MODE) {
            //设置门诊细节
            enterClinicSetting();
        }

    }

    /** 进入门诊预约时间设置  **/
    private void enterClinicSchedule() {
        startActivity(ClinicScheduleWeeklyActivity.newIntent(getActivity(), mClinic));
    }

    private void enterClinicDetail() {
        startActivity(ClinicInfoActivity.newIntent(getActivity(), mClinic));
    }

    /** 进入门诊设置页面 **/
    private void enterClinicSetting(){
        // Started for a result so that a successful return from settings can close this screen's
        // activity.
        startActivityForResult(ClinicSettingActivity.newIntent(getContext(), mClinic.getId()), REQ_CLINIC_SET);
    }

    // ======================================================== 门诊编辑页操作接口 ===========================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the settings request closes the host; any other result leaves the
        // week grid open.
        if (requestCode == REQ_CLINIC_SET && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(int row, int column) {
        showSelector(row, column);
    }

    @Override
    public void save(boolean finishAfterSave) {
        // Passes no navigation mode. The presenter navigates only if a mode is still pending from
        // an earlier save.
        mPresenter.updateClinic(mClinicWeekView.getClinicPlans(), finishAfterSave, 400);
    }

    @Override
    public void update() {
        mPresenter.queryFromDatabase(mClinic);
    }

    @Override
    public void clear() {
        // Empties the view only; nothing is persisted until save is called.
        mClinicWeekView.setClinicPlans(new ArrayList<ClinicPlan>(0));
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before the view exists, so callers get a safe answer before
        // onViewCreated.
        return mClinicWeekView == null
                || ValueUtils.isEmpty(mClinicWeekView.getClinicPlans());
    }

    @Override
    public boolean isModified() {
        return mClinicWeekView != null && mClinicWeekView.isModified();
    }

    @Override
    public void scheduleCount(int count) {
        // Skips the update once the fragment is no longer attached, so a late callback does not
        // touch its views.
        if (isAttached() && !isDetached()) {
            mTvScheduleState.setText(count > 0
                    ? String.format(getString(R.string.text_clinic_schedules_count), String.valueOf(count))
                    : getString(R.string.text_clinic_schedules_open));
        }
    }
}
