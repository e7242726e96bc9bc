/*
 * An InputFilter appended to the view's filters puts the placeholder mSpace in front of any text
 * written at position 0. The placeholder defaults to DEFAULT_SPACE, and the yf_space attribute can
 * override it. initialize re-sets the current text after installing the filter, so text from XML
 * gets the prefix too.
 */
package com.landelin.yifeng.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.landelin.yifeng.R;

import java.util.Arrays;

/**
 * TextView that prefixes its text with a space placeholder; getText() strips it again.
 */
public class YFSpaceTextView extends TextView {
    private static final String DEFAULT_SPACE = "**";

    private String mSpace;

    public YFSpaceTextView(Context context) {
        this(context, null, 0);
    }

    public YFSpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public YFSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        mSpace = DEFAULT_SPACE;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YFSpaceTextView, defStyleAttr, 0);
        if (ta != null) {
            if (ta.hasValue(R.styleable.YFSpaceTextView_yf_space)) {
                mSpace = ta.getString(R.styleable.YFSpaceTextView_yf_space);
            }
            ta.recycle();
        }
        InputFilter[] filters = getFilters();
        if (filters != null && filters.length > 0) {
            // Existing filters such as length limits are kept, and SpaceFilter runs after them.
            InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
            newFilters[filters.length] = new SpaceFilter(mSpace);
            setFilters(newFilters);
        } else {
            setFilters(new InputFilter[]{
                    new SpaceFilter(mSpace)
            });
        }
        // getText has already stripped the placeholder, so the text passes through the filter
        // again and regains exactly one prefix.
        setText(getText());
    }

    @Override
    public CharSequence getText() {
        CharSequence text = super.getText();
        // Strips a single leading copy only.
        if (text != null && text.toString().startsWith(mSpace)) {
            return text.subSequence(mSpace.length(), text.length());
        }
        return text;
    }

    private static class SpaceFilter implements InputFilter {

        /**
         * Reused on every call, so a returned value is overwritten by the next filter call.
         */
        private StringBuilder mBuilder = new StringBuilder();

        private String mSpace;

        public SpaceFilter(String space) {
            mSpace = space;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dst, int dstart, int dend) {
            // Only edits at offset 0 are prefixed: setText("abc") stores "**abc", while typing at
            // the end or passing text that already starts with the placeholder leaves it
            // unchanged.
            if (source != null && dstart == 0 && !source.toString().startsWith(mSpace)) {
                return mBuilder.replace(0, mBuilder.length(), mSpace).append(source);
            } else {
                return source;
            }
        }
    }
}
