/*
 * Adds removing messages by id and showing a reminder text to the chat session view contract.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionViewer;

import java.util.List;

interface PatientSessionViewer extends ChatSessionViewer {

    void onRemoveMessages(List<Long> messageIds);

    void showReminder(CharSequence string);
}
