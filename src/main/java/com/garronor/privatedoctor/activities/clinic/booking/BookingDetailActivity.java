/*
 * Displays one clinic schedule and its bookings and handles cancelling them. The schedule id from
 * the intent drives BookingDetailPresenter.requestAppointDetail, and the result returns through
 * onRequestAppointDetail. That callback binds the schedule, splits bookings into successful and
 * other via BookingDetailItem for the adapter, and sets the cancel controls through updateUI.
 * Cancelling everything (button) or selected bookings (adapter callback) both show a confirm
 * dialog before calling cancelBookings, and onCancelAppoint reloads the same schedule afterwards.
 * The flags stored by updateUI decide whether the contact link opens support.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicBooking;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.booking.adapter.BookingDetailAdapter;
import com.garronor.privatedoctor.databinding.ActivityBookingDetailBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.doctor.route.RouteKt;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

public class BookingDetailActivity extends BaseActivity<BookingDetailPresenter> implements BookingDetailViewer, OnCancelBookingListener {

    private static final String EXTRA_SCHEDULE_ID = "EXTRA_SCHEDULE_ID";

    private ActivityBookingDetailBinding mBinding;
    private BookingDetailAdapter mAdapter;
    private long scheduleId;
    /**
     * Written only by updateUI and read by the contact click handler.
     */
    private boolean hasSuccessData, hasCancelable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_booking_detail);
        // The activity is passed twice: once as the context and once as the
        // OnCancelBookingListener that receives per-booking cancel requests.
        mAdapter = new BookingDetailAdapter(this, this);
        mBinding.setAdapter(mAdapter);

        mBinding.tvCancelAllAppoint.setOnClickListener(this);
        mBinding.tvSendMessage.setOnClickListener(this);
        mBinding.tvContactXiaoxing.setOnClickListener(this);

        loadData();
    }

    private void loadData() {
        // Kept in a field so onCancelAppoint can reload the same schedule; with the -1 default or
        // any id <= 0 no request is sent.
        this.scheduleId = getIntent().getLongExtra(EXTRA_SCHEDULE_ID, -1l);
        if(scheduleId > 0) {
            getPresenter().requestAppointDetail(scheduleId);
        }
    }

    public static Intent newIntent(Context context, long scheduleId) {
        Intent intent = new Intent(context, BookingDetailActivity.class);
        intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId);
        return intent;
    }

    @Override
    protected BookingDetailPresenter newPresenter() {
        return new BookingDetailPresenter(this);
    }

    @Override
    public void onRequestAppointDetail(ClinicSchedule schedule) {
        // The bound schedule is later the source of the clinic id and booking ids for cancel
        // requests.
        mBinding.setSchedule(schedule);
        long day = schedule.getDay();
        mBinding.layoutBookingAll.tvBookingTime.setText(getBookingTime(schedule.getPartOfDay(), day));
        List<BookingDetailItem> data = BookingDetailItem.getRealData(schedule.getBooking());
        mAdapter.updateData(data);
        // Index 0 is always the successful-bookings item, because getRealData puts it first.
        // Cancelability is judged from the first successful booking alone. With no successful
        // bookings the screen falls back to updateUI(false, false).
        if(!ValueUtils.isEmpty(data.get(0).getBookings()) && data.get(0).getBookings().get(0) != null) {
            updateUI(!ValueUtils.isEmpty(data.get(0).getBookings()), data.get(0).getBookings().get(0).isCancelable());
        } else {
            updateUI(false, false);
        }
    }

    private String getBookingTime(int partOfDay, long day) {
        // Fills xr_booking_time with the day as a string relative to the accurate current time,
        // the weekday with the "周" prefix, and the part-of-day label.
        return String.format(getString(R.string.xr_booking_time), TimeUtils.millisToLifeString4(day, ApplicationManager.getAccurateCurrentTime()), TimeUtils.getWeek(day, "周"), ClinicSchedule.getPartOfDayString(partOfDay));
    }

    @Override
    public void onCancelAppoint(List<Long> cancelIds) {
        // The presenter only calls this with a non-empty list, so the toast and the reload run
        // after each successful cancel.
        if(cancelIds.size() > 0) {
            showToastMessage(getString(R.string.xr_cancel_sucess));
            getPresenter().requestAppointDetail(scheduleId);
        }
    }

    /**
     * Three states: successful and cancellable enables the orange button with can_cancel_hint;
     * successful but not cancellable disables a gray_6 button and shows can_not_cancel_hint; no
     * successful bookings disables a gray_2 button with can_cancel_hint.
     */
    private void updateUI(boolean hasSuccessData, boolean hasCancelable) {
        this.hasSuccessData = hasSuccessData;
        this.hasCancelable = hasCancelable;
        if(hasSuccessData) {
            if(hasCancelable) {
                mBinding.tvCancelAllAppoint.setEnabled(true);
                mBinding.tvContactXiaoxing.setText(Html.fromHtml(getString(R.string.can_cancel_hint)));

                mBinding.tvCancelAllAppoint.setBackgroundResource(R.drawable.bg_shape_orange_6);
                mBinding.tvCancelAllAppoint.setTextColor(ColorStateList.valueOf(0xFFF5A623));
            } else {
                mBinding.tvCancelAllAppoint.setEnabled(false);
                mBinding.tvContactXiaoxing.setText(Html.fromHtml(getString(R.string.can_not_cancel_hint)));
                mBinding.tvCancelAllAppoint.setBackgroundResource(R.drawable.bg_shape_gray_6);
                mBinding.tvCancelAllAppoint.setTextColor(ColorStateList.valueOf(0xFFCCCCCC));
            }
        } else {
            mBinding.tvCancelAllAppoint.setEnabled(false);
            mBinding.tvContactXiaoxing.setText(Html.fromHtml(getString(R.string.can_cancel_hint)));

            mBinding.tvCancelAllAppoint.setBackgroundResource(R.drawable.bg_shape_gray_2);
            mBinding.tvCancelAllAppoint.setTextColor(ColorStateList.valueOf(0xFFCCCCCC));
        }
    }

    @Override
    public void onCancelBooking(final List<Long> cancelIds) {
        // Uses the same confirm text as cancel-all, but cancels only the ids supplied by the
        // adapter; the schedule's clinic id is read when the dialog button is pressed.
        showConfirmDialog("", getString(R.string.cancel_hint), getString(R.string.comfirm_cancel), getString(R.string.cancel_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().cancelBookings(mBinding.getSchedule().getClinicId(), cancelIds);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_all_appoint:{
                showConfirmDialog("", getString(R.string.cancel_hint), getString(R.string.comfirm_cancel), getString(R.string.cancel_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels every id from the bound schedule's getBookingIds().
                        getPresenter().cancelBookings(mBinding.getSchedule().getClinicId(), mBinding.getSchedule().getBookingIds());
                    }
                });
            }break;

            case R.id.tv_send_message:{
                // Ignores taps before a schedule has been bound.
                if(mBinding.getSchedule() == null) {
                    break;
                }
                List<ClinicBooking> bookings = mBinding.getSchedule().getBooking();
                if(!ValueUtils.isEmpty(bookings)) {

                    EventLogUtil.getInstance().activityEventLog("AppointmentMassMessage");
                    startActivity(BookingChoosePatientActivity.newIntent(getContext(), bookings));
                }
            }break;

            case R.id.tv_contact_xiaoxing:{
                // Support is offered only when successful bookings exist but cannot be cancelled,
                // the same case in which can_not_cancel_hint is shown.
                if(hasSuccessData && !hasCancelable) { // has cancelable, no need to support
                    RouteKt.toSupport(this);
                }
            }break;
        }
    }
}
