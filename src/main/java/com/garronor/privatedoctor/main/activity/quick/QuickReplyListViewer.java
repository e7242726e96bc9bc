/*
 * Callbacks the list presenter uses to hand the screen the loaded quick replies and the list
 * remaining after a deletion.
 */
package com.garronor.privatedoctor.main.activity.quick;

import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface QuickReplyListViewer extends Viewer{

    public void onGetQuickReplyList(List<QuickReply> data);

    public void onQuickReplyDeleted(List<QuickReply> quickReplies);

}
