/*
 * Shows a URL inside message text as blue underlined text. On click, it either hands the trimmed
 * URL to the message callback or starts WebCommonActivity with it, with zoom enabled.
 */
package com.garronor.privatedoctor.util.spannableparser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garronor.privatedoctor.activities.chats.ui.holder.MessageViewHolder;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;

public class UrlClickableSpan extends ClickableSpan {
	private String text;
	private Context context;
	private MessageViewHolder.TextMessageItemCallback callback;
	public static final String TAG = "UrlClickableSpan";

	public UrlClickableSpan(Context context, String text, MessageViewHolder.TextMessageItemCallback callBack) {
	    this.text = text;
	    this.context = context;
	    this.callback = callBack;
	}

	public String getText() {
	    return text;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
	    super.updateDrawState(ds);
	    ds.setUnderlineText(true);
	    ds.setColor(Color.parseColor("#0066CC"));
	    ds.bgColor = Color.TRANSPARENT;
	}

	@Override
	public void onClick(View widget) {

	    if (text == null) {
	        return;
	    }
	    // Trimming overwrites the stored text, so getText returns the trimmed value after the
	    // first click.
	    text = text.trim();

	    // When a callback is given, it takes over handling entirely. Only without one is the
	    // activity started from the stored context.
	    if (callback == null) {
	        WebCommonActivity.newBuilder(context, text).setZoomEnable(true).start();
	    } else {
	        callback.onUrlSpanClick(text);
	    }
	}

	public interface Callback {
	    void onClick(View v, String url);
	}

}
