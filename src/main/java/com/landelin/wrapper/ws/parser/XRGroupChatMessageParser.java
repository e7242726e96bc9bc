/*
 * Creates or refreshes the group chat session for one incoming group message before the base
 * message parser handles it. Messages sent by the logged-in user take an extra path. If the user
 * is not yet a participant of the target group, a throttled group query is fired; if the sender
 * has no stored doctor contact, that contact is fetched first and the session is built in the
 * request callback. Messages from anyone else build the session at once.
 */
package com.landelin.wrapper.ws.parser;

import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;

/**
 * Parsing group chat message.
 */
public class XRGroupChatMessageParser extends XRMessageParser {
    private static final String TAG = "XRGroupChatMessageParser";
    /**
     * Maps a group id to the elapsedRealtime of the last group query. The map is static, so the
     * throttle is shared by every instance of this parser, but not with XRGroupChatMessagesParser,
     * which keeps its own map.
     */
    private static final LongSparseArray<Long> GROUP_REQUEST = new LongSparseArray<>();

    @Override
    protected boolean onPreStore(final XRPacket packet) {
        final GroupChatMessage message = (GroupChatMessage) packet.getData();
        try {
            long senderId = message.getFrom();
            long userId = getLoginId();
            if (senderId == userId) {
                // Case 1-1, from current user
                GroupParticipantDao groupParticipantDao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                if (!groupParticipantDao.isExist(message.getTo(), senderId)) {
                    // A group that was never queried reads 0, so its first query goes out as soon
                    // as uptime passes ten seconds.
                    Long last = GROUP_REQUEST.get(message.getTo(), 0L);
                    // Query the group at most once every 10 seconds
                    if (SystemClock.elapsedRealtime() - last > 10 * 1000) {
                        XRWSRequest.with(XRStanza.GROUP_CHAT)
                                .operation(XRWSRequest.Operation.QUERY)
                                .addParam("groupChatIds", message.getTo())
                                .post();
                        // The time is recorded when the query is posted, not when an answer
                        // arrives.
                        GROUP_REQUEST.put(message.getTo(), SystemClock.elapsedRealtime());
                    }

                }
                // Case 1-2, doctor contact is exist
                DoctorContactDao doctorContactDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
                if (doctorContactDao.getDoctorContactById(senderId) == null) {
                    // Load the sender's contact before creating the session
                    XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                            .operation(XRWSRequest.Operation.QUERY)
                            .addParam("loginIds", senderId)
                            .send(new XRWSPacketCallback() {
                                @Override
                                public void onResponse(XRPacket response) {
                                    try {
                                        // The session is created on any response, without checking
                                        // whether the contact was found.
                                        createChatSession(message);
                                    } catch (SQLException e) {
                                        XRWrapper.logW(TAG, e);
                                    }

                                }

                                @Override
                                public void onError(XRPacket error) {
                                    XRWrapper.logW(TAG, error.getMessage(), error.getThrowable());
                                }
                            });
                } else {
                    createChatSession(message);
                }

            } else {
                // Case 2 from another people
                createChatSession(message);
            }
        } catch (Exception e) {
            // Any exception, not only SQLException, is logged here, and the packet still goes on
            // to the base class.
            XRWrapper.logW(TAG, e);
        }
        return super.onPreStore(packet);
    }

    private void createChatSession(GroupChatMessage message) throws SQLException {
        GroupChatMessageDao chatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
        FriendChatSessionDao chatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        // Whether the message guid already exists is passed to the session DAO; this method does
        // not save the message.
        chatSessionDao.createGroupChatSession(message, chatMessageDao.isExists(message.getGuid()));
        XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
    }
}
