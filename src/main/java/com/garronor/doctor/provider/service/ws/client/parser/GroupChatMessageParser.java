/*
 * Creates or refreshes the chat session for an incoming group message and broadcasts a
 * FRIEND_CHAT_SESSION change. Messages sent by the logged-in user go straight to
 * createChatSession. For other senders, a sender not recorded as a participant of the group
 * triggers a GROUP_CHATS query. A sender with no stored contact delays the session write until a
 * DOCTOR_CONTACT query answers. The two createChatSession overloads differ only in whether the
 * exists flag for the message guid is read at call time or passed in.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.garronor.doctor.provider.utils.WebSocketStateUtil;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class GroupChatMessageParser extends MessageParser {
    private static final String TAG = GroupChatMessageParser.class.getSimpleName();

    @Override
    public void onPreStorePacket(Packet packet) {
        // Nothing is done while WebSocketStateUtil reports a first connection.
        if (WebSocketStateUtil.isFirstConnect()) {
            return;
        }
        final GroupChatMessage message = (GroupChatMessage) packet.getData();
        try {
            final long from = message.getFrom();
            final boolean isMessageFromCurrentUser = from == AppPreferences.getInstance().getLoginId();
            if (isMessageFromCurrentUser) {
                createChatSession(message);
            } else {
                final GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                // Here getTo supplies the group chat id. An unknown participant causes the group
                // to be requested with post and no callback, so the session write below does not
                // wait for that reply.
                if (!groupParticipantDao.isExist(message.getTo(), from)) {
                    Request.with(Stanza.GROUP_CHATS).operation(Request.Operation.QUERY)
                            .addParam("groupChatIds", message.getTo()).post();
                }
                final DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
                if (doctorContactDao.getDoctorContactById(from) == null) {
                    // The exists flag is read before the contact query and handed to the callback.
                    // The session therefore uses the store's state at the time the packet was
                    // handled.
                    final boolean exists = ((GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE)).isExists(message.getGuid());
                    Request.with(Stanza.DOCTOR_CONTACT).operation(Request.Operation.QUERY)
                            .addParam("loginIds", from).runOnWorkThread().send(new Request.Callback<Packet>() {
                        @Override
                        public void call(Packet arg) {
                            try {
                                // The callback writes the session whatever the reply contained; it
                                // does not check that the contact is now stored.
                                createChatSession(message, exists);
                            } catch (SQLException e) {
                                // A database error in the callback is printed, and the session
                                // write is skipped.
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    createChatSession(message);
                }
            }
        } catch (Exception e) {
            // Any exception is caught here, not only SQLException, and logged as a warning, so a
            // failure ends the session work without propagating to the caller.
            Logger.w(TAG, e);
        }
    }

    /**
     * Reads exists for the guid at call time; used on the two synchronous paths.
     */
    final void createChatSession(GroupChatMessage message) throws SQLException {
        final GroupChatMessageDao groupChatMessageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
        final boolean exists = groupChatMessageDao.isExists(message.getGuid());
        createChatSession(message, exists);
    }

    private void createChatSession(GroupChatMessage message, boolean exists) throws SQLException {
        final FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        friendChatSessionDao.createGroupChatSession(message, exists);
        CallbackBufferHandler.getInstance().performBroadcast(Stanza.FRIEND_CHAT_SESSION);
    }
}
