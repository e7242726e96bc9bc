/*
 * Shows a month calendar from today for one clinic and opens a booking dialog for a tapped date.
 * Only clinics for which isJoinHospital is true react to taps, and only dates up to 21 days ahead;
 * later dates show a tip. The dialog gets the date range computed in onCreate, and an OK result
 * from a screen started here closes this one with OK too.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.clinic.ClinicMonthView;
import com.garronor.privatedoctor.databinding.ActivityClinicCalendarBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.Calendar;

public class ClinicCalendarActivity extends BaseActivity<ClinicCalendarPresenter> implements ClinicCalendarViewer, ClinicMonthView.OnDateClickListener {

    /**
     * The limit on how far after today a tapped date may lie.
     */
    private static final Long INTER_MILLIS = TimeUtils.getOneDay() * 21L; //21天的时间间隔

    private static final String EXTRA_CLINIC = "EXTRA_CLINIC"; //门诊Intent参数
    private Clinic mClinic;
    private ActivityClinicCalendarBinding mBinding;

    private long mBaseMillis; //开始时间
    private long mMaxMillis; //最大时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_clinic_calendar);

        // Day start of the server-corrected current time, the lower bound passed to the dialog.
        mBaseMillis = ValueUtils.getTodayMillis(ApplicationManager.getAccurateCurrentTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mBaseMillis);
        // Example: from 15 March, adding two months gives 15 May, then day 1 gives 1 May, the
        // first day after next month ends.
        calendar.add(Calendar.MONTH, 2);
        calendar.set(Calendar.DATE, 1);
        mMaxMillis = calendar.getTimeInMillis();

        mBinding.cmvCalendar.setCurrentDate(mBaseMillis);
        mBinding.cmvCalendar.setPreviousOffset(0);
        mBinding.cmvCalendar.setNextOffset(1);
        mBinding.cmvCalendar.setOnDateClickListener(this);

        mClinic = (Clinic) getIntent().getSerializableExtra(EXTRA_CLINIC);
        mBinding.setClinic(mClinic);

    }

    @Override
    protected ClinicCalendarPresenter newPresenter() {
        return new ClinicCalendarPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result passes OK back and closes this screen; other results leave it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 初始化Activity的页面跳转
     * @param context 发起者本身
     * @param clinic 相关的门诊之类的
     */
    public static Intent newIntent(Context context, Clinic clinic) {
        return new Intent(context, ClinicCalendarActivity.class)
                .putExtra(EXTRA_CLINIC, clinic);
    }

    @Override
    public boolean onDateClick(long millis) {
        if (mClinic != null && mClinic.isJoinHospital()) {
            // Strictly greater, so a date exactly 21 days after mBaseMillis still opens the
            // dialog.
            if (millis - mBaseMillis > INTER_MILLIS) {
                showToastMessage(R.string.text_clinic_schedule_footer_tips);
            } else {
                ClinicBookingDialog.show(getSupportFragmentManager(), mClinic, millis, mBaseMillis, mMaxMillis);
            }
        }
        // The click counts as handled in every case, including clinics that are not joined.
        return true;
    }
}
