/*
 * Group chat screen contract; adds nothing to the base chat viewer.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionViewer;

public interface GroupSessionViewer extends ChatSessionViewer {
}
