/*
 * Shows a themed date picker dialog that reports the chosen date to its own listener when the
 * positive button is pressed; other buttons fall through to the framework's handling.
 */
package com.garronor.privatedoctor.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.garronor.privatedoctor.R;

public class CustomDatePickerDialog extends DatePickerDialog {

    private OnDateSetListener mOnDateSetListener;

    public CustomDatePickerDialog(Context context, OnDateSetListener onDateSetListener, int year, int monthOfYear, int dayOfMonth) {
        this(context, R.style.custom_date_picker_dialog, onDateSetListener, year, monthOfYear, dayOfMonth);
    }

    public CustomDatePickerDialog(Context context, int themeResId, OnDateSetListener onDateSetListener, int year, int monthOfYear, int dayOfMonth) {
        // The framework receives a null listener, so only onClick below ever reports the date.
        super(context, themeResId, null, year, monthOfYear, dayOfMonth);
        mOnDateSetListener = onDateSetListener;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            super.onClick(dialog, which);
        } else if (mOnDateSetListener != null){
            DatePicker datePicker = getDatePicker();
            // Clearing focus lets a value still being typed into the picker be taken before year,
            // month and day are read.
            datePicker.clearFocus();
            mOnDateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
