/*
 * Applies a group chat packet to the local database. A delete removes the group row and its chat
 * session. Any other operation upserts the group and rebuilds its session from the stored row.
 * Both paths then post the friend chat session event so listeners refresh. An SQLException is only
 * logged, and the packet is not applied.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;

public class XRGroupChatParser extends XRPacketParser {

    private static final String TAG = "XRGroupChatParser";

    @Override
    protected void onStore(XRPacket packet) {
        GroupChat data = (GroupChat) packet.getData();
        FriendChatSessionDao sessionDao;
        GroupChatDao groupChatDao;
        try {
            sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            groupChatDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
            if (packet.getOperation() == XROperation.DELETE) {
                //删除群组，同时删除对应的聊天Session。
                groupChatDao.deleteById(data.getId());
                // The 1 is the same value the init parser passes when looking up group sessions
                // (it uses 0 for friend sessions), so only the group's session is removed.
                sessionDao.deleteById(data.getId(), 1);
                XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
            } else {
                // 更新数据库，刷新界面，更新Session。
                groupChatDao.createOrUpdate(data);
                // Re-reads the row after the upsert so the session is built from the group as now
                // stored, not from the packet object.
                sessionDao.updateDoctorGroupChatSession(groupChatDao.queryForId(data.getId()));
                XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
