/*
 * Creates a single clinic session for one room, date and part of day. onCreate builds a
 * BookingSetting and BookingProperty from the intent, binds the setting, passes the property to
 * the booking fragment and asks the presenter for the default schedule. The open switch shows or
 * hides that fragment. On save, a closed switch returns through onCloseSuccess, while an open one
 * checks the fragment's property and sends it as a ClinicScheduleSetting for this date and clinic.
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
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicScheduleSetting;
import com.garronor.doctor.provider.model.clinic.BookingProperty;
import com.garronor.doctor.provider.model.clinic.BookingSetting;
import com.garronor.doctor.provider.model.clinic.ClinicRoom;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.ActivityClinicBookingRoomSettingBinding;

/**
 * 在日历的诊室里新建一次出诊：某天某时段（1 上午 2 下午 4 晚上）。
 * intent参数：EXTRA_CLINIC 门诊，EXTRA_ROOM 诊室，EXTRA_DATE 日期，EXTRA_PART_OF_DAY 时段
 */
public class ClinicBookingRoomSettingActivity extends ClinicBookingSettingActivity<ClinicBookingSettingPresenter<ClinicBookingSettingViewer>>
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set by initContentView; onCreate reads it after super.onCreate, so that call must already
     * have run initContentView.
     */
    private ActivityClinicBookingRoomSettingBinding mBinding;
    /**
     * The day of this session, from EXTRA_DATE; it is 0 when the extra is missing. saveProperty
     * writes it to the setting.
     */
    private long mDate;

    /**
     * Only room, date and part of day are read in this class; the clinic goes in the EXTRA_CLINIC
     * extra beside them.
     */
    public static Intent newIntent(Context context, ClinicRoom room, Clinic clinic, long date, int partOfDay) {
        return new Intent(context, ClinicBookingRoomSettingActivity.class)
                .putExtra("EXTRA_ROOM", room)
                .putExtra("EXTRA_CLINIC", clinic)
                .putExtra("EXTRA_DATE", date)
                .putExtra("EXTRA_PART_OF_DAY", partOfDay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDate = getIntent().getLongExtra("EXTRA_DATE", 0L);
        // A missing part of day defaults to 1, the morning slot.
        int partOfDay = getIntent().getIntExtra("EXTRA_PART_OF_DAY", 1);
        mBookingSetting = BookingSetting.from(mDate, partOfDay);
        // mClinic and mBookingFragment are inherited and must be set by this point, since their
        // members are used here.
        mProperty = BookingProperty.from((ClinicRoom) getIntent().getSerializableExtra("EXTRA_ROOM"), mDate, partOfDay, mClinic);
        mBinding.setBookingSetting(mBookingSetting);
        mBookingFragment.updateProperty(mProperty);
        getPresenter().queryDefaultSchedule(mClinic.getId(), null);
        // The listener is attached last, after the binding and fragment are ready, because a
        // change calls both.
        mBinding.swClinicOpen.setOnCheckedChangeListener(this);
    }

    @Override
    public void initContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_clinic_booking_room_setting);
    }

    @Override
    protected ClinicBookingSettingPresenter<ClinicBookingSettingViewer> newPresenter() {
        return new ClinicBookingSettingPresenter<ClinicBookingSettingViewer>(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // INVISIBLE rather than GONE, so the title keeps its space and the layout does not shift
        // when the switch is toggled.
        mBinding.tvClinicTitle.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        (isChecked ? transaction.show(mBookingFragment) : transaction.hide(mBookingFragment)).commit();
    }

    @Override
    public void saveProperty() {
        // A closed switch sends nothing to the server and goes straight to the close-success path.
        if (!mBinding.swClinicOpen.isChecked()) {
            onCloseSuccess();
            return;
        }
        BookingProperty property = mBookingFragment.getProperty();
        // An invalid property stops the save here.
        if (!checkProperty(property)) {
            return;
        }
        // The property gives only the schedule fields; the day and clinic id come from this
        // screen.
        ClinicScheduleSetting setting = ClinicScheduleSetting.from(property);
        setting.setDay(mDate);
        setting.setClinicId(mClinic.getId());
        getPresenter().save(setting);
    }

    @Override
    public boolean isCreate() {
        // True marks this screen as creating a new session rather than editing one.
        return true;
    }
}
