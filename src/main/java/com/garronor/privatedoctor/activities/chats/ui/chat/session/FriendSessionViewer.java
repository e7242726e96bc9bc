/*
 * Friend chat view contract; adds no methods beyond ChatSessionViewer.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import com.garronor.privatedoctor.activities.chats.ui.chat.base.ChatSessionViewer;

public interface FriendSessionViewer extends ChatSessionViewer{
}
