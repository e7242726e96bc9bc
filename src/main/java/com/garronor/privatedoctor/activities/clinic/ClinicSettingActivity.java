/*
 * Shows one clinic's settings. The clinic is loaded from the local database by the id in the
 * intent, and the screen closes at once if it is not found. The layout's clicks come back to
 * onClick. Setting it as my hospital goes to support only when it is not already mine. Deleting
 * asks for confirmation, then calls the presenter. On success onDeleteSuccess returns RESULT_OK.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.databinding.ActivityClinicSettingBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 门诊设置：设为我的医院（联系客服）或删除这家医院。删除后返回 RESULT_OK。
 */
public class ClinicSettingActivity extends BaseActivity<ClinicSettingPresenter> implements ClinicSettingViewer {

    private static final String EXTRA_CLINIC_ID = "EXTRA_CLINIC_ID";

    private Clinic mClinic;

    public static Intent newIntent(Context context, long clinicId) {
        return new Intent(context, ClinicSettingActivity.class).putExtra(EXTRA_CLINIC_ID, clinicId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1. Any failed lookup yields null and closes the screen.
        mClinic = getPresenter().queryClinicById(getIntent().getLongExtra(EXTRA_CLINIC_ID, -1L));
        if (mClinic == null) {
            finish();
            // Returning before setContentView means no layout is bound, so onClick can never run
            // with a null clinic.
            return;
        }
        ActivityClinicSettingBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_clinic_setting);
        binding.setClinic(mClinic);
        // The binding routes the layout's clicks to onClick, which tells them apart by view id.
        binding.setClickListener(this);
    }

    @Override
    protected ClinicSettingPresenter newPresenter() {
        return new ClinicSettingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set_to_my_hosptial:
                // When the clinic is already my hospital, the click does nothing.
                if (!mClinic.isMyHospital()) {
                    Route.to(this, Navigation.SystemModule.SUPPORT);
                }
                break;
            case R.id.tv_delete_my_hostpial:
                showConfirmDialog(null, getString(R.string.clinic_delete_tip), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete runs only from the dialog's confirm button.
                        getPresenter().deleteMyHospital(mClinic);
                    }
                });
                break;
        }
    }

    @Override
    public void onDeleteSuccess() {
        // RESULT_OK tells the caller that the clinic is gone.
        setResult(RESULT_OK);
        finish();
    }
}
