/*
 * Renders the summary row of a weekly clinic template from a ClinicWeeklyModel and the
 * ClinicWeekly it wraps. init inflates the layout and caches the child views. fillWeeklyModelView
 * sets the day, service type, model name and price text for every weekly, then branches on
 * isRepeat. A repeating weekly shows its time slot with quota, the price and the detail block
 * under a modify label. Otherwise the row shows a no-booking notice under an open label, and
 * isShowSchedules decides whether the detail block, dividers and price keep their space or drop
 * out of the layout.
 */
package com.garronor.privatedoctor.customview.clinic;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeekly;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklyModel;
import com.garronor.privatedoctor.R;

import java.util.Locale;

public class ClinicWeeklyGroupView extends FrameLayout {

    private TextView mTvBookingDivider;

    private TextView mTvBookingTimeAndCount;

    private TextView mTvBookingPrice;

    private TextView mTvBookingState;

    private TextView mTvBookingServiceType;

    private TextView mTvBookingModelTime;


    private LinearLayout mLlBookingDetail;

    private TextView mTvBookingModelName;

    private View         mVBottomDivider;

    public ClinicWeeklyGroupView(@NonNull Context context) {
        this(context, null);
    }

    public ClinicWeeklyGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClinicWeeklyGroupView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_schedule_weekly, this);

        mTvBookingDivider = (TextView) findViewById(R.id.tv_weekly_booking_divider);
        mTvBookingTimeAndCount = (TextView) findViewById(R.id.tv_weekly_booking_time_count);
        mTvBookingPrice = (TextView) findViewById(R.id.tv_weekly_booking_price);
        mTvBookingState = (TextView) findViewById(R.id.tv_weekly_booking_state);
        mTvBookingServiceType = (TextView) findViewById(R.id.tv_weekly_booking_service_type);
        mTvBookingModelTime = (TextView) findViewById(R.id.tv_weekly_booking_model_time);
        mLlBookingDetail = (LinearLayout) findViewById(R.id.ll_weekly_booking_detail);
        mTvBookingModelName = (TextView) findViewById(R.id.tv_weekly_booking_model_name);
        mVBottomDivider = findViewById(R.id.v_bottom_divider);
    }

    public void fillWeeklyModelView(ClinicWeeklyModel clinicWeeklyModel) {

        ClinicWeekly weekly = clinicWeeklyModel.getWeekly();

        // weekly.getDay() feeds three texts: the model time directly, and the format argument of
        // the model name and of the no-booking notice.
        mTvBookingModelTime.setText(weekly.getDay());

        // Locale.CHINA fixes how the format string renders its argument, whatever the device
        // locale.
        mTvBookingServiceType.setText(String.format(Locale.CHINA, getContext().getString(R.string.text_clinic_service_type), weekly.getServiceType()));

        mTvBookingModelName.setText(String.format(Locale.CHINA, getContext().getString(R.string.text_weekly_model_tips), weekly.getDay()));

        String free = getContext().getString(R.string.booking_free);
        String price = getContext().getString(R.string.text_booking_price, weekly.getBookingPriceYuan());
        String unifyPrice = getContext().getString(R.string.text_unify_booking_price, weekly.getDiscountPriceYuan(), weekly.getBookingPriceYuan());
        // The price text is set for both branches, but the non-repeating branch never makes it
        // visible.
        mTvBookingPrice.setText(weekly.isFree() ? free : (weekly.isSameFee() ? price : unifyPrice));

        if (weekly.isRepeat()) {

            // isByNumber uses the same single start-time form as mode 0 in ClinicWeeklyChildView:
            // 8:00 becomes 8点 while 8:15 stays 8:15. Otherwise a start-to-end range is shown.
            if (weekly.isByNumber()) {
                String timeNum = DateFormat.format("H:mm", weekly.getStartTime()).toString().replace(":00", "点");
                mTvBookingTimeAndCount.setText(getContext().getString(R.string.text_booking_time_and_count, timeNum, weekly.getQuantity()));
            } else {
                String startTime = DateFormat.format("H:mm", weekly.getStartTime()).toString();
                String endTime = DateFormat.format("H:mm", weekly.getEndTime()).toString();
                mTvBookingTimeAndCount.setText(getContext().getString(R.string.text_booking_duration_and_count, startTime, endTime, weekly.getQuantity()));
            }

            // Every view that the else branch hides is made visible again here, so refilling this
            // view with a repeating weekly inherits no hidden parts.
            mTvBookingPrice.setVisibility(View.VISIBLE);
            mTvBookingModelName.setVisibility(View.VISIBLE);
            mTvBookingState.setText("修改");
            mLlBookingDetail.setVisibility(View.VISIBLE);
            mTvBookingDivider.setVisibility(VISIBLE);
            mVBottomDivider.setVisibility(VISIBLE);
        } else {
            mTvBookingTimeAndCount.setText(String.format(Locale.CHINA, getContext().getString(R.string.text_clinic_no_booking), weekly.getDay()));
            // INVISIBLE rather than GONE keeps the name's space in the layout.
            mTvBookingModelName.setVisibility(INVISIBLE);
            mTvBookingState.setText("去开通");
            // When isShowSchedules is false, the bottom divider and detail block stay in the
            // layout but are hidden, while the booking divider and price are removed. When it is
            // true, the price is still hidden but keeps its space.
            mVBottomDivider.setVisibility(clinicWeeklyModel.isShowSchedules() ? View.VISIBLE : View.INVISIBLE);
            mLlBookingDetail.setVisibility(clinicWeeklyModel.isShowSchedules() ? View.VISIBLE : View.INVISIBLE);
            mTvBookingDivider.setVisibility(clinicWeeklyModel.isShowSchedules() ? VISIBLE : GONE);
            mTvBookingPrice.setVisibility(clinicWeeklyModel.isShowSchedules() ? INVISIBLE : GONE);
        }
    }


}
