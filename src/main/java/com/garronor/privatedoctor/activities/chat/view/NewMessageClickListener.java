/*
 * Scrolls the chat to the first unread message, then dismisses the new-message popup.
 */
package com.garronor.privatedoctor.activities.chat.view;

import android.view.View;

/**
 * 点新消息提醒时滚到第一条未读，并收起提醒
 */
class NewMessageClickListener implements View.OnClickListener {

    private final ChatLayout layout;

    NewMessageClickListener(ChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.scrollToPosition(layout.newMessagePosition);
        layout.dismissNewMessagePopup();
    }
}
