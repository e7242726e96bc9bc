/*
 * Number picker whose text children are drawn at 18 sp.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

public class ZYNumberPicker extends NumberPicker {


    public ZYNumberPicker(Context context) {
        super(context);
    }

    public ZYNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZYNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // NumberPicker attaches its own child views through addView, so this hook reaches its
        // value text field as it is added. Any TextView child, at any index, gets 18 sp; other
        // children are left unchanged.
        super.addView(child, index, params);
        if (child instanceof TextView) {
            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }
}
