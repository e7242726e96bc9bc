/*
 * Applies a group member packet to local storage and keeps the group's member count in step. Under
 * a lock on the GroupParticipant class, it first loads the group and drops the packet if the group
 * isn't stored. A delete marks the member deleted, lowers the count by one and refreshes the
 * group's chat session. Any other operation saves the member as active and recounts members from
 * the table. SQL errors are logged and the packet is dropped.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRGroupParticipantParser extends XRPacketParser {

    private static final String TAG = "XRGroupParticipantParser";

    @Override
    protected void onStore(XRPacket packet) {
        GroupParticipant data = (GroupParticipant) packet.getData();
        GroupParticipantDao participantDao;
        GroupChatDao groupChatDao;

        try {
            participantDao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
            groupChatDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
            //同步更新群成员以及群成员数量。
            synchronized (GroupParticipant.class) {
                // The lock spans this read and the writes below, so two concurrent calls can't
                // both read the same count and overwrite each other's change.
                GroupChat chat = groupChatDao.queryForId(data.getGroupChatId());
                if(chat == null) {
                    // A member of a group that isn't stored locally is dropped, not kept for
                    // later.
                    return;
                }
                //这里区分一下，如果是删除标识GroupParticipant，如果是创建与更新标识GroupParticipant;
                switch (packet.getOperation()) {
                    //如果是删除，标记成员为已删除，并更新GroupChat以及FriendChatSession内的相关信息。
                    case DELETE:
                        participantDao.markAsDelete(data);
                        FriendChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                        //更新群聊相关信息
                        chat.memberCountDecrease();
                        // Saves the lowered count before the session is refreshed from this same
                        // chat object.
                        groupChatDao.createOrUpdate(chat);
                        //更新聊天Session相关内容。
                        sessionDao.updateDoctorGroupChatSession(chat);
                        break;
                    //如果是创建或者更新，那么一定要更新groupChat表中的信息。
                    default:
                        // Cleared on every create or update, so a member re-added after a delete
                        // becomes active again whatever the packet carries.
                        data.setIsDelete(false);
                        participantDao.createOrUpdate(data);
                        // The count is that of the active members kept, so an update for an
                        // existing member, or his add sent again, leaves it.
                        chat.setMemberCount(participantDao.countParticipantNumByGroupId(chat.getId()));
                        // This branch saves only the group row; the chat session is not refreshed
                        // here.
                        groupChatDao.createOrUpdate(chat);
                        break;
                }
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
