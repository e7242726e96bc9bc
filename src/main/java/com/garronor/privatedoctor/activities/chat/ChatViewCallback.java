/*
 * The calls the chat screen offers its presenter: showing a loaded message list, stopping the
 * refresh, marking that there is no more history, adding or replacing messages, reporting upload
 * progress by message id, opening a picture preview and updating an item's status.
 */
package com.garronor.privatedoctor.activities.chat;

import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.helpful.preview.PreviewImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面供其 presenter 调用的一面：显示历史、追加和更新消息、上传进度、预览图片
 */
public interface ChatViewCallback {

    void showMessages(List<MessageViewModel> messages);

    void stopRefreshing();

    void markNoMoreHistory();

    void updateMessageProgress(long id, int percent);

    void appendMessage(MessageViewModel message);

    void appendMessages(List<MessageViewModel> messages);

    void updateMessage(MessageViewModel message);

    void openPicturePreview(ArrayList<PreviewImageItem> previewables, String uploadPath);

    void updateMessageStatus(ChatMessageItem item);
}
