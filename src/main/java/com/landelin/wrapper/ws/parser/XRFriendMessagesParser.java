/*
 * Stores a batch of friend chat messages one at a time through a FriendMessageManager and posts a
 * single chat-session event after the batch. Empty or null lists, and operations that are not
 * create or update, are ignored and post no event.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.manager.FriendMessageManager;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.util.List;

/**
 * 朋友聊天消息列表解析器
 */
public class XRFriendMessagesParser extends XRPacketParser {


    /**
     * One manager per parser instance, reused for every packet.
     */
    private FriendMessageManager mFriendMessageManager = new FriendMessageManager();

    @Override
    protected void onStore(XRPacket packet) {
        List<FriendMessage> friendMessages = (List<FriendMessage>) packet.getData();
        if (!ValueUtils.isEmpty(friendMessages) && packet.getOperation().isCreateOrUpdate()) {
            for (FriendMessage friendMessage : friendMessages) {
                mFriendMessageManager.createOrUpdate(friendMessage);
            }
            //通知chat session更新
            XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
        }
    }
}
