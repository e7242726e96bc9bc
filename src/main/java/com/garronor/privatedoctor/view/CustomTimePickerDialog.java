/*
 * Opens the framework's time picker dialog with the app's custom picker style, passing the
 * listener and initial time straight through.
 */
package com.garronor.privatedoctor.view;

import android.app.TimePickerDialog;
import android.content.Context;

import com.garronor.privatedoctor.R;

public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        // The shorter constructor only adds that default theme.
        this(context, R.style.custom_date_picker_dialog, callBack, hourOfDay, minute, is24HourView);
    }

    public CustomTimePickerDialog(Context context, int themeResId, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, callBack, hourOfDay, minute, is24HourView);
    }
}
