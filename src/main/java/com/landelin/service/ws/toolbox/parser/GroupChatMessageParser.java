/*
 * Records an incoming group chat message in the session list. When someone other than the
 * logged-in user sent it, the method also sends server queries: one for the group when the sender
 * is not a stored participant, and one for the sender's contact every time. The results of both
 * sends are not checked, and the session update runs either way. The method is synchronized on the
 * parser instance, and any exception is logged as a warning.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.Request;
import com.landelin.service.ws.Stanza;
import com.landelin.service.ws.toolbox.Dispatcher;

import java.util.UUID;

/**
 * <p>Parser for incoming group chat message packet.</p>
 */
public class GroupChatMessageParser extends MessageParser {

    private static final String TAG = GroupChatMessageParser.class.getSimpleName();

    @Override
    protected synchronized boolean onPacketDeserialized(Packet packet) {
        final GroupChatMessage message = (GroupChatMessage) packet.getData();
        try {
            GroupChatMessageDao groupChatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            // The flag stays true unless the sender id equals the logged-in id, so the user's own
            // messages skip both queries.
            boolean isNotMine = true;
            long from = message.getFrom();
            if (from == AppPreferences.getInstance().getLoginId()) {
                isNotMine = false;
            }
            if (isNotMine) {
                //非当前登录医生发出的消息
                GroupParticipantDao participantDao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                // Here message.getTo() is the group id, and the group is queried only when this
                // sender is not a stored participant of it.
                if (!participantDao.isExist(message.getTo(), from)) {
                    //group id 查询
                    Request refreshRequest = Request.with(Stanza.GROUP_CHATS)
                            .operation(Request.Operation.QUERY)
                            .guid(UUID.randomUUID().toString())
                            .addParam("groupChatIds", message.getTo());
                    Dispatcher.INSTANCE.sendMessage(refreshRequest.getGuid(), refreshRequest.serialize());
                }

                // The contact query goes out for every message from another user, even when the
                // sender is a known participant.
                Request r = Request.with(Stanza.DOCTOR_CONTACT)
                        .operation(Request.Operation.QUERY)
                        .guid(UUID.randomUUID().toString())
                        .addParam("loginIds", from);
                Dispatcher.INSTANCE.sendMessage(r.getGuid(), r.serialize());
            }

            // Whether a message with this guid is already stored is passed to
            // createGroupChatSession along with the message.
            friendChatSessionDao.createGroupChatSession(message, groupChatMessageDao.isExists(message.getGuid()));
        } catch (Exception e) {
            // Catching Exception rather than only SQLException means a runtime failure also ends
            // in a warning and a false result.
            Logger.w(TAG, e);
        }
        return false;
    }
}
