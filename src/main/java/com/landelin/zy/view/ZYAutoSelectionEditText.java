/*
 * Edit text that skips setText calls whose text equals what it last set, and otherwise places the
 * cursor at the end of the new text. Skipping equal text keeps the user's cursor position and
 * avoids resetting the buffer.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZYAutoSelectionEditText extends AppCompatEditText {
    private CharSequence mSequence;

    public ZYAutoSelectionEditText(Context context) {
        super(context);
    }

    public ZYAutoSelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZYAutoSelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // mSequence is the editable returned by getText, which changes as the user types, so a
        // setText with the text currently shown is skipped.
        if (mSequence == null || !TextUtils.equals(mSequence, text)) {
            super.setText(text, type);
            mSequence = getText();
            this.setSelection(mSequence.length());
        }
    }
}
