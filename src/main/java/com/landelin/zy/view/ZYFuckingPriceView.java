/*
 * Text view that styles any text it is given from the first '.' to the end with a text appearance
 * taken from the zy_decimal_appearance attribute. The setText override does the styling, and the
 * constructor sets the XML text again so it is styled too.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.landelin.zy.R;

public class ZYFuckingPriceView extends AppCompatTextView {

    private TextAppearanceSpan mFuckingPriceSpan;

    public ZYFuckingPriceView(Context context) {
        this(context, null);
    }

    public ZYFuckingPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ZYFuckingPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
        // The XML text was set by the superclass constructor before the span existed, so it is set
        // once more to apply it.
        if (mFuckingPriceSpan != null) {
            setText(getText());
        }
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZYFuckingPriceView);
        int decimal = a.getResourceId(R.styleable.ZYFuckingPriceView_zy_decimal_appearance, 0);
        if (decimal != 0) {
            mFuckingPriceSpan = new TextAppearanceSpan(context, decimal);
        }
        a.recycle();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A point at index 0 is not styled; "12.5" styles ".5" and "12" is set unchanged.
        if (indexOfPoint(text) > 0) {
            int start = indexOfPoint(text);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the span does
            // not take its style.
            builder.setSpan(mFuckingPriceSpan, start, text.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(builder, type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Returns the index of the first '.', or -1 for null text or text with no point.
     */
    private int indexOfPoint(CharSequence text) {
        if (text != null) {
            int size = text.length();
            for (int idx = 0; idx < size; ++idx) {
                // Only '.' marks where the decimal part starts
                if (text.charAt(idx) == '.') {
                    return idx;
                }
            }
        }
        return -1;
    }
}
