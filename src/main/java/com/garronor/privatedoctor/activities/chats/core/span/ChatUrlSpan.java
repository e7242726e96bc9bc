/*
 * Clickable span that draws a link underlined, in a fixed color, on a clear background, and passes
 * its URL string to the callback on tap. ChatRenderUtils puts one in place of each HTML URLSpan.
 */
package com.garronor.privatedoctor.activities.chats.core.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garronor.privatedoctor.activities.chats.ui.vh.ChatSpanCallback;

/**
 * Description: <URL> Span
 */
public class ChatUrlSpan extends ClickableSpan {

    public static final String TAG = "ChatUrlSpan";
    private String mUrl;
    private ChatSpanCallback mCallback;

    public ChatUrlSpan(String url, ChatSpanCallback callback) {
        this.mUrl = url;
        this.mCallback = callback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds); // 让父类设置了基本属性后再进行修改
        ds.setUnderlineText(true);
        ds.setColor(Color.parseColor("#0066CC"));
        ds.bgColor = Color.TRANSPARENT;
    }

    @Override
    public void onClick(View widget) {
        // Without a callback the tap does nothing.
        if (mCallback != null) {
            mCallback.onUrl(mUrl);
        }
    }
}
