/*
 * Binds the generic message manager to GroupChatMessage records keyed by Long.
 */
package com.garronor.doctor.provider.bll.groupchat;

import android.content.Context;

import com.garronor.doctor.provider.bll.BaseMessageManager;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.wangjie.androidbucket.application.ABApplication;

public class GroupChatMessageManager extends BaseMessageManager<GroupChatMessage, Long> {

    public GroupChatMessageManager() {
        // The no-argument form hands the application instance on as the Context, for callers that
        // have no Context at hand.
        this(ABApplication.getInstance());
    }

    public GroupChatMessageManager(Context context) {
        super(context, GroupChatMessage.class);
    }

}
