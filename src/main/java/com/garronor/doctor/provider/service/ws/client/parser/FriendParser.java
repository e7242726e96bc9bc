/*
 * Applies incoming friend records to the friend-request store and to the friend chat sessions.
 * onDeserialized runs before the parent parser's handling. A non-delete with status 2 is kept as a
 * pending request and folded into one shared request session with id 0, and the method returns
 * false. Any other non-delete sets a matching request to status 1 and returns true. A delete
 * removes the request and defers to the parent. onPacketStored then deletes or refreshes the
 * friend's own chat session and broadcasts a FRIEND_CHAT_SESSION change.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.landelin.hippo.utils.PrefsUtils;

import java.sql.SQLException;

public class FriendParser extends PacketParser {

    @Override
    public boolean onDeserialized(Packet packet) {
        Friend data = (Friend) packet.getData();

        try {
            data.syncBadgeStr();

            RequestFriendDao requestFriendDao = (RequestFriendDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);
            if (packet.getOperation() != Request.Operation.DELETE) {
                // Every non-delete sets this preference flag, whatever its status. It is committed
                // before any database write, so it stays set even if a later step throws.
                PrefsUtils.getInstance().putBoolean("shouldShowRedCircleOnRequestDoctorInDoctorMessageList", true).commit();
                if (data.getStatus() == 2) {
                    // The request row is written before the count is taken, so the unread count
                    // set below already includes this request.
                    requestFriendDao.createOrUpdate(new RequestFriend(data));
                    //生成一个新的虚拟的好友请求chat session, 或者如果已存在则更新
                    FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                    // The shared request session is looked up with relation id 0 and second
                    // argument 0. When it is absent, it is built from this friend and given id 0
                    // and a fixed name, so later requests find and update the same row.
                    FriendChatSession friendChatSession = friendChatSessionDao.queryByRelationId(0L, 0);
                    if (friendChatSession == null) {
                        friendChatSession = new FriendChatSession(data);
                        friendChatSession.setId(0L);
                        friendChatSession.setName("\u597d\u53cb\u8bf7\u6c42");
                    }
                    // Time, preview text and both type fields are overwritten on every pending
                    // request, so the session reflects the most recent requester.
                    friendChatSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                    friendChatSession.setContent(data.getName()+"\u8bf7\u6c42\u6dfb\u52a0\u60a8\u4e3a\u597d\u53cb");
                    friendChatSession.setMessageType(0);
                    friendChatSession.setFriendType(0);
                    // The unread count is set from queryRequestFriendCount each time rather than
                    // incremented. A repeated packet for the same requester therefore does not add
                    // to it by itself.
                    friendChatSession.setUnReadCount(requestFriendDao.queryRequestFriendCount());
                    friendChatSessionDao.createOrUpdate(friendChatSession);
                    CallbackBufferHandler.getInstance().performBroadcast(Stanza.FRIEND_CHAT_SESSION);
                    // Returns false without calling the parent's onDeserialized.
                    return false;
                } else {
                    // For any status other than 2, a stored request from the same login id is set
                    // to status 1 and kept in the store. True is returned without consulting the
                    // parent.
                    RequestFriend requestFriend = requestFriendDao.queryRequestFriendById(data.getLoginId());
                    if(requestFriend != null) {
                        requestFriend.setRequestStatus(1);
                        requestFriendDao.createOrUpdate(requestFriend);
                    }
                    return true;
                }
            } else {
                // A delete removes the request by login id, then falls through to the final
                // return, where the parent decides.
                requestFriendDao.deleteById(data.getLoginId());
            }
        }catch (SQLException e){
            // On a database error the trace is printed and control reaches the final return.
            e.printStackTrace();
        }
        // Reached only for deletes, or after a caught SQLException, in which case the parent
        // decides, unless it is a pending request.
        return (packet.getOperation() == Request.Operation.DELETE || data.getStatus() != 2) && super.onDeserialized(packet);
    }

    /**
     * Looks up the friend's own session by login id with second argument 0, the same argument the
     * shared request session uses with relation id 0.
     */
    @Override
    protected void onPacketStored(Packet packet) {
        Friend doctor = (Friend) packet.getData();
        try {
            FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            FriendChatSession friendChatSession = friendChatSessionDao.queryByRelationId(doctor.getLoginId(), 0);
            // A DELETE removes the session only when one exists. A DELETE with no stored session
            // takes the else branch and goes through the refresh and broadcast.
            if(Request.Operation.DELETE == packet.getOperation() && friendChatSession != null){
                friendChatSessionDao.delete(friendChatSession);
            } else {
                // For UPDATE the friend is re-read by login id, so the session is refreshed from
                // the stored record rather than the packet's copy. If no friend is stored, the
                // null result is passed on as is.
                if(packet.getOperation() == Request.Operation.UPDATE) {
                    DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                    doctor = doctorFriendDao.queryByFriendId(doctor.getLoginId());
                }
                friendChatSessionDao.updateDoctorFriendChatSession(doctor);
                CallbackBufferHandler.getInstance().performBroadcast(Stanza.FRIEND_CHAT_SESSION);
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}
