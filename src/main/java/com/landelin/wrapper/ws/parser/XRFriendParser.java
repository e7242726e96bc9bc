/*
 * Handles a friend record from the server and separates pending friend requests from confirmed
 * friends. onPreStore refuses records with no data or a negative login id. It turns status 2 into
 * a stored friend request plus an entry in a shared request session, and for other statuses it
 * marks any saved request for that login id. onStore writes or deletes the friend and its chat
 * session, and both paths post the friend chat session event after writing.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;

/**
 * 处理好友数据(医生)
 */
public class XRFriendParser extends XRPacketParser {
    private static final String TAG = "XRFriendParser";

    @Override
    protected boolean onPreStore(XRPacket packet) {
        Friend friend = (Friend) packet.getData();
        // A login id of 0 passes this check; only negative ids are refused.
        if (friend == null || friend.getLoginId() < 0) {
            return false;
        }
        if (packet.getOperation() == XROperation.DELETE) {
            // The request tables are left untouched for deletes.
            return true;
        }
        // To create session to notify user a request from friend has arrived
        try {
            int status = friend.getStatus();

            // The badge string is synced before the friend is copied into a RequestFriend or
            // written, so both see the updated value.
            friend.syncBadgeStr();

            RequestFriendDao requestFriendDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);
            if (status == 2) {
                requestFriendDao.createOrUpdate(new RequestFriend(friend));

                // The session with id 0 collects the friend requests
                FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                // Relation id 0 with type 0 selects the shared request session; it is built with
                // id 0 only when none exists yet.
                FriendChatSession friendChatSession = friendChatSessionDao.queryByRelationId(0L, 0);

                if (friendChatSession == null) {
                    friendChatSession = new FriendChatSession(friend);
                    friendChatSession.setId(0L);
                    friendChatSession.setName("好友请求");
                }

                friendChatSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                friendChatSession.setContent(friend.getName() + "请求添加您为好友");
                friendChatSession.setMessageType(0);
                friendChatSession.setFriendType(0);
                // The count is read after the request was upserted above, so it already includes
                // this request.
                long unReadRequestFriendCount = requestFriendDao.queryRequestFriendCount();
                friendChatSession.setUnReadCount(unReadRequestFriendCount);
                friendChatSessionDao.createOrUpdate(friendChatSession);
                XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
                // This branch answers false, while the other statuses answer true.
                return false;
            } else {
                RequestFriend requestFriend = requestFriendDao.queryRequestFriendById(friend.getLoginId());
                if(requestFriend != null){
                    // For any other status, a stored request for this login id is marked with
                    // request status 1; if there is none, nothing changes.
                    requestFriend.setRequestStatus(1);
                    requestFriendDao.createOrUpdate(requestFriend);
                }
                return true;
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
        // On a database error the packet is still stored, unless it is a pending request.
        return friend.getStatus() != 2;
    }

    @Override
    protected void onStore(XRPacket packet) {
        Friend friend = (Friend) packet.getData();
        try {
            DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            FriendChatSessionDao chatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            if (packet.getOperation() == XROperation.DELETE) {
                doctorFriendDao.deleteById(friend.getLoginId());
                // The friend's own session is looked up by its login id and type 0, and is removed
                // only if it is present.
                FriendChatSession chatSession = chatSessionDao.queryByRelationId(friend.getLoginId(), 0);
                if (chatSession != null) {
                    chatSessionDao.delete(chatSession);
                }
            } else {
                doctorFriendDao.createOrUpdate(friend);
                chatSessionDao.updateDoctorFriendChatSession(friend);
            }
            // Posted after either branch; a SQLException skips it.
            XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
