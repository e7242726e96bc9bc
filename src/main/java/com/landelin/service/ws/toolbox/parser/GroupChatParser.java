/*
 * Applies group chat packets to the group's chat session, found by group id with relation type 1.
 * DELETE removes the session when one exists. UPDATE first writes the group row and re-reads it,
 * so the session is rebuilt from the stored group, while other operations rebuild it from the
 * packet's group. False is returned on every path.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;

import java.sql.SQLException;

public class GroupChatParser extends PacketParser {

    @Override
    protected boolean onPacketDeserialized(Packet packet) {
        GroupChat groupChat= (GroupChat) packet.getData();
        try {
            FriendChatSessionDao doctorFriendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            FriendChatSession doctorFriendChatSession = doctorFriendChatSessionDao.queryByRelationId(groupChat.getId(), 1);

            if (packet.getOperation() == Request.Operation.DELETE) {
                if(doctorFriendChatSession != null) {
                    doctorFriendChatSessionDao.delete(doctorFriendChatSession);
                }
            } else {
                if (packet.getOperation() == Request.Operation.UPDATE) {
                    GroupChatDao groupChatDao =DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
                    groupChatDao.update(groupChat);
                    // Re-reading after the update gives the session the group as it is stored, not
                    // only the fields the packet carried.
                    groupChat = groupChatDao.queryForId(groupChat.getId());
                }
                // For operations other than DELETE and UPDATE the packet's group is used as it is
                // and is not written to the group table here.
                doctorFriendChatSessionDao.updateDoctorGroupChatSession(groupChat);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
