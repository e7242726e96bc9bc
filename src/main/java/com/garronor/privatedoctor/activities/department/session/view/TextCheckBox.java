/*
 * A CheckBox whose label follows its checked state, using two strings read from the TextCheckBox
 * styleable attributes. The constructors that take attributes load both strings and then call
 * updateText. After that, every setChecked call swaps the label. The single-argument constructor
 * reads no attributes, so both strings stay null and each label update sets null text.
 */
package com.garronor.privatedoctor.activities.department.session.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.garronor.privatedoctor.R;

/**
 * 根据选中状态切换文字的checkbox。
 */

public class TextCheckBox extends CheckBox {

    /**
     * Either string is null when its attribute is absent, and then that state shows no label.
     */
    private String checkedText, uncheckedText;

    public TextCheckBox(Context context) {
        super(context);
    }

    public TextCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTextAttributes(context, attrs, 0, 0);
        // The CompoundButton constructor may already call setChecked before the strings are
        // loaded, so the label is reapplied here once both strings exist.
        updateText();
    }

    public TextCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTextAttributes(context, attrs, defStyleAttr, 0);
        updateText();
    }

    @TargetApi(21)
    public TextCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadTextAttributes(context, attrs, defStyleAttr, defStyleRes);
        updateText();
    }

    private void updateText() {
        setText(isChecked() ? checkedText : uncheckedText);
    }

    private void loadTextAttributes(Context context, AttributeSet attributeSet, int defStyleAttrs, int defStyleRes) {
        // Attributes from the style passed in defStyleAttr or defStyleRes fill in any values the
        // XML attribute set does not supply.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextCheckBox, defStyleAttrs, defStyleRes);
        try {
            // The styleable is read by position, 0 as checked text and 1 as unchecked text, so
            // reordering its attributes would swap or mismatch the labels.
            checkedText = typedArray.getString(0);
            uncheckedText = typedArray.getString(1);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if a read throws.
            typedArray.recycle();
        }

    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Uses the checked argument rather than isChecked(), so the label matches the value that
        // was requested.
        setText(checked ? checkedText : uncheckedText);
    }
}
