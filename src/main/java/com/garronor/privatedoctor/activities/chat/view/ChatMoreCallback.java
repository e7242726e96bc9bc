/*
 * Answers the message menu's copy action by showing a snackbar on the chat layout. The copied item
 * itself is not used.
 */
package com.garronor.privatedoctor.activities.chat.view;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreController;

/**
 * 复制消息后在聊天界面提示
 */
class ChatMoreCallback implements MoreController.MoreCallback {

    private final ChatLayout layout;

    ChatMoreCallback(ChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onMessageCopied(ChatMessageItem item) {
        layout.showSnackbar(R.string.chat_message_copied);
    }
}
