/*
 * Keeps group membership rows and each group's member count in step with participant packets.
 * Under a lock on the GroupParticipant class, it loads the group, then takes one of two paths. A
 * delete marks the participant deleted and lowers the stored count. Any other operation stores the
 * participant as active and recounts the group's members. Only the delete path refreshes the
 * group's chat session, and neither path broadcasts.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class GroupParticipantParser extends PacketParser {

    private static final String TAG = GroupParticipantParser.class.getSimpleName();

    @Override
    public void onPreStorePacket(Packet packet) {
        GroupParticipant data = (GroupParticipant) packet.getData();
        try {
            GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
            GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);

            // The lock makes the read, change and save of a group's member count one step among
            // callers that lock the same class. Without it, two packets for one group could read
            // the same count and one update would be lost.
            synchronized (GroupParticipant.class) {
                GroupChat chat = groupChatDao.queryForId(data.getGroupChatId());
                // Every operation other than DELETE keeps the participant; the count is then that
                // of the group's active participants, so a repeated add or an update leaves it.
                switch (packet.getOperation()) {
                    case DELETE:
                        // The participant is marked as deleted before the group is checked, so the
                        // mark is written even when the group is unknown.
                        groupParticipantDao.markAsDelete(data);
                        // An unknown group has no count to change.
                        if (chat == null) {
                            break;
                        }
                        FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                        // The delete path adjusts the stored count through memberCountDecrease
                        // instead of recounting active rows, so the new value depends on what was
                        // stored before.
                        chat.memberCountDecrease();
                        groupChatDao.createOrUpdate(chat);
                        Logger.e(TAG, "delete group participant member count -1 --"+chat.getMemberCount());
                        // The group's session is refreshed with the new count; no
                        // FRIEND_CHAT_SESSION broadcast follows.
                        friendChatSessionDao.updateDoctorGroupChatSession(chat);
                        break;
                    default:
                        // Clearing the delete mark first means a participant who was marked
                        // deleted and is added again is counted as active in the recount below.
                        data.setIsDelete(false);
                        groupParticipantDao.createOrUpdate(data);
                        if (chat != null) {
                            chat.setMemberCount(groupParticipantDao.countParticipantNumByGroupId(chat.getId()));
                            groupChatDao.createOrUpdate(chat);
                            Logger.e(TAG, "default group participant member count --"+chat.getMemberCount());
                        }
                        break;

                }
            }
        } catch (SQLException e) {
            // A database error is printed, and nothing in this method undoes writes made before
            // it.
            e.printStackTrace();
        }
    }
}
