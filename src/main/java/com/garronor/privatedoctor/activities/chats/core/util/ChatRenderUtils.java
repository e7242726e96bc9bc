/*
 * Turns an HTML chat message into display text. It parses the HTML and applies reminder
 * replacement, then swaps every URLSpan for a ChatUrlSpan bound to the callback. Finally
 * ExpressionUtil converts expression markup, and the result comes back in a new builder.
 */
package com.garronor.privatedoctor.activities.chats.core.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.garronor.privatedoctor.activities.chats.core.span.ChatUrlSpan;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatSpanCallback;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.landelin.hippo.utils.string.StringUtils;

/**
 * Description: Chat Render Util
 */
public class ChatRenderUtils {


    public static SpannableStringBuilder render(Context context, String content, ChatSpanCallback callback) {

        // Null content yields null, not an empty builder, so callers must check for it.
        if (content == null) {
            return null;
        }


        SpannableStringBuilder stringBuilder;

        // html 转义
        stringBuilder = StringUtils.fromHtml(content);

        StringUtils.replaceReminder(stringBuilder);

        // 将所有URLSpan替换为ChatUrlSpan
        URLSpan[] urlSpans = stringBuilder.getSpans(
                0,
                stringBuilder.length(),
                URLSpan.class);

        // The span array is taken before the loop, so removing spans inside it does not disturb
        // the iteration.
        for (URLSpan urlSpan : urlSpans) {

            String url = urlSpan.getURL();
            ChatUrlSpan chatUrlSpan = new ChatUrlSpan(url, callback);

            // The new span is set before the old one is removed, because getSpanStart and
            // getSpanEnd return -1 for a span that is no longer attached.
            stringBuilder.setSpan(
                    chatUrlSpan,
                    stringBuilder.getSpanStart(urlSpan),
                    stringBuilder.getSpanEnd(urlSpan),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // 去掉
            stringBuilder.removeSpan(urlSpan);
        }

        // exp
        return new SpannableStringBuilder(ExpressionUtil.getExpressionString(context, stringBuilder));
    }
}
