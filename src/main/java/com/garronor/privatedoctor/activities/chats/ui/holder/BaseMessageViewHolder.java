/*
 * Base RecyclerView holder for chat rows. bindMessage stores the message, then calls the
 * onUpdateView and onBindMessage hooks in that order, so subclasses can read mChatMessage while
 * refreshing their views. The attach, click and long-click listener methods do nothing here and
 * are meant to be overridden.
 */
package com.garronor.privatedoctor.activities.chats.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ChatMessage;

public class BaseMessageViewHolder extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener ,
        View.OnClickListener, View.OnLongClickListener {

    protected ChatMessage<?> mChatMessage;
    /**
     * Shared by every holder. The value -1 means it has not been read yet, so the first holder
     * constructed loads the font size preference once, with 0 as the fallback.
     */
    public static int mFontProgress = -1;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        if (mFontProgress<0) {
            mFontProgress = Preferences.FONT_SIZE.getIntegerSync(0);
        }
    }

    public void bindMessage(ChatMessage<?> chatMessage) {
        mChatMessage = chatMessage;
        onUpdateView();
        onBindMessage();
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false reports the long press as unhandled.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    protected void onUpdateView() {

    }

    protected void onBindMessage() {

    }
}
