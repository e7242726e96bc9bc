package com.garronor.privatedoctor.view;

import android.content.Context;

/** The app's date picker dialog under the name the schedule and profile screens use. */
public class DatePickerDialog2 extends CustomDatePickerDialog {

    public DatePickerDialog2(Context context, OnDateSetListener onDateSetListener, int year, int monthOfYear, int dayOfMonth) {
        super(context, onDateSetListener, year, monthOfYear, dayOfMonth);
    }
}
