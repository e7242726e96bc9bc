/*
 * A row for one patient group with a radio button, a name line and an arrow check box for the
 * expanded state. The name line is an HTML-formatted string resource filled with the group's name
 * and size. update stores the group's index and copies its checked and enabled flags. A tap on the
 * radio button asks the listener, which can veto the change.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.patient.PatientGroupItem;
import com.garronor.privatedoctor.R;

/**
 * Selection view for PatientGroup Item.
 * */
public class PatientGroupSelectionView extends FrameLayout implements View.OnClickListener {

    public interface OnGroupCheckChangedListener {
        public boolean onGroupCheckChanged(int index, boolean isChecked);
    }

    private TextView mGroupNameText;

    private RadioButton mRadioButton;

    private CheckBox mArrowCb;

    /**
     * Stays -1 until update gives the view a group index.
     */
    private int mGroupIndex = -1;

    private OnGroupCheckChangedListener mOnGroupCheckChangedListener;

    public PatientGroupSelectionView(Context context) {
        this(context, null, 0);
    }

    public PatientGroupSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientGroupSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_patient_group_selection, this);

        mRadioButton = (RadioButton) findViewById(R.id.rb_group);
        mRadioButton.setOnClickListener(this);
        mGroupNameText = (TextView) findViewById(R.id.tv_group_name);
        mArrowCb = (CheckBox) findViewById(R.id.cb_arrow);
    }

    public void update(int groupIndex, PatientGroupItem groupItem, boolean isHide) {

        mGroupIndex = groupIndex;
        mRadioButton.setChecked(groupItem.isChecked());
        mRadioButton.setEnabled(groupItem.isEnable());
        // The resource string is formatted with the name and the group's size(), then parsed as
        // HTML, so markup in the resource styles the text.
        mGroupNameText.setText(Html.fromHtml(String.format(getContext().getString(R.string.patient_group_name), groupItem.getName(), groupItem.size())));

        // isHide removes the radio button without leaving space for it.
        mRadioButton.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rb_group:
                // The click has already toggled the button, so isChecked gives the new state. If
                // the listener returns false, the state is flipped back: an unchecked button
                // tapped to checked and refused ends unchecked again. With no listener, the change
                // stands.
                if (mOnGroupCheckChangedListener != null && !mOnGroupCheckChangedListener.onGroupCheckChanged(mGroupIndex, mRadioButton.isChecked())) {
                    mRadioButton.setChecked(!mRadioButton.isChecked());
                }
                break;
        }
    }

    public void setExpanded(boolean expanded) {
        mArrowCb.setChecked(expanded);
    }

    public void setOnGroupCheckChangedListener(OnGroupCheckChangedListener listener) {
        mOnGroupCheckChangedListener = listener;
    }
}
