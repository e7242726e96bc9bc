/*
 * Shows the placeholder layout for a patient search that found nothing; all four constructors run
 * the same init, so the view looks the same whether it is built in code or from XML.
 */
package com.garronor.privatedoctor.activities.common.search.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;

/**
 * 患者库搜索 -> 结果为空页
 *
 */
public class PatientSearchEmptyView extends LinearLayout {
    public PatientSearchEmptyView(Context context) {
        super(context);
        init();
    }

    public PatientSearchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatientSearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PatientSearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly under this
        // LinearLayout.
        inflate(getContext(), R.layout.patient_empty_result, this);
    }
}
