/*
 * Callbacks the presenter uses to hand back locally loaded rows and the result of a server sync.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.multi;

import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface MultiMessageViewer extends Viewer {

    void onMessagesLoaded(List<MultiChatMessageModel> multiChatMessageModelList);

    void onSyncSuccess(boolean hasMore, List<GroupSendTask> groupSendTasks);
}
