/*
 * Group header for patient profile entries, inflated from its own layout with a title view and a
 * date view. update sets only the date; this class looks up the title view but never writes to it.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

/**
 * 患者资料分组的标题视图
 */
public class PatientProfileGroupView extends FrameLayout {

    private TextView mTitleView;
    private TextView mDateTextView;

    public PatientProfileGroupView(Context context) {
        this(context, null);
    }

    public PatientProfileGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientProfileGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_patient_profile_group, this);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mDateTextView = (TextView) findViewById(R.id.tv_date);
    }

    /**
     * The date is written into mDateTextView.
     */
    public void update(String date) {
        // The string is shown exactly as given; no date formatting happens here.
        mDateTextView.setText(date);
    }
}
