/*
 * Creates or edits one clinic day's booking schedule on top of ClinicBookingSettingActivity, which
 * provides mClinic, mClinicSchedule, mBookingFragment and the save check. onCreate first shows the
 * schedule it already holds. It then asks the presenter for the stored schedule when the id is
 * positive, or for the clinic's default otherwise. onSchedule rebuilds BookingSetting and
 * BookingProperty from a schedule and hands the property to the booking fragment. The open switch
 * shows or hides that fragment. saveProperty closes the schedule when the switch is off, or saves
 * a ClinicScheduleSetting built from the fragment's property.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicScheduleSetting;
import com.garronor.doctor.provider.model.clinic.BookingProperty;
import com.garronor.doctor.provider.model.clinic.BookingSetting;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.booking.BookingManagerActivity;
import com.garronor.privatedoctor.databinding.ActivityClinicBookingMonthSettingBinding;

public class ClinicBookingMonthSettingActivity extends
        ClinicBookingSettingActivity<ClinicBookingMonthSettingPresenter>
        implements CompoundButton.OnCheckedChangeListener,
        ClinicBookingMonthSettingViewer {

    private ActivityClinicBookingMonthSettingBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSchedule reads mBinding and mBookingFragment, so both must already be set when this
        // call runs.
        onSchedule(mClinicSchedule);
        // A positive id means an existing schedule, which gets the edit title and a query by id;
        // otherwise the default for the clinic and service type is queried.
        if (mClinicSchedule.getId() > 0) {
            setTitle(R.string.clinic_edit_booking);
            EventLogUtil.getInstance().activityEventLog("ChangeBooking");
            getPresenter().querySchedule(mClinicSchedule.getId());
        } else {
            EventLogUtil.getInstance().activityEventLog("SettingBooking");
            getPresenter().queryDefaultSchedule(mClinic.getId(), mClinicSchedule.getServiceType());
        }
        mBinding.swClinicOpen.setOnCheckedChangeListener(this);
        mBinding.tvBookingClose.setOnClickListener(this);
    }

    @Override
    public void initContentView() {
        // Sets the binding that onCreate, onCheckedChanged, saveProperty and onSchedule all read.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_clinic_booking_month_setting);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_booking_close:
                // The close text opens the booking manager for this clinic.
                startActivity(BookingManagerActivity.newInstance(ClinicBookingMonthSettingActivity.this, mClinic));
                break;
        }
    }

    @Override
    protected ClinicBookingMonthSettingPresenter newPresenter() {
        return new ClinicBookingMonthSettingPresenter(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle commits its own transaction, showing the title and fragment when switched on
        // and hiding them when switched off.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isChecked) {
            mBinding.tvClinicTitle.setVisibility(View.VISIBLE);
            transaction.show(mBookingFragment).commit();
        } else {
            mBinding.tvClinicTitle.setVisibility(View.INVISIBLE);
            transaction.hide(mBookingFragment).commit();
        }
    }

    @Override
    public void saveProperty() {
        // With the switch off, an existing schedule is closed through the presenter, while an
        // unsaved one just reports a successful close.
        if (!mBinding.swClinicOpen.isChecked()) {
            if (mClinicSchedule.getId() > 0) {
                getPresenter().close(mClinicSchedule.getClinicId(), mClinicSchedule.getId());
            } else {
                onCloseSuccess();
            }
        } else {
            BookingProperty property = mBookingFragment.getProperty();
            // The inherited check returns false to stop the save.
            if (!checkProperty(property)) {
                return;
            }
            // The setting takes its values from the property, then gets the schedule's id and day
            // and the clinic id; a new schedule keeps an id of zero or less.
            ClinicScheduleSetting setting = ClinicScheduleSetting.from(property);
            setting.setId(mClinicSchedule.getId());
            setting.setDay(mClinicSchedule.getDay());
            setting.setClinicId(mClinic.getId());
            getPresenter().save(setting);
        }
    }

    @Override
    public boolean isCreate() {
        // A null schedule or a non-positive id counts as creating a new schedule.
        return mClinicSchedule == null || mClinicSchedule.getId() <= 0;
    }

    @Override
    public void onSchedule(ClinicSchedule schedule) {
        // A null schedule is ignored, so the screen keeps its current data.
        if (schedule == null) {
            return ;
        }
        mClinicSchedule = schedule;
        mBookingSetting = BookingSetting.from(schedule);
        mProperty = BookingProperty.from(schedule, mClinic);
        mBinding.setBookingSetting(mBookingSetting);
        mBookingFragment.updateProperty(mProperty);
    }

    /**
     * The extras go under the keys "EXTRA_SCHEDULE" and "EXTRA_CLINIC".
     */
    public static Intent newIntent(Context c, ClinicSchedule schedule, Clinic clinic) {
        return new Intent(c, ClinicBookingMonthSettingActivity.class)
                .putExtra("EXTRA_SCHEDULE", schedule)
                .putExtra("EXTRA_CLINIC", clinic);
    }
}
