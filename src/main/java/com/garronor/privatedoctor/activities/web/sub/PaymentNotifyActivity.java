/*
 * Recommends a service to patients from a web page that has a notify button below a
 * WebCommonFragment. The service id and a selection flag arrive as intent extras written by
 * SubBuilder and read in onParseIntent. Tapping the button logs an event, then takes one of two
 * paths. It may open a multi-select patient picker and return the picked result plus the service
 * id to the caller. Or it asks the presenter to recommend the service to the one known patient,
 * toasting and finishing on success.
 */
package com.garronor.privatedoctor.activities.web.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonFragment;

/**
 * 推荐服务  Web 页面
 */
public class PaymentNotifyActivity extends WebActivity<PaymentNotifyPresenter> implements PaymentNotifyViewer {


    /**
     * Request code that onActivityResult matches to recognize the patient picker's result.
     */
    private static final int REQ_PATIENTS = 0x01;
    /**
     * Web Fragment
     */
    private Transmitable mTransmitable;

    /**
     * -1 when the launching intent carries no service id.
     */
    private long mServiceId;
    private boolean mSelection;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(R.layout.web_payment_notify);
        Fragment fragment = WebCommonFragment.newInstance(this, savedInstanceState);
        // The fragment is cast to Transmitable so getTransmitable can hand it to the base class. A
        // fragment that does not implement it would throw ClassCastException here.
        mTransmitable = (Transmitable) fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, WebCommonFragment.class.getName()).commit();
        findViewById(R.id.btn_notify).setOnClickListener(this);
    }

    @Override
    protected boolean onParseIntent() {
        Intent intent = getIntent();
        // Extras are keyed by ExtraKey names, so these reads match what SubBuilder writes. The
        // defaults are -1 and false.
        mServiceId = intent.getLongExtra(ExtraKey.PAYMENT_SERVICE_ID.name(), -1);
        mSelection = intent.getBooleanExtra(ExtraKey.PAYMENT_SELECT_PATIENT.name(), false);
        return super.onParseIntent();
    }

    @Nullable
    @Override
    protected Transmitable getTransmitable() {
        return mTransmitable;
    }

    @Override
    protected PaymentNotifyPresenter newPresenter() {
        return new PaymentNotifyPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        EventLogUtil.getInstance().activityEventLog("RecommendService");
        // The picker opens when selection was requested or no patient is known. Example:
        // mSelection false with mPatientId 7 sends directly, while mPatientId -1 opens the picker.
        if (mSelection || mPatientId < 0) {
            startActivityForResult(PatientSelectionActivity.newIntent(
                    this,
                    new PatientSelectionFragment.PatientSelectionConfig()
                            .setDepartmentId(mDeptId)
                            .setWithPatientPhone(false)// 病人不需要手机号
                            .setSingleSelection(false) // 需要返回多个病人
            ), REQ_PATIENTS);
        } else {
            getPresenter().batchSendRecommendation(mPatientId, mDeptId, mServiceId);
        }
    }

    public static SubBuilder newBuilder(Context context) {
        return new SubBuilder(context, PaymentNotifyActivity.class);
    }

    @Override
    public void onRecommendSuccess() {
        showToastMessage("已推荐");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancelled picker, leaves this activity open. The picker's
        // data is passed on with the service id added, so getServiceId can read it back from the
        // result.
        if ( requestCode == REQ_PATIENTS && resultCode == RESULT_OK) {
            data.putExtra(ExtraKey.PAYMENT_SERVICE_ID.name(), mServiceId);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Each constant's name() is the intent extra key for its value.
     */
    private enum ExtraKey {
        PAYMENT_SERVICE_ID,
        PAYMENT_SELECT_PATIENT;
    }

    public static class SubBuilder extends WebActivity.Builder {

        public SubBuilder(Context context, Class<?> target) {
            super(context, target);
        }

        public SubBuilder setServiceId(long serviceId) {
            mIntent.putExtra(ExtraKey.PAYMENT_SERVICE_ID.name(), serviceId);
            return this;
        }

        public SubBuilder setSelection(boolean isSelection) {
            mIntent.putExtra(ExtraKey.PAYMENT_SELECT_PATIENT.name(), isSelection);
            return this;
        }
    }

    /**
     * Reads the service id back from a result intent. It returns -1 for a null intent or a missing
     * extra.
     */
    public static long getServiceId(Intent intent) {
        if(intent != null) {
            return intent.getLongExtra(ExtraKey.PAYMENT_SERVICE_ID.name(), -1);
        }
        return -1;
    }
}
