/*
 * Viewer contract for the sync screen, listing the three sync actions that the activity forwards
 * to its presenter.
 */
package com.garronor.privatedoctor.activities.setting.syncmessage;

import com.garronor.privatedoctor.core.base.Viewer;

public interface SyncMessageViewer extends Viewer {

    void syncPatientMessage();

    void syncFriendMessage();

    void syncGroupChatMessage();

}
