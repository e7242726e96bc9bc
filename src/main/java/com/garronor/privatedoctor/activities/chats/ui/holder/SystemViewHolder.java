/*
 * Holder for system notice rows. The message content is parsed as HTML and reminder markers are
 * replaced. Each URLSpan is then swapped for a UrlClickableSpan tied to the optional callback, and
 * expressions are expanded before the text is shown. The text size comes from the shared font
 * setting applied to a 12 base.
 */
package com.garronor.privatedoctor.activities.chats.ui.holder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.FontMode;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.garronor.privatedoctor.util.spannableparser.UrlClickableSpan;
import com.landelin.hippo.utils.string.StringUtils;

public class SystemViewHolder extends BaseMessageViewHolder {

    private final TextView mContentView;
    /**
     * This stays null when the one-argument constructor is used, and that null is passed to every
     * UrlClickableSpan.
     */
    private MessageViewHolder.MessageItemCallback mCallback;
    public final float textSize = 12f;

    /**
     * Constructor without callback
     */
    public SystemViewHolder(View itemView) {
        super(itemView);
        mContentView = (TextView) itemView.findViewById(R.id.tv_content);
        // Without LinkMovementMethod, clickable spans in the TextView would not receive taps.
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Constructor with callback
     */
    public SystemViewHolder(View itemView , MessageViewHolder.MessageItemCallback callback) {
        super(itemView);
        mCallback = callback;
        mContentView = (TextView) itemView.findViewById(R.id.tv_content);
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onUpdateView() {
        super.onUpdateView();
        updateText(mChatMessage.getContent());
    }

    protected void updateText(String content) {
        SpannableStringBuilder spanned = StringUtils.fromHtml(content);
        StringUtils.replaceReminder(spanned);

        //replace span url by span clickable span;
        int end = spanned.length();
        // getSpans returns an array snapshot, so removing spans inside the loop does not disturb
        // the iteration.
        URLSpan[] urlSpans = spanned.getSpans(0, end, URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            // The clickable span takes the same range as the URLSpan it replaces, before the
            // original is removed.
            spanned.setSpan(new UrlClickableSpan(itemView.getContext(), urlSpan.getURL(),mCallback)
                    , spanned.getSpanStart(urlSpan)
                    , spanned.getSpanEnd(urlSpan)
                    , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanned.removeSpan(urlSpan);
        }

        mContentView.setText(ExpressionUtil.getExpressionString(getContext(), spanned));
        // FontMode receives the setting that the base class loaded once, together with the 12 base
        // size.
        mContentView.setTextSize(FontMode.fontSize(mFontProgress,textSize));
    }
}
