/*
 * Renders a group header row: the layout is inflated once into this view, and update sets its
 * expand checkbox and label from the group's name, size and expanded state. The one- and
 * two-argument constructors chain to the three-argument one, so inflation happens exactly once per
 * instance.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

import java.util.Locale;

public class PatientGroupView extends FrameLayout {

    private CheckBox mCheckbox;
    private TextView mLabelView;

    public PatientGroupView(Context context) {
        this(context, null);
    }

    public PatientGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_patient_group, this);

        mCheckbox = (CheckBox) findViewById(R.id.cb_expand);
        mLabelView = (TextView) findViewById(R.id.tv_label);
    }

    public void update(String groupName, int patientCount, boolean isExpand) {

        // The checkbox is checked when the group is collapsed, so isExpand true leaves it
        // unchecked.
        mCheckbox.setChecked(!isExpand);
        // Locale.ROOT keeps the count in ASCII digits whatever the device locale; for example
        // "Family" and 3 give "Family  |  3".
        mLabelView.setText(String.format(Locale.ROOT, "%s  |  %d", groupName, patientCount));
    }

}
