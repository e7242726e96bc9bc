/*
 * Mirrors group chat changes onto the group's chat session. A DELETE removes the session for the
 * group id, using second argument 1, and sends no broadcast. Any other operation refreshes the
 * session from the group and broadcasts a FRIEND_CHAT_SESSION change.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.Request;

import java.sql.SQLException;

public class GroupChatParser extends PacketParser {

    @Override
    public void onPreStorePacket(Packet packet) {
        GroupChat groupChat = (GroupChat) packet.getData();
        try {
            final FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            if(Request.Operation.DELETE == packet.getOperation()){
                friendChatSessionDao.deleteById(groupChat.getId().longValue(), 1);
            } else {
                // For UPDATE, the packet's group is written to GroupChatDao and read back by id,
                // so the session is refreshed from the stored row. Other operations use the
                // packet's object as received.
                if(packet.getOperation() == Request.Operation.UPDATE) {
                    final GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
                    groupChatDao.update(groupChat);
                    groupChat = groupChatDao.queryForId(groupChat.getId());
                }
                friendChatSessionDao.updateDoctorGroupChatSession(groupChat);
                CallbackBufferHandler.getInstance().performBroadcast(Stanza.FRIEND_CHAT_SESSION);
            }
        } catch (SQLException e) {
            // A database error is printed, and no broadcast is sent.
            e.printStackTrace();
        }
    }
}
