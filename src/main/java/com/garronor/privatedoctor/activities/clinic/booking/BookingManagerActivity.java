/*
 * Lists a clinic's booking schedule and offers an entry for creating schedules. The clinic comes
 * either from a link URI's clinicId query parameter, fetched by the presenter and returned via
 * onQueryClinic, or from a Serializable extra. Either way updateUI binds it and requests the
 * booking manager data, which onQuerySchedule turns into adapter items. The create tap picks a
 * schedule editor based on the clinic's type and plan.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.clinic.BookingManagerData;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.ClinicScheduleWeeklyActivity;
import com.garronor.privatedoctor.activities.clinic.ClinicSchedulesActivity;
import com.garronor.privatedoctor.activities.clinic.booking.adapter.BookingManagerAdapter;
import com.garronor.privatedoctor.databinding.ActivityBookingManagerBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;

public class BookingManagerActivity extends BaseActivity<BookingManagerPresenter> implements BookingManagerViewer {

    private static final String EXTRA_CLINIC = "EXTRA_CLINIC";
    private static final String TAG = "BookingManagerActivity";

    private ActivityBookingManagerBinding mBinding;
    private BookingManagerAdapter mAdapter;
    private Clinic mClinic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_booking_manager);
        mAdapter = new BookingManagerAdapter(this);
        mBinding.setAdapter(mAdapter);
        mBinding.layoutCreate.setOnClickListener(this);

        // Starts in the empty state until onQuerySchedule reports otherwise.
        mBinding.setIsEmpty(true);
        loadData();
    }

    private void loadData() {
        // A URI takes precedence; the clinic extra is read only when the intent carries no data.
        Uri data = getIntent().getData();
        if(data != null) {
            try {
                // A missing or non-numeric clinicId makes parseLong throw; it is caught and
                // logged, nothing is requested, and the screen stays empty.
                long clinicId = Long.parseLong(data.getQueryParameter("clinicId"));
                getPresenter().queryClinicById(clinicId);
            } catch (Exception e) {
                Logger.e2Sys(TAG, e);
            }

        } else {
            mClinic = (Clinic) getIntent().getSerializableExtra(EXTRA_CLINIC);
            updateUI();
        }

    }

    @Override
    protected BookingManagerPresenter newPresenter() {
        return new BookingManagerPresenter(this);
    }

    public static Intent newInstance(Context context, Clinic clinic) {
        Intent intent = new Intent(context, BookingManagerActivity.class);
        intent.putExtra(EXTRA_CLINIC, clinic);
        return intent;
    }

    @Override
    public void onQuerySchedule(BookingManagerData managerData) {
        List<BookingManagerItem> items = BookingManagerItem.getItemList(this, managerData);
        mAdapter.updateData(items);
        // The empty flag comes from managerData.isEmpty(), not from the size of the built item
        // list.
        mBinding.setIsEmpty(managerData.isEmpty());
    }

    @Override
    public void onQueryClinic(Clinic clinic) {
        mClinic = clinic;
        updateUI();
    }

    private void updateUI() {
        // With no clinic, nothing is bound and no booking data is requested.
        if(mClinic != null) {
            mBinding.setClinic(mClinic);
            getPresenter().queryBookingManager(mClinic.getId());

        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a clinic is known.
        if(v.getId() == R.id.layout_create && mClinic != null) {
            // Type 0 opens the weekly editor when getClinicPlanType returns 0 and the schedules
            // list otherwise; type 1 always opens the schedules list; any other type does nothing.
            switch (mClinic.getTyp()) {
                case 0: {
                    // 尝试获取该 诊所是否套餐限制
                    if (getPresenter().getClinicPlanType(mClinic.getId()) == 0) {
                        startActivity(ClinicScheduleWeeklyActivity.newIntent(this, mClinic));
                    } else {
                        startActivity(ClinicSchedulesActivity.newIntent(this, mClinic));
                    }
                }break;
                case 1: {
                    startActivity(ClinicSchedulesActivity.newIntent(this, mClinic));
                }break;
            }
        }
    }
}
