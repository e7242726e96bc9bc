/*
 * Base screen for editing one clinic booking. It reads the clinic and schedule from the intent,
 * lets the subclass set its layout, and then gives the clinic to the booking fragment in that
 * layout. The save menu item calls the subclass's saveProperty, which can validate with
 * checkProperty first. Presenter results come back through the viewer callbacks. onDefaultSchedule
 * copies the default address into mProperty only when creating, and a successful save or close
 * returns RESULT_OK and finishes.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.model.clinic.BookingProperty;
import com.garronor.doctor.provider.model.clinic.BookingSetting;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 出诊管理：设置预约的公共页面。子类给出布局（含 R.id.f_booking 的 ClinicBookingFragment），
 * 由菜单“保存”调用 saveProperty。
 * intent参数：EXTRA_CLINIC 门诊，EXTRA_SCHEDULE 预约
 */
public abstract class ClinicBookingSettingActivity<P extends ClinicBookingSettingPresenter> extends BaseActivity<P> implements ClinicBookingSettingViewer {

    protected Clinic mClinic;
    protected ClinicSchedule mClinicSchedule;
    protected BookingSetting mBookingSetting;
    /**
     * Stays null until a subclass sets it; while it is null, onDefaultSchedule ignores any default
     * schedule.
     */
    protected BookingProperty mProperty;
    protected ClinicBookingFragment mBookingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing, which leaves its field null; mClinic is passed to the
        // fragment as it is.
        mClinic = (Clinic) getIntent().getSerializableExtra("EXTRA_CLINIC");
        mClinicSchedule = (ClinicSchedule) getIntent().getSerializableExtra("EXTRA_SCHEDULE");
        // Must run before the lookup below, because R.id.f_booking exists only after the subclass
        // has set its layout; otherwise the fragment is null and updateClinic throws.
        initContentView();
        mBookingFragment = (ClinicBookingFragment) getSupportFragmentManager().findFragmentById(R.id.f_booking);
        mBookingFragment.updateClinic(mClinic);
    }

    public abstract void initContentView();

    /** 保存当前的设置 */
    public abstract void saveProperty();

    /** 是否是新建预约 */
    public abstract boolean isCreate();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // Returning true makes the inflated save menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            saveProperty();
            // Returning true marks the click as handled, so the superclass never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 按号预约须有号数，按时间预约须开始早于结束
     */
    protected boolean checkProperty(BookingProperty property) {
        // Each rule applies only to its own mode. For example, by number with quantity 0 fails,
        // and by time with start equal to end also fails, since equal is rejected.
        if (property.isByNumber() && property.getQuantity() <= 0) {
            showToastMessage(R.string.clinic_valid_number);
            return false;
        }
        if (property.isByTime() && property.getStartTime() >= property.getEndTime()) {
            showToastMessage(R.string.clinic_time_invalid);
            return false;
        }
        return true;
    }

    /**
     * Empty here; a subclass that queries an existing schedule overrides it.
     */
    @Override
    public void onSchedule(ClinicSchedule schedule) {
    }

    /**
     * 新建预约时以门诊的默认预约地址为准
     */
    @Override
    public void onDefaultSchedule(ClinicSchedule schedule) {
        // Ignores a null schedule and a property that is not loaded yet, so an early response
        // changes nothing.
        if (schedule == null || mProperty == null) return;
        if (isCreate()) {
            mProperty.setAddress(schedule.getAddress());
            mBookingFragment.updateProperty(mProperty);
        }
    }

    @Override
    public void onSaveSuccess() {
        showToastMessage(R.string.save_success);
        // The opening screen learns from the result that the save succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCloseSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
