package com.garronor.privatedoctor.activities.chats.ui.chat.base;

/**
 * Chat session view.
 */
public interface ChatSessionViewer extends ChatViewer {

    /**
     * Handle new chat session received.
     */
    void onChatSessionChange();

    /**
     * 加载草稿回调
     * @param draft 草稿内容
     */
    void onTextDraft(CharSequence draft);
}
