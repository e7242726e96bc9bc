/*
 * Processes a batch of group chat messages entirely in onPreStore. For create or update packets
 * with a non-empty list, each message goes through the same steps as in the single-message parser
 * and is then saved, and one chat-session event is posted after the loop. Unlike the
 * single-message parser, createChatSession here also writes the message, so a message whose sender
 * contact must first be fetched is saved only when that request answers.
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
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;
import java.util.List;

public class XRGroupChatMessagesParser extends XRPacketParser {

    private static final String TAG = "XRGroupChatMessageParser";

    /**
     * Per-class throttle map from group id to the elapsedRealtime of the last group query, kept
     * apart from the one in XRGroupChatMessageParser.
     */
    private static final LongSparseArray<Long> GROUP_REQUEST = new LongSparseArray<>();

    @Override
    protected boolean onPreStore(XRPacket packet) {
        List<GroupChatMessage> groupChatMessages = (List<GroupChatMessage>) packet.getData();
        if (!ValueUtils.isEmpty(groupChatMessages) && packet.getOperation().isCreateOrUpdate()) {
            // Each createChatSession call also posts its own event, so a batch of n messages can
            // post up to n + 1 events.
            for (GroupChatMessage groupChatMessage : groupChatMessages) {
                onMessageStore(groupChatMessage);
            }
            //通知chat session更新
            XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
        }
        // The base result is returned whether or not the list was handled, including for empty
        // lists and other operations.
        return super.onPreStore(packet);
    }

    /**
     * Runs the steps for one message. Exceptions are caught per message, so one failing message
     * does not stop the rest of the batch.
     */
    private void onMessageStore(final GroupChatMessage message) {
        try {
            long senderId = message.getFrom();
            long userId = XRWrapper.getNetConfig().getLoginId();
            if (senderId == userId) {
                // Case 1-1, from current user
                GroupParticipantDao groupParticipantDao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                if (!groupParticipantDao.isExist(message.getTo(), senderId)) {
                    Long last = GROUP_REQUEST.get(message.getTo(), 0L);
                    // Query the group at most once every 10 seconds
                    if (SystemClock.elapsedRealtime() - last > 10 * 1000) {
                        XRWSRequest.with(XRStanza.GROUP_CHAT)
                                .operation(XRWSRequest.Operation.QUERY)
                                .addParam("groupChatIds", message.getTo())
                                .post();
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
                                        // The session and the message are written on any response;
                                        // on error the message is only logged and is never saved
                                        // here.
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
            XRWrapper.logW(TAG, e);
        }
    }


    private void createChatSession(GroupChatMessage message) throws SQLException {
        GroupChatMessageDao chatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
        FriendChatSessionDao chatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        // The guid existence check must run before createOrUpdate below; after saving, it would
        // report every message as existing.
        chatSessionDao.createGroupChatSession(message, chatMessageDao.isExists(message.getGuid()));
        // Save the message itself
        chatMessageDao.createOrUpdate(message);
        XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
    }
}
