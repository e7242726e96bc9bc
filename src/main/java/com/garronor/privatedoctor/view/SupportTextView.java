/*
 * A text view that hides its hint while it holds text and brings the hint back once the text is
 * empty again, keeping the hint in a field in the meantime.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class SupportTextView extends AppCompatTextView {

    private CharSequence mHintSequence;

    public SupportTextView(Context context) {
        super(context);
    }

    public SupportTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView routes setText(CharSequence) here too, so every text change passes through this
     * check. The stored hint is replaced only when a non-null hint is present, so clearing the
     * hint keeps the saved copy.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if(getText().length() > 0){
            if(getHint() != null) mHintSequence = getHint();
            setHint(null);
        }else if(mHintSequence != null){
            setHint(mHintSequence);
        }
    }
}
