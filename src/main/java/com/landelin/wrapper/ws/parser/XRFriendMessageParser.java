/*
 * Prepares the chat session list for an incoming one-to-one friend message before the base message
 * parser handles the packet. It finds the other party's id, looks that friend up locally, and
 * creates or refreshes the friend chat session, posting a session event. When the friend is not
 * yet stored, it first asks the server for the friend and builds the session in the request
 * callback.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;

/**
 * Parsing friend chat message.
 */
public class XRFriendMessageParser extends XRMessageParser {
    private static final String TAG = "XRFriendMessageParser";

    @Override
    protected boolean onPreStore(final XRPacket packet) {
        final FriendMessage message = (FriendMessage) packet.getData();
        try {
            final long friendId = getFriendId(message);
            Friend friend = getFriend(friendId);
            if (friend == null) {
                FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
                // isNew is read now, before the asynchronous query, so the callback uses the
                // message's state on arrival rather than whatever the database holds when the
                // response comes back.
                final boolean isNew = friendMessageDao.isNew(message.getGuid());
                XRWSRequest.with(XRStanza.FRIENDS)
                        .operation(XRWSRequest.Operation.QUERY)
                        .addParam("loginIds", friendId)
                        .send(new XRWSPacketCallback() {
                            @Override
                            public void onResponse(XRPacket response) {
                                try {
                                    // The friend is read again from the database, not from the
                                    // response; if it is still missing, no session is created.
                                    Friend friend = getFriend(friendId);
                                    if (friend != null) {
                                        createChatSession(friend, message, isNew);
                                    }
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
                createChatSession(friend, message);
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
        // The packet is passed on to the base class in every case, even while the friend query is
        // pending or after a database error was logged.
        return super.onPreStore(packet);
    }

    /**
     * Works out isNew from the message DAO by guid and hands off to the three-argument overload.
     */
    private void createChatSession(Friend friend, FriendMessage message) throws SQLException {
        FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        createChatSession(friend, message, friendMessageDao.isNew(message.getGuid()));
    }

    private void createChatSession(Friend friend, FriendMessage message, boolean isNew) throws SQLException {
        FriendChatSessionDao chatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        chatSessionDao.createFriendChatSession(message, friend, isNew);
        XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
    }

    /**
     * Returns the id of the other party of the message.
     */
    private long getFriendId(FriendMessage message) {
        long userId = getLoginId();
        long friendId;
        // Example with login id 10: a message from 7 to 10 gives 7, and one from 10 to 7 also
        // gives 7; if neither side is 10, the recipient id is returned.
        if (message.getTo() == userId) {
            friendId = message.getFrom();
        } else {
            friendId = message.getTo();
        }
        return friendId;
    }

    private Friend getFriend(long friendId) throws SQLException {
        DoctorFriendDao friendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
        return friendDao.queryByFriendId(friendId);
    }
}
