/*
 * Adds a full-refresh callback to the base chat viewer.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

public interface ChatMessageViewer extends BaseChatViewer{

    /**
     * 数据更新
     */
    void onUpdateAll();
}
