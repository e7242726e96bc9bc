/*
 * Edits the free days and free message count of a TrialService. onCreate fills two selection views
 * from integer arrays, and their listeners keep the picked values in the days and messages fields.
 * The service comes from the intent, or, when absent, from the presenter through
 * onGetTrialService. Save copies both values into the service and then either returns it at once
 * or hands it to the presenter's updateTrialServiceFreeDay. Both onUpdatedFollowFreeDay and
 * onModifyOldPatientTrialService finish with the service in RESULT_TRIAL_SERVICE.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.common.TrialServiceConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.common.view.TrialServiceSelectionView;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费咨询设置：免费天数与免费条数。为患者设置时（forPatient）只把选好的服务返回给调用者，
 * 否则为医生（或科室）保存后返回，结果都在 RESULT_TRIAL_SERVICE。
 */
public class TrialServiceFreeConsultationActivity extends BaseActivity<TrialServiceFreeConsultationPresenter>
        implements TrialServiceFreeConsultationViewer {

    public enum IntentKey {
        REQUEST_TRIAL_SERVICE,
        REQUEST_FOR_PATIENT,
        DEPART_ID,
        RESULT_TRIAL_SERVICE
    }

    /**
     * Stays null until onGetTrialService runs; until then the save button gets no special
     * handling.
     */
    private TrialService trialService;
    private int days;
    private int messages;
    private TrialServiceSelectionView daysView;
    private TrialServiceSelectionView messagesView;

    /**
     * @param forPatient true: 为患者设置，只返回结果；false: 保存为医生（科室）的设置
     * @param modifyOldPatient 调用者都传 false，本界面不区分
     */
    public static Intent newIntent(Context context, TrialService trialService, boolean forPatient, boolean modifyOldPatient, long departId) {
        return newIntent(context, trialService, forPatient, modifyOldPatient, false, departId);
    }

    /**
     * @param batch 批量修改时为 true，结果同样返回给调用者
     */
    public static Intent newIntent(Context context, TrialService trialService, boolean forPatient, boolean modifyOldPatient, boolean batch, long departId) {
        return new Intent(context, TrialServiceFreeConsultationActivity.class)
                .putExtra(IntentKey.REQUEST_TRIAL_SERVICE.name(), trialService)
                .putExtra(IntentKey.REQUEST_FOR_PATIENT.name(), forPatient)
                .putExtra(IntentKey.DEPART_ID.name(), departId);
    }

    public static Intent newIntent(Context context, TrialService trialService, boolean forPatient, long departId) {
        return newIntent(context, trialService, forPatient, false, false, departId);
    }

    /**
     * Yields null when data holds no service under RESULT_TRIAL_SERVICE.
     */
    public static TrialService getResultTrialService(Intent data) {
        return (TrialService) data.getSerializableExtra(IntentKey.RESULT_TRIAL_SERVICE.name());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trial_service_free_consultation);
        setTitle(R.string.trial_service_free_consultation_title);
        // The -1 default marks "no department"; only a positive id tints the toolbar, while the
        // raw value, -1 included, still goes to the presenter below.
        long departId = getIntent().getLongExtra(IntentKey.DEPART_ID.name(), -1);
        if (departId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        daysView = (TrialServiceSelectionView) findViewById(R.id.trial_service_free_days_view);
        messagesView = (TrialServiceSelectionView) findViewById(R.id.trial_service_free_messages_view);
        daysView.fillData(toList(R.array.trial_service_free_days_array), TrialServiceSelectionView.DAY_UNIT);
        messagesView.fillData(toList(R.array.trial_service_free_messages_array), TrialServiceSelectionView.COUNT_UNIT);
        // The listeners only update the fields; nothing reaches the service until save.
        daysView.setOnStatusChangeListener(new TrialServiceSelectionView.OnStatusChangeListener() {
            @Override
            public void onStatusChanged(int option) {
                days = option;
            }
        });
        messagesView.setOnStatusChangeListener(new TrialServiceSelectionView.OnStatusChangeListener() {
            @Override
            public void onStatusChanged(int option) {
                messages = option;
            }
        });
        addOnClickListener(R.id.trial_service_free_save_btn);
        TrialService service = (TrialService) getIntent().getSerializableExtra(IntentKey.REQUEST_TRIAL_SERVICE.name());
        // Must come before both branches: the presenter has the id before getTrialService, and
        // onGetTrialService reads it back through getDeptId when it has to create a new service.
        getPresenter().setDeptId(departId);
        if (service != null) {
            onGetTrialService(service);
        } else {
            getPresenter().getTrialService();
        }
    }

    private List<Integer> toList(int arrayResId) {
        List<Integer> list = new ArrayList<Integer>();
        for (int value : getResources().getIntArray(arrayResId)) {
            list.add(value);
        }
        return list;
    }

    @Override
    protected TrialServiceFreeConsultationPresenter newPresenter() {
        return new TrialServiceFreeConsultationPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Other views, and a save pressed before any service has loaded, go to the base handler.
        if (v.getId() != R.id.trial_service_free_save_btn || trialService == null) {
            super.onClick(v);
            return;
        }
        // For example, days 3 and messages 0 give TRIAL, while days 0 and messages 0 give FREE.
        trialService.setTrialDays(days);
        trialService.setTrialMessages(messages);
        // 不选天数也不选条数即不限制的免费服务
        trialService.setTrialService(days > 0 || messages > 0
                ? TrialServiceConstants.TrialServicesType.TRIAL : TrialServiceConstants.TrialServicesType.FREE);
        // A patient-side edit is returned without any request; otherwise the presenter saves it
        // and the result comes back through a viewer callback.
        if (getIntent().getBooleanExtra(IntentKey.REQUEST_FOR_PATIENT.name(), false)) {
            onUpdatedFollowFreeDay(trialService);
        } else {
            getPresenter().updateTrialServiceFreeDay(trialService);
        }
    }

    @Override
    public void onGetTrialService(TrialService service) {
        // A null service is replaced by a new one owned by the department when its id is positive,
        // otherwise by the logged-in user's login id.
        if (service == null) {
            service = new TrialService();
            long departId = getPresenter().getDeptId();
            service.setDoctorId(departId > 0 ? departId : ApplicationManager.getLoginUser().getLoginId());
        }
        trialService = service;
        days = service.getTrialDays();
        messages = service.getTrialMessages();
        // The fields are set directly as well, so a save without a new pick keeps the stored days
        // and messages.
        daysView.setCheckedOption(days);
        messagesView.setCheckedOption(messages);
    }

    @Override
    public void onUpdatedFollowFreeDay(TrialService trialService) {
        // A fresh intent holds only the result service; the request extras are not echoed back.
        setResult(RESULT_OK, new Intent().putExtra(IntentKey.RESULT_TRIAL_SERVICE.name(), trialService));
        finish();
    }

    @Override
    public void onShowMsgDialog(int code, String msg) {
        // The code is ignored; only the message text is shown.
        showInfoDialog(msg);
    }

    @Override
    public void onModifyOldPatientTrialService() {
        // Uses the same result path as a patient-side edit.
        onUpdatedFollowFreeDay(trialService);
    }
}
