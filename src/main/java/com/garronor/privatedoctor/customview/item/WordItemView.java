/*
 * Shows one word in an inflated layout and implements Updatable<String>, so any code holding an
 * Updatable of strings can refresh it; the constructors chain to the three-argument one, which
 * inflates the layout and caches the text view.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.Updatable;

public class WordItemView extends FrameLayout implements Updatable<String> {

    private TextView mWordText;

    public WordItemView(Context context) {
        this(context, null);
    }

    public WordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_word, this);

        mWordText = (TextView) findViewById(R.id.tv_word);
    }


    @Override
    public void update(String word) {
        // Each call overwrites the previous word; null shows empty text.
        mWordText.setText(word);
    }
}
