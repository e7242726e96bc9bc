/*
 * A header view with an editable template name and a tappable date-type label. Tapping the label
 * opens a list dialog of DateType labels, and the chosen entry becomes the current date type.
 * mDateType starts as FIRST_TREAT and is replaced either by a pick or by update; getDateType
 * returns it as an int. Only picks from the dialog are reported to OnTemplateHeaderClickListener,
 * not changes made by update.
 */
package com.garronor.privatedoctor.customview.template;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.doctor.provider.util.TemplateUtil.DateType;
import com.garronor.privatedoctor.R;

public class TemplateHeaderView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "TemplateHeaderView";

    private EditText mTemplateNameText;
    private TextView mDateTypeText;
    private DateType mDateType;

    private OnTemplateHeaderClickListener mOnTemplateHeaderClickListener;

    /**
     * The other two constructors delegate here.
     */
    public TemplateHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before initialize, which shows the FIRST_TREAT label, so the field and the
        // visible text start out in agreement.
        mDateType = DateType.FIRST_TREAT;
        initialize(context, attrs, defStyleAttr);
    }

    public TemplateHeaderView(Context context) {
        this(context, null, 0);
    }

    public TemplateHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_template_header, this);

        mTemplateNameText = (EditText) findViewById(R.id.et_template_name);
        mDateTypeText = (TextView) findViewById(R.id.tv_date_type);
        mDateTypeText.setOnClickListener(this);

        mDateTypeText.setText(DateType.FIRST_TREAT.getLabel());
    }

    public String getTemplateName() {
        // Returns the current text, including edits the user made after update filled it in.
        return mTemplateNameText.getText().toString();
    }

    public int getDateType() {
        return mDateType.getType();
    }

    private void showDateTypeDialog() {

        new AlertDialog.Builder(getContext())
                .setItems(DateType.labels(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDateTypeSelected(DateType.get(which));
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private void onDateTypeSelected(DateType dateTyp) {
        // The field and label are updated before the listener is called, so a listener calling
        // getDateType already sees the new value.
        mDateType = dateTyp;
        mDateTypeText.setText(dateTyp.getLabel());

        if (mOnTemplateHeaderClickListener != null) {
            mOnTemplateHeaderClickListener.onDateTypeSelected(dateTyp);
        }
    }

    public void update(TemplateViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        mTemplateNameText.setText(viewModel.getTitle());
        // Puts the cursor after the last character. This requires getTitle to be non-null, since
        // its length is read.
        mTemplateNameText.setSelection(viewModel.getTitle().length());
        // The label and mDateType are both derived from the same getDateTyp value, so they stay
        // consistent.
        mDateTypeText.setText(DateType.getLabel(viewModel.getDateTyp()));
        mDateType = DateType.get(viewModel.getDateTyp());
        // The date row is hidden when getIsGapWithFirst is false. Nothing here shows it again, so
        // a later update with true leaves it hidden.
        if (!viewModel.getIsGapWithFirst()) {
            findViewById(R.id.ll_template_date).setVisibility(View.GONE);
        }
    }

    public void setOnTemplateHeaderClickListener(OnTemplateHeaderClickListener onTemplateHeaderClickListener) {
        this.mOnTemplateHeaderClickListener = onTemplateHeaderClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_date_type is the only view given this listener.
            case R.id.tv_date_type:
                showDateTypeDialog();
                break;
        }
    }

    public interface OnTemplateHeaderClickListener {
        void onDateTypeSelected(DateType dateType);
    }

}
