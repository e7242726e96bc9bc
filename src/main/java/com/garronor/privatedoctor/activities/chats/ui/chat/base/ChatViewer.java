/*
 * Callbacks a chat screen implements so its presenter can push message list changes, loaded
 * photos, input-panel items and older message pages to the view.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.entities.PictureInfo;

import java.util.List;

public interface ChatViewer extends BaseChatViewer {

    /**
     * Each message callback takes one ChatMessage with any payload type, so a single view handles
     * every message kind.
     */
    void onAppendMessage(ChatMessage<?> msg);

    void onRemoveMessage(ChatMessage<?> msg);

    void onUpdateMessage(ChatMessage<?> updateMessage);

    void onPhotosLoad(List<PictureInfo> pictureInfos);

    void onInputMoreItems(List<InputMoreItem> rows, List<InputMoreItem> preRows);

    /***
     * 加载更多消息回调
     * @param messages 消息
     * @param size 消息数量
     * @param type 消息分配
     */
    void onMoreMessages(List<ChatMessage<?>> messages, int size, String type);
}
