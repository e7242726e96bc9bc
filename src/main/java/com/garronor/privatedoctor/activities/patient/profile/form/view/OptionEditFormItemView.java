/*
 * One row of an option editor: it shows an option's text and exposes a delete control whose click
 * handling the caller supplies. init inflates the row and looks up both children, so fillData and
 * setOnDeleteClickListener rely on every constructor having run it first.
 */
package com.garronor.privatedoctor.activities.patient.profile.form.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

/**
 * 选项编辑-项
 */

public class OptionEditFormItemView extends LinearLayout {

    private View mIvDelete;

    private TextView mTvValue;


    public OptionEditFormItemView(Context context) {
        super(context);
        init();
    }

    public OptionEditFormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionEditFormItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OptionEditFormItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.activity_option_edit_item_view, this);
        mIvDelete = findViewById(R.id.iv_delete);
        mTvValue = (TextView) findViewById(R.id.tv_value);
    }

    public void fillData(String option) {
        mTvValue.setText(option);
    }

    /**
     * The listener receives the delete control as its view argument, not this row, so a caller
     * that must know which option to remove has to capture that itself.
     */
    public void setOnDeleteClickListener(OnClickListener onDeleteClickListener) {
        mIvDelete.setOnClickListener(onDeleteClickListener);
    }
}
