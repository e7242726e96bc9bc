/*
 * Builds or refreshes the local chat session for an incoming one-to-one friend message, then
 * broadcasts a FRIEND_CHAT_SESSION change. onPreStorePacket first works out the conversation
 * partner. If that friend is already stored, it calls createChatSession directly. Otherwise it
 * sends a FRIENDS query and creates the session from the query's callback, after reading the
 * friend again. Both createChatSession overloads write through FriendChatSessionDao; they differ
 * only in whether the isNew flag for the message guid is read at call time or passed in.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.garronor.doctor.provider.utils.WebSocketStateUtil;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class FriendMessageParser extends MessageParser {

    static final String TAG = FriendMessageParser.class.getSimpleName();

    @Override
    public void onPreStorePacket(Packet packet) {
        // While WebSocketStateUtil reports a first connection, the method returns before any
        // lookup or session write.
        if (WebSocketStateUtil.isFirstConnect()) {
            return;
        }
        final FriendMessage data = (FriendMessage) packet.getData();
        try {
            final DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            // The partner is whichever side is not the logged-in user. With login id 7, a message
            // from 3 to 7 gives 3, and a message from 7 to 3 also gives 3.
            final boolean forCurrentUser = data.getTo() == AppPreferences.getInstance().getLoginId();
            final long from = forCurrentUser ? data.getFrom() : data.getTo();
            // Locking on the FriendChatSession class keeps this packet's friend lookup and direct
            // session write from interleaving with another caller that holds the same lock.
            synchronized (FriendChatSession.class) {
                Friend doctorFriend = doctorFriendDao.queryByFriendId(from);
                if (doctorFriend == null) {
                    // friend not stored locally yet: fetch it, then create the session
                    final boolean isNew = ((FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE)).isNew(data.getGuid());
                    Request.with(Stanza.FRIENDS).operation(Request.Operation.QUERY)
                            .addParam("loginIds", from).runOnWorkThread()
                            .send(new Request.Callback<Packet>() {
                                @Override
                                public void call(Packet arg) {
                                    try {
                                        // The callback ignores its packet argument and reads the
                                        // friend from DoctorFriendDao again. If the query left no
                                        // stored friend, no session is created.
                                        Friend friend = doctorFriendDao.queryByFriendId(from);
                                        if (friend != null) {
                                            createChatSession(friend, data, isNew);
                                        }
                                    } catch (SQLException e) {
                                        // A database failure inside the callback is only logged;
                                        // the session is not created and nothing retries it.
                                        Logger.e(TAG, e);
                                    }
                                }
                            });
                } else {
                    createChatSession(doctorFriend, data);
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Used on the path where the friend is already stored: it reads isNew for the guid at call
     * time, then performs the same write and broadcast as the private overload.
     */
    final void createChatSession(Friend doctorFriend, FriendMessage message) throws SQLException {
        final FriendMessageDao friendMessageDao = (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        final FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        final boolean isNew = friendMessageDao.isNew(message.getGuid());
        friendChatSessionDao.createFriendChatSession(message, doctorFriend, isNew);
        CallbackBufferHandler.getInstance().performBroadcast(Stanza.FRIEND_CHAT_SESSION);
    }

    /**
     * Called from the query callback with the isNew value captured before the request went out.
     */
    private void createChatSession(Friend doctorFriend, FriendMessage message, boolean isNew) throws SQLException {
        final FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        friendChatSessionDao.createFriendChatSession(message, doctorFriend, isNew);
        CallbackBufferHandler.getInstance().performBroadcast(Stanza.FRIEND_CHAT_SESSION);
    }
}
