/*
 * Declares the callbacks a chat screen exposes: taking converted chat messages, returning its
 * current message list, and opening an image preview at a position.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;

import java.util.List;

public interface BaseChatViewer extends Viewer{

  void onConvertChatMessages(List<ChatMessage<?>> messages);
  List<ChatMessage<?>> getChatMessages();
  void onImagePreview(int pos, List<PreviewItem> items);
}
