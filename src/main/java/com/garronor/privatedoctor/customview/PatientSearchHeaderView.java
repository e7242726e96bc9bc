package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

/**
 * The search entry over a patient list; the list's screen opens the search on its click.
 */
public class PatientSearchHeaderView extends TextView {

    public PatientSearchHeaderView(Context context) {
        super(context);
        int padding = Utils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setBackgroundColor(0xFFF0F0F0);
        setText(R.string.patient_search_hint);
    }
}
