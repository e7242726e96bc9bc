/*
 * Header for a follow-up form showing a title, a date-type label and a tappable date. fillDate
 * loads these along with a start time in milliseconds. Tapping the date opens a date picker seeded
 * from that time, or from ApplicationManager's current time when none is set. A picked date is
 * shown as Chinese year-month-day text, parsed back into startMillis with PdUtil.formatNYR, and
 * passed to the registered listener.
 */
package com.garronor.privatedoctor.customview.followup;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.PdUtil;
import com.garronor.privatedoctor.view.CustomDatePickerDialog;
import com.landelin.hippo.utils.string.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 随访header view
 *
 *
 */
public class FollowUpHeaderView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    private TextView mTitle;
    private TextView mDateTypeName;
    private TextView mDateType;

    /**
     * Start date in epoch milliseconds. A value of 0 or less means no date is set yet: the label
     * shows patient_followup_type and the picker opens at the current time.
     */
    private long startMillis;

    private OnFollowUpDateChangeListener mListener;

    public FollowUpHeaderView(Context context) {
        super(context);
        initialize(context);
    }

    public FollowUpHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FollowUpHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public FollowUpHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        inflate(mContext, R.layout.follow_up_add_pattern_lv_header, this);
        mTitle = (TextView) findViewById(R.id.tv_follow_up_title);
        mDateTypeName = (TextView) findViewById(R.id.tv_follow_up_data_type_name);
        mDateType = (TextView) findViewById(R.id.tv_follow_up_date_type);
        mDateType.setOnClickListener(this);
    }

    /**
     * Once a listener is stored, later calls leave it in place; a null argument stores nothing.
     */
    public void setOnFollowUpDateChangeListener(OnFollowUpDateChangeListener listener) {
        if (mListener == null)
            mListener = listener;
    }

    /**
     * startMillis is stored even when it is 0 or less, so a later picker opens at the current
     * time.
     */
    public void fillDate(String title, String dataTypeName, long startDate) {
        startMillis = startDate;
        mTitle.setText(title);
        mDateTypeName.setText(dataTypeName);
        if(startDate > 0)
            mDateType.setText(TimeUtils.getChineseDate(startDate));
        else mDateType.setText(getContext().getString(R.string.patient_followup_type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow_up_date_type:
                showCalendar();
                break;

            default:
                break;
        }
    }

    private void showCalendar() {
        final Calendar calendar = Calendar.getInstance();
        // The picker is seeded with year, zero-based month and day of month taken from this
        // calendar.
        calendar.setTimeInMillis(startMillis > 0 ? startMillis : ApplicationManager.getAccurateCurrentTime());
        DatePickerDialog dpd = new CustomDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so 0 becomes 1 for January. The same text is
                // displayed and then parsed, so the label and startMillis describe one date.
                String showTime = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                mDateType.setText(showTime);
                // On ParseException startMillis keeps its previous value, yet the listener below
                // is still called with it.
                try {
                    startMillis = PdUtil.formatNYR.parse(showTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (mListener != null)
                    mListener.onDateChange(startMillis);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        dpd.show();
    }

    /**
     * Receives the newly picked start date in milliseconds after each confirmed pick.
     */
    public interface OnFollowUpDateChangeListener {

        void onDateChange(long date);
    }
}
