/*
 * Shows "Lv" followed by a level, each part in its own text appearance. setTextStyle builds a
 * spannable string and covers the prefix with one TextAppearanceSpan and the level with another.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 等级标签："Lv"与等级数字各用一种字体样式
 */
public class LevelTextView extends TextView {

    private static final String PREFIX = "Lv";

    public LevelTextView(Context context) {
        super(context);
    }

    public LevelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextStyle(String level, int prefixStyle, int levelStyle) {
        SpannableString text = new SpannableString(PREFIX + level);
        // For level "12" the text is "Lv12": the prefix style covers characters 0 to 2 and the
        // level style covers 2 to 4.
        text.setSpan(new TextAppearanceSpan(getContext(), prefixStyle), 0, PREFIX.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new TextAppearanceSpan(getContext(), levelStyle), PREFIX.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
