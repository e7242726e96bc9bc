/*
 * Viewer contract for the patient session screen; it adds nothing to SessionViewer.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.privatedoctor.activities.chats.ui.chat.base.SessionViewer;

public interface PatientChatsViewer extends SessionViewer {
}
