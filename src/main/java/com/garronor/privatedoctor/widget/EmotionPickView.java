/*
 * A FrameLayout whose every constructor ends by inflating layout_emotion_pick into itself, so its
 * child views come from that layout resource.
 */
package com.garronor.privatedoctor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garronor.privatedoctor.R;

public class EmotionPickView extends FrameLayout {

    /**
     * The shorter constructors chain to the three-argument one with null attributes and style 0,
     * so inflation runs once per instance.
     */
    public EmotionPickView(Context context) {
        this(context, null, 0);
    }

    public EmotionPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    /**
     * Available only from API 21; it passes defStyleRes to the superclass, then inflates like the
     * others.
     */
    @TargetApi(21)
    public EmotionPickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr);
    }


    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.layout_emotion_pick, this);
    }
}
