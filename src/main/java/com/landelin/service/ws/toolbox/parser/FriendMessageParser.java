/*
 * Records an incoming friend chat message in the friend chat session list, and first asks the
 * server for the friend when that friend is not stored locally. The friend is the other end of the
 * message from the logged-in user. If the lookup request cannot be sent, the method returns before
 * touching the session list. The method is synchronized on the parser instance, so messages
 * handled by the same parser are stored one at a time.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.Request;
import com.landelin.service.ws.Stanza;
import com.landelin.service.ws.toolbox.Dispatcher;

import java.sql.SQLException;
import java.util.UUID;

/**
 * <p>Parser for incoming friend chat message packet.</p>
 */
public class FriendMessageParser extends MessageParser {

    private static final String TAG = FriendMessageParser.class.getSimpleName();

    @Override
    protected synchronized boolean onPacketDeserialized(Packet packet) {
        FriendMessage message = (FriendMessage) packet.getData();
        try {
            FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);

            //Find out who is the friend this message belongs to
            boolean isFriendReceiver = message.getTo() == AppPreferences.getInstance().getLoginId();
            Friend friend = null;
            long friendId = isFriendReceiver ? message.getFrom() :
                    message.getTo();

            friend = doctorFriendDao.queryByFriendId(friendId);
            if (friend == null) {// friend is not stored locally yet, query it from the server
                Request request = Request.with(Stanza.FRIENDS)
                        .operation(Request.Operation.QUERY)
                        .guid(UUID.randomUUID().toString())
                        .addParam("loginIds", friendId);
                // The local table is read again only when the send reports success; that second
                // lookup can return null just as the first did, and its result is passed on as it
                // is.
                boolean sent = Dispatcher.INSTANCE.sendMessage(request.getGuid(), request.serialize()).isSuccess();
                if (sent) {
                    friend = doctorFriendDao.queryByFriendId(friendId);
                } else {
                    // A failed send ends handling here, so no session is written for this message.
                    return false;
                }

            }
            // Whether a message with this guid is already stored is passed to
            // createFriendChatSession along with the message and the friend.
            boolean exists = friendMessageDao.isExists(message.getGuid());
            friendChatSessionDao.createFriendChatSession(message, friend, exists);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // False is returned on every path, including success and a logged SQLException.
        return false;
    }
}
