/*
 * Clickable keyword span for chat text. It draws its range underlined, bold and in the color given
 * at construction, and hands its KeyWord to the callback when tapped.
 */
package com.garronor.privatedoctor.activities.chats.core.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatSpanCallback;

public class ChatKeywordSpan extends ClickableSpan {

    private int mColor = Color.WHITE; // 字体颜色
    public static final String TAG = "ChatKeywordSpan";
    private ChatSpanCallback mCallback;
    private KeyWord mKeyWord;

    public ChatKeywordSpan(KeyWord keyWord, int color, ChatSpanCallback callback) {
        this.mColor = color;
        this.mKeyWord = keyWord;
        this.mCallback = callback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds); // 让父类设置了基本属性后再进行修改
        ds.setUnderlineText(true);
        ds.setFakeBoldText(true);
        ds.setColor(mColor);
        // Clearing bgColor means no highlight color is painted behind the keyword, so only the
        // text styling shows.
        ds.bgColor = Color.TRANSPARENT;
    }

    @Override
    public void onClick(View widget) {
        // With a null callback the tap does nothing, but the span still draws.
        if (mCallback != null) {
            mCallback.onKeyword(mKeyWord);
        }
    }
}
