/*
 * Screen for choosing which patient detail appears in patient messages, using a radio group of
 * five options coded 1 to 5. On create it asks the presenter for the stored preference, and
 * onGetPreference checks the matching button. Each option click sends its code to the presenter.
 * When saving fails, the screen reloads the stored preference, so the group returns to the saved
 * choice.
 */
package com.garronor.privatedoctor.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * Description:  患者消息中显示信息选项
 */
public class SettingPatientInfoShowActivity extends BaseActivity<SettingPatientInfoShowPresenter> implements SettingPatientInfoShowViewer {

    private RadioGroup mRg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_patient_info_show);
        mRg = (RadioGroup) findViewById(R.id.setting_patient_info_show_rg);
        // The preference is requested before listeners are added; the result arrives later through
        // onGetPreference.
        getPresenter().getPatientPreference();
        addOnClickListener(R.id.setting_icd_rb,
                R.id.setting_group_rb,
                R.id.setting_bed_no_rb,
                R.id.setting_hospital_no_rb,
                R.id.setting_cname_rb);
    }

    @Override
    protected SettingPatientInfoShowPresenter newPresenter() {
        return new SettingPatientInfoShowPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_icd_rb:
                // Button codes: icd 1, group 2, bed number 3, hospital number 4, cname 5.
                // onGetPreference uses the same mapping in reverse.
                setInfoShow(1);
                break;
            case R.id.setting_group_rb:
                setInfoShow(2);
                break;
            case R.id.setting_bed_no_rb:
                setInfoShow(3);
                break;
            case R.id.setting_hospital_no_rb:
                setInfoShow(4);
                break;
            case R.id.setting_cname_rb:
                setInfoShow(5);
                break;
        }
    }

    private void setInfoShow(int infoShowType) {
        // The int code is passed on, and the presenter sends it under the key patientInfoShow.
        getPresenter().modifyBooleanSetting(infoShowType);
    }

    @Override
    public void onModifyInfoShowSetting(boolean success) {
        if (!success) {
            // The click has already moved the check, so on failure the stored value is reread to
            // restore it. On success the check already matches.
            getPresenter().getPatientPreference();
        }
    }

    @Override
    public void onGetPreference(Preference preference) {
        // A null preference leaves the group's current check untouched.
        if (preference == null) return;
        int showInfo = preference.getPatientInfoShow();
        // A stored value of -1 is shown the same way as 5, checking cname.
        if (showInfo == -1) {
            mRg.check(R.id.setting_cname_rb);
            return;
        }
        // Values other than -1 and 1 to 5 match no case, so the current check stays as it is.
        switch (showInfo) {
            case 1:
                mRg.check(R.id.setting_icd_rb);
                break;
            case 3:
                mRg.check(R.id.setting_bed_no_rb);
                break;
            case 4:
                mRg.check(R.id.setting_hospital_no_rb);
                break;
            case 2:
                mRg.check(R.id.setting_group_rb);
                break;
            case 5:
                mRg.check(R.id.setting_cname_rb);
                break;
        }
    }
}
