/*
 * Renders one dated clinic schedule entry: its date, whether it accepts bookings, its time slot
 * with quota, and its price. init inflates the layout and looks up the child views once.
 * fillWeeklyScheduleView then sets every part from a ClinicSchedule. The same view can be filled
 * again, because each branch sets the visibilities it depends on. isLastItem hides both dividers
 * for the final entry.
 */
package com.garronor.privatedoctor.customview.clinic;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClinicWeeklyChildView extends FrameLayout {

    /**
     * Turns the schedule day into month and day, for example 3月5日 for March 5.
     */
    private SimpleDateFormat simpleDateFormat;
    private TextView mTvBookingDivider;

    private TextView mTvBookingTimeAndCount;

    private TextView mTvBookingPrice;

    private TextView mTvBookingState;

    private TextView mTvBookingTime;

    private View     mBottomDivider;

    public ClinicWeeklyChildView(@NonNull Context context) {
        this(context, null);
    }

    public ClinicWeeklyChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClinicWeeklyChildView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClinicWeeklyChildView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                                 @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        inflate(getContext(), R.layout.layout_schedule_weekly_child, this);

        mTvBookingDivider = (TextView) findViewById(R.id.tv_weekly_booking_divider);
        mTvBookingTimeAndCount = (TextView) findViewById(R.id.tv_weekly_booking_time_count);
        mTvBookingPrice = (TextView) findViewById(R.id.tv_weekly_booking_price);
        mTvBookingState = (TextView) findViewById(R.id.tv_weekly_booking_state);
        mBottomDivider = findViewById(R.id.v_bottom_divider);
        mTvBookingTime = (TextView) findViewById(R.id.tv_weekly_booking_time);
        simpleDateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
    }

    public void fillWeeklyScheduleView(ClinicSchedule clinicSchedule, boolean isLastItem) {

        mTvBookingTime.setText(simpleDateFormat.format(new Date(clinicSchedule.getDay())));

        // Both dividers follow isLastItem. INVISIBLE hides them but keeps their space in the
        // layout.
        mBottomDivider.setVisibility(isLastItem ? View.INVISIBLE : View.VISIBLE);
        mTvBookingDivider.setVisibility(!isLastItem ? View.VISIBLE : View.INVISIBLE);


        //当处于删除阶段，那么没有设置时间段
        if (clinicSchedule.isDeleted()) {
            mTvBookingState.setText(R.string.text_clinic_schedules_open);
            mTvBookingPrice.setVisibility(View.GONE);
            mTvBookingTimeAndCount.setText(R.string.clinic_not_accept_booking);
            return;
        }

        mTvBookingState.setText(R.string.modify);
        // This restores the price view that the deleted branch hides, in case this view was filled
        // before.
        mTvBookingPrice.setVisibility(View.VISIBLE);

        //当按照总数填写数据的时候。。
        if (clinicSchedule.getScheduleMode() == 0) {
            String timeNum = DateFormat.format("H:mm", clinicSchedule.getStartTime()).toString().replace(":00", "点");
            mTvBookingTimeAndCount.setText(getContext().getString(R.string.text_booking_time_and_count, timeNum, clinicSchedule.getQuantity()));
        } else {
            String startTime = DateFormat.format("H:mm", clinicSchedule.getStartTime()).toString();
            String endTime = DateFormat.format("H:mm", clinicSchedule.getEndTime()).toString();
            mTvBookingTimeAndCount.setText(getContext().getString(R.string.text_booking_duration_and_count, startTime, endTime, clinicSchedule.getQuantity()));
        }

        String free = getContext().getString(R.string.booking_free);
        String price = getContext().getString(R.string.text_booking_price, clinicSchedule.getBookingPriceYuan());
        String unifyPrice = getContext().getString(R.string.text_unify_booking_price, clinicSchedule.getDiscountPriceYuan(), clinicSchedule.getBookingPriceYuan());
        // Free takes priority over everything. Otherwise a same-fee schedule shows one booking
        // price, and any other schedule shows its discount price together with the booking price.
        mTvBookingPrice.setText(clinicSchedule.isFree() ? free : (clinicSchedule.isSameFee() ? price : unifyPrice));
    }
}
