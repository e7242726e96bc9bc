/*
 * Per-item display settings bound into the layout: text sizes scaled from a font mode value, plus
 * the movement method that makes spans clickable.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.text.method.MovementMethod;

import com.garronor.privatedoctor.customview.FontMode;
import com.garronor.privatedoctor.util.spannableparser.LinkMovementClickMethod;

/**
 * Message Item 配置项集合
 */

public class ChatMessageConfig {

    /**
     * Base sizes that are passed to FontMode.fontSize together with the scale mode, so each getter
     * returns a scaled value.
     */
    private static final float SIZE_TEXT = 16;
    private static final float SIZE_TITLE = 14;
    private static final float SIZE_DESC = 12;

    /**
     * Font scale value supplied by ChatMessageVH and fixed at construction.
     */
    private int mScaleMode;

    public ChatMessageConfig(int scaleMode){
        this.mScaleMode = scaleMode;
    }

    public float getTextSize() {
        return FontMode.fontSize(mScaleMode,SIZE_TEXT);
    }

    public float getTitleSize() {
        return FontMode.fontSize(mScaleMode,SIZE_TITLE);
    }

    public float getDescSize() {
        return FontMode.fontSize(mScaleMode,SIZE_DESC);
    }

    /**
     * 提供可点击text span功能，支持keyword及url
     */
    public MovementMethod getMovementMethod(){
        return LinkMovementClickMethod.getInstance();
    }
}
