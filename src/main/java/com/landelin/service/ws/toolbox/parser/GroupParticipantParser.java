/*
 * Applies group participant packets to the participant table and to the owning group's member
 * count. DELETE marks the participant as deleted, lowers the group's count by one and refreshes
 * the group chat session. Any other operation clears the delete mark, upserts the participant and
 * recounts the group's members from the table. The group read, the count change and the write run
 * under one lock on the GroupParticipant class, and SQL failures are printed and false is
 * returned.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

public class GroupParticipantParser extends PacketParser {

    private static final String TAG = GroupParticipantParser.class.getSimpleName();

    @Override
    protected boolean onPacketDeserialized(Packet packet) {
        GroupParticipant message = (GroupParticipant) packet.getData();
        try {
            GroupParticipantDao participantDao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
            GroupChatDao groupChatDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);

            // The lock is on the class, not the instance, so every thread taking this lock changes
            // a group's count one at a time and two updates cannot both read the same old count.
            synchronized (GroupParticipant.class) {
                // queryForId returns null for an unknown group, and the count update below is then
                // skipped.
                GroupChat groupChat = groupChatDao.queryForId(message.getGroupChatId());
                switch (packet.getOperation()) {
                    case DELETE:
                        // The participant row is kept and only marked as deleted.
                        participantDao.markAsDelete(message);
                        if (groupChat == null) {
                            break;
                        }
                        FriendChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                        // Unlike the default branch, which recounts, this branch changes the
                        // stored count by one; for example, 5 becomes 4.
                        groupChat.memberCountDecrease();
                        groupChatDao.createOrUpdate(groupChat);
                        Logger.e(TAG, "delete group participant member count -1 --"+groupChat.getMemberCount());
                        // Only the delete branch refreshes the group chat session; the default
                        // branch updates the count alone.
                        sessionDao.updateDoctorGroupChatSession(groupChat);
                        break;
                    default:
                        // Clearing the mark restores a participant that was marked deleted
                        // earlier.
                        message.setIsDelete(false);
                        participantDao.createOrUpdate(message);
                        // The count is that of the active participants kept, so a repeated create
                        // or update of the same participant leaves it.
                        if (groupChat != null) {
                            groupChat.setMemberCount(participantDao.countParticipantNumByGroupId(groupChat.getId()));
                            groupChatDao.createOrUpdate(groupChat);
                            Logger.e(TAG, "default group participant member count --"+groupChat.getMemberCount());
                        }
                        break;

                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
