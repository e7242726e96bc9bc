/*
 * Shows a dimmed, slide-in dialog with a 24-hour time picker and a label that mirrors the chosen
 * time, and reports the hour and minute to a listener when the confirm view is tapped. The
 * constructors set up the window and inflate the data-bound layout. initTime then seeds the shared
 * Calendar, fills the picker and attaches the change listener that keeps the Calendar and the
 * label in step. onClick reads the Calendar, so confirming before initTime reports the hour and
 * minute at which the dialog was created.
 */
package com.garronor.privatedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.databinding.LayoutTimePickerBinding;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.log.Logger;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleTimePickerDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "ScheduleTimePickerDialo";

    private LayoutTimePickerBinding mBinding;

    /**
     * Holds the chosen time: the picker listener writes the hour and minute into it, and onClick
     * reads them back.
     */
    private Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Formats the label, e.g. hour 9 and minute 5 become "09:05".
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private OnTimeSelectedListener mListener;

    public ScheduleTimePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ScheduleTimePickerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public ScheduleTimePickerDialog(@NonNull Context context) {
        this(context, R.style.customDialogStyle);
    }

    /**
     * Every constructor reaches this, since the context-only one delegates to the theme
     * constructor, so each instance has its window and content ready before initTime.
     */
    private void init() {
        initialWindow();
        initView();
    }

    private void initView() {
        // Inflated with no parent and then handed to setContentView, so the dialog window becomes
        // the parent; setOnClick routes the layout's clicks to onClick.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_time_picker, null, false);
        mBinding.setOnClick(this);
        mBinding.tpTimePicker.setIs24HourView(true);
        setTimePickerDividerColor(mBinding.tpTimePicker);
        setContentView(mBinding.getRoot());
    }

    /**
     * E.g. a timestamp at 14:30 local time sets the picker to 14 and 30 and the label to "14:30".
     * The listener is attached only after the picker is set, so those setter calls do not reach
     * it, and the last line writes the label directly instead.
     */
    public void initTime(long timeMillis) {
        mCalendar.setTimeInMillis(timeMillis);
        mBinding.tpTimePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
        mBinding.tpTimePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
        mBinding.tpTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                // Only the hour and minute change, so the date taken from timeMillis stays in the
                // Calendar.
                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mCalendar.set(Calendar.MINUTE, minute);
                mBinding.tvTime.setText(mTimeFormat.format(new Date(mCalendar.getTimeInMillis())));
            }
        });
        this.mBinding.tvTime.setText(mTimeFormat.format(new Date(mCalendar.getTimeInMillis())));
    }

    private void initialWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the content behind the dialog at 0.3 strength; the flag set below switches dimming
        // on.
        params.dimAmount = 0.3f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setWindowAnimations(R.style.animDialogPushUp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // A null listener is allowed; the dialog still closes.
                if (mListener != null) {
                    mListener.onTimeSelected(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
                }
                dismiss();
                break;
        }
    }

    /**
     * 设置翻页time picker分割线颜色
     *
     * @param timePicker
     */
    private void setTimePickerDividerColor(TimePicker timePicker) {
        // The hour and minute columns are found through the platform's own "hour" and "minute"
        // view ids, because TimePicker has no public getter for its NumberPicker children.
        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));

        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));

        setNumberPickerDivider(hourNumberPicker);
        setNumberPickerDivider(minuteNumberPicker);
    }

    /**
     * 设置翻页time picker分割线颜色
     *
     * @param mNumberPicker
     */
    private void setNumberPickerDivider(NumberPicker mNumberPicker) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNumberPicker.getLayoutParams();
        layoutParams.width = Utils.dip2px(getContext(), 100f);
        // Reflection finds NumberPicker's private divider fields by name and overwrites them: the
        // divider height becomes 4 pixels and the divider becomes a solid ColorDrawable.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(mNumberPicker, 4);
                } catch (Exception e) {
                    // A failed write is logged and the loop goes on, so the picker keeps its
                    // default divider.
                    Logger.e2Sys(TAG, e);
                }
                // Moving on to the next field lets the colour be set whatever the declared field
                // order is.
                continue;
            } else if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(mNumberPicker, new ColorDrawable(Color.parseColor("#4ca1fb")));
                } catch (IllegalAccessException e) {
                    Logger.e2Sys(TAG, e);
                }
            }
        }
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }

    /**
     * The dialog is created in the constructor, so initTime and setListener act on the same
     * instance that build returns; build does not show it.
     */
    public static class Builder {

        private ScheduleTimePickerDialog dialog;

        public Builder(Context context) {
            this.dialog = new ScheduleTimePickerDialog(context);
        }

        public Builder initTime(long timeMillis) {
            this.dialog.initTime(timeMillis);
            return this;
        }

        public Builder setListener(OnTimeSelectedListener listener) {
            this.dialog.setListener(listener);
            return this;
        }

        public ScheduleTimePickerDialog build() {
            return this.dialog;
        }
    }
}
