/*
 * Text view for a fee: setPriceInFen shows an amount in fen as yuan with two decimals, or a fixed
 * label for zero. Everything from the first '.' onward is styled with an optional text appearance
 * read from the zy_decimalTextAppearance attribute. The setText override applies that span to any
 * text, including text from XML, which the constructor sets again once the span is loaded.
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

import java.util.Locale;

public class ZYConsultFeeTextView extends AppCompatTextView {
    private TextAppearanceSpan mDecimalSpan;

    public ZYConsultFeeTextView(Context context) {
        this(context, null);
    }

    public ZYConsultFeeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ZYConsultFeeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
        // The superclass constructor already set the XML text before mDecimalSpan existed, so it
        // is set again to receive the span.
        if (mDecimalSpan != null) {
            setText(getText());
        }
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZYConsultFeeTextView);
        int decimal = a.getResourceId(R.styleable.ZYConsultFeeTextView_zy_decimalTextAppearance, 0);
        if (decimal != 0) {
            mDecimalSpan = new TextAppearanceSpan(context, decimal);
        }
        a.recycle();
    }

    public void setPriceInFen(long priceInFen) {
        // Only exactly zero shows the label; negative amounts are formatted too, e.g. -150 gives
        // "-1.50".
        if (priceInFen == 0) {
            setText("免费");
        } else {
            // For example 12345 fen gives 123.45 and "123.45"; Locale.CHINA keeps '.' as the
            // decimal separator so indexOfPoint finds it.
            double fee = priceInFen / 100D;
            setText(String.format(Locale.CHINA, "%.2f", fee));
        }

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Only a point after at least one character gets the span: "5.00" styles ".00", while ".5"
        // or text without a point is set unchanged.
        if (indexOfPoint(text) > 0) {
            int start = indexOfPoint(text);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(mDecimalSpan, start, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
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
            for (int idx = 0; idx < size; idx++) {
                if (text.charAt(idx) == '.') {
                    return idx;
                }
            }
        }
        return -1;
    }
}
