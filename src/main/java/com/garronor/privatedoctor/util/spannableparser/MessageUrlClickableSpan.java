/*
 * Draws a keyword inside a chat message as bold, underlined text whose color depends on which side
 * sent the message, and passes clicks to the message callback.
 */
package com.garronor.privatedoctor.util.spannableparser;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.privatedoctor.activities.chats.ui.holder.MessageViewHolder;

public class MessageUrlClickableSpan extends ClickableSpan {
	private KeyWord mKeyWord;
	private MessageViewHolder.TextMessageItemCallback mCallback;
	private boolean mFromMe;
	public static final String TAG = "UrlClickableSpan";

	public MessageUrlClickableSpan(KeyWord keyWord, boolean fromMe, MessageViewHolder.TextMessageItemCallback callBack) {
	    this.mKeyWord = keyWord;
	    this.mCallback = callBack;
	    this.mFromMe = fromMe;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
	    super.updateDrawState(ds);
	    ds.setUnderlineText(true);
	    ds.setFakeBoldText(true);
	    // Messages sent by the user get white link text; other messages get dark gray text.
	    if(mFromMe){
	        ds.setColor(Color.parseColor("#ffffff"));
	    }else{
	        ds.setColor(Color.parseColor("#333333"));
	    }
	    ds.bgColor = Color.TRANSPARENT;
	}

	@Override
	public void onClick(View widget) {
	    // Without a callback, a click does nothing.
	    if (mCallback != null) {
	        mCallback.onKeywordClick(mKeyWord);
	    }
	}
}
