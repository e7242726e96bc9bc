/*
 * Adds a callback to the chat session view through which the presenter delivers a hongbao message
 * rebuilt with its refreshed status.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionViewer;

public interface SupportSessionViewer extends ChatSessionViewer{
    void updateHongbaoStatus(ChatMessage<SupportMessage> message);
}
