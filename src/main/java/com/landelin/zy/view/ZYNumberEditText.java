/*
 * Edit text that moves the selection whenever its text is set: the whole text is selected while
 * the view has focus, otherwise the caret goes to the end.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZYNumberEditText extends AppCompatEditText {

    public ZYNumberEditText(Context context) {
        super(context);
    }

    public ZYNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZYNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Null text leaves the selection alone. Example: setting "12" while focused selects both
        // digits, so the next keystroke replaces the value.
        if (text != null) {
            if (isFocused()) {
                setSelection(0, text.length());
            }else {
                setSelection(text.length());
            }
        }
    }
}
