/*
 * Callbacks the multi-patient presenter uses to return the loaded session, gallery pictures
 * (possibly null), split input-panel items, and send success to its screen.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.MultiChatSessions;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.entities.PictureInfo;

import java.util.List;

interface MultiPatientChatViewer extends Viewer {
    void onChatSessionLoad(MultiChatSessions multiChatSessions);
    void onPhotosLoad(List<PictureInfo> pictureInfo);
    void onInputMoreItems(List<InputMoreItem> favouriteItems, List<InputMoreItem> minorItems);
    void onSendSuccess();
}
