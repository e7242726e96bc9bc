/*
 * Shows a single title line: the constructors chain to the three-argument one, which inflates the
 * layout and caches its text view, and update then sets the text.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class TitleItemView extends FrameLayout {

    private TextView mTitleText;

    public TitleItemView(Context context) {
        this(context, null);
    }

    public TitleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_title_item, this);

        mTitleText = (TextView) findViewById(R.id.tv_title);
    }


    public void update(String title) {
        // Replaces the text on each call; a null title shows empty text.
        mTitleText.setText(title);
    }
}
