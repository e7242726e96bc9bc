/*
 * Pairs a text field with a counter that shows the typed length against a maximum. The maximum
 * comes from the zy_max_length attribute and defaults to Integer.MAX_VALUE. The children
 * zy_et_input and zy_tv_limit are found after inflation, and from then on every edit refreshes the
 * counter through afterTextChanged. getInputText and isOutOfLimit give callers the text cut to the
 * maximum, or whether that maximum was passed.
 */
package com.landelin.zy.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.zy.R;

/**
 * 输入限制性文本控件
 */
public class ZYLimitInputLayout extends LinearLayout implements TextWatcher {
    private int mMaxValue;
    private EditText mInputEditView;
    private TextView mLimitTextView;

    public ZYLimitInputLayout(Context context) {
        this(context, null, 0);
    }

    public ZYLimitInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYLimitInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }


    private void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZYLimitInputLayout);
        if (typedArray != null) {
            mMaxValue = typedArray.getInt(R.styleable.ZYLimitInputLayout_zy_max_length, Integer.MAX_VALUE);
            typedArray.recycle();
        }
        updateLimit(mMaxValue);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only once inflation ends, so the views are bound here and
        // the counter is shown for any text already present.
        mInputEditView = (EditText) findViewById(R.id.zy_et_input);
        mLimitTextView = (TextView) findViewById(R.id.zy_tv_limit);
        if (mInputEditView != null) {
            mInputEditView.addTextChangedListener(this);
        }
        updateLimit(mInputEditView != null ? mInputEditView.length() : 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLimit(s.length());
    }

    private void updateLimit(int count) {
        if (mLimitTextView != null) {
            // An empty field shows the maximum instead of zero. With a maximum of 20, empty text
            // shows 20, while 25 characters show 25 and activate the counter; exactly 20 does not
            // activate it.
            if (count <= 0)
                count = mMaxValue;
            mLimitTextView.setText(getResources().getString(R.string.zy_limit, count));
            mLimitTextView.setActivated(count > mMaxValue);
        }
    }

    public String getInputText() {
        if (mInputEditView != null) {
            Editable text = mInputEditView.getText();
            // Text beyond the maximum is cut, so 25 characters with a maximum of 20 return the
            // first 20.
            return text.subSequence(0, Math.min(mMaxValue, text.length())).toString();
        }
        return "";
    }

    public boolean isOutOfLimit() {
        return mInputEditView != null && mInputEditView.length() > mMaxValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }
}
