/*
 * Refreshes the chat activity's message list once a voice message stops playing, so the played
 * item is redrawn. It reaches the list through the activity's chatLayout field.
 */
package com.garronor.privatedoctor.activities.chat;

import com.garronor.privatedoctor.activities.chat.controls.ChatManager;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;

/**
 * 语音放完后刷新聊天列表
 */
class ChatCallback implements ChatManager.VoicePlayCallback {

    private final ChatActivity<?> activity;

    ChatCallback(ChatActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onVoiceStopped(ChatMessageItem item) {
        activity.chatLayout.refreshMessages();
    }
}
