package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.utils.PrefsUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * One session row per friend or group chat, keyed by id plus friendType (0 = doctor friend, 1 =
 * group). The friend-request entry uses id 0.
 */
public class FriendChatSessionDaomImpl extends XBaseDaoImpl<FriendChatSession, Long>
        implements FriendChatSessionDao {
    public FriendChatSessionDaomImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, FriendChatSession.class);
    }

    @Override
    public FriendChatSession queryByRelationId(long relationId, int friendType) throws SQLException {
        Where<FriendChatSession, Long> friendChatSessionLongWhere = queryBuilder().where();
        friendChatSessionLongWhere.eq("id", relationId);
        friendChatSessionLongWhere.eq("friendType", friendType);
        friendChatSessionLongWhere.and(2);
        return friendChatSessionLongWhere.queryForFirst();
    }

    @Override
    public FriendChatSession queryFriendRequest() throws SQLException {
        Where<FriendChatSession, Long> friendChatSessionLongWhere = queryBuilder().where();
        // The friend-request session is stored under the fixed id 0, and only that row is matched
        // here.
        friendChatSessionLongWhere.eq("id", 0L);
        return friendChatSessionLongWhere.queryForFirst();
    }

    @Override
    public long countOfRequestDoctorFriend() throws SQLException {
        long count = 0;
        // The count is suppressed to 0 when the red-circle preference has been turned off; the
        // preference defaults to shown.
        if (PrefsUtils.getInstance().getBoolean("shouldShowRedCircleOnRequestDoctorInDoctorMessageList", true)) {
            Where<FriendChatSession, Long> friendChatSessionLongWhere = queryBuilder().where();
            friendChatSessionLongWhere.eq("status", 2);
            count = friendChatSessionLongWhere.countOf();
        }
        return count;
    }

    @Override
    public void updateDoctorFriendChatSession(Friend doctorFriend) throws SQLException {
        // Status 2 is a pending friend request; it is folded into the single id-0 request session
        // rather than a per-friend one.
        if (doctorFriend.getStatus() == 2) {
            // The lookup uses the friend's loginId, but the new session is saved with id 0, so a
            // later lookup only finds the existing row when loginId is 0. Otherwise each call
            // builds a new session whose unread count is reset to 1.
            FriendChatSession friendChatSession = queryByRelationId(doctorFriend.getLoginId(),
                    0);
            if (null == friendChatSession) {
                friendChatSession = new FriendChatSession(doctorFriend);
                // 好友请求的sessionId默认为0
                friendChatSession.setId(0L);
                friendChatSession.setName("好友请求");
                friendChatSession.setUnReadCount(1L);
            } else
                friendChatSession.increaseUnReadCount();

            friendChatSession.setCreated(System.currentTimeMillis());
            friendChatSession.setContent(doctorFriend.getName() + "请求添加您为好友");
            friendChatSession.setMessageType(0);
            friendChatSession.setFriendType(0);
            createOrUpdate(friendChatSession);
        } else {
            FriendChatSession friendChatSession = queryByRelationId(doctorFriend.getLoginId(),
                    0);

            // For a friend who is not pending, an existing session is refreshed and no session is
            // created.
            if (null != friendChatSession) {
                friendChatSession.setDoctorFriend(doctorFriend);
                friendChatSession.setFriendType(0);
                update(friendChatSession);
            }
        }
    }

    @Override
    public void updateDoctorGroupChatSession(GroupChat groupChat) throws SQLException {
        FriendChatSession friendChatSession = queryByRelationId(groupChat.getId(), 1);
        if(friendChatSession != null) {
            friendChatSession.setGroupChat(groupChat);
            friendChatSession.setFriendType(1);
            // The name is rebuilt only while it is empty, from the first three participants joined
            // by "、". Participants with empty names still use up one of the three slots.
            if(friendChatSession.getName() == null || friendChatSession.getName().length() == 0){
                GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
                List<GroupParticipant> groupParticipantList = groupParticipantDao.queryByGroupId(groupChat.getId(), Long.valueOf(ApplicationManager.getLoginUser().getLoginId()));
                String name = "";
                // 会话名最多取前3位成员
                int count = 3;
                if(groupParticipantList != null && groupParticipantList.size() > 0){
                    for(GroupParticipant groupParticipant : groupParticipantList){
                        if(count-- <= 0)
                            break;
                        if(!ABTextUtil.isEmpty(groupParticipant.getName()))
                            name +=groupParticipant.getName()+"、";
                    }
                    if(name.length() > 0)
                        name = name.substring(0, name.length()-1);
                }
                friendChatSession.setName(name);

            }
            update(friendChatSession);
        }
    }

    @Override
    public List<FriendChatSession> queryNormalDoctorChatSession() throws SQLException {
        Where<FriendChatSession, Long> friendChatSessionLongWhere = queryBuilder().where();
        friendChatSessionLongWhere.notIn("status", 1, 2);
        return friendChatSessionLongWhere.query();
    }

    @Override
    public void deleteAllRequestFriend() throws SQLException {
        DeleteBuilder<FriendChatSession, Long> deleteBuilder = deleteBuilder();
        Where deleteWhere = deleteBuilder.where();
        deleteWhere.eq("friendType", 0);
        deleteWhere.eq("status", 2);
        deleteWhere.and(2);
        deleteBuilder.delete();
    }


    @Override
    public void createFriendChatSession(FriendMessage friendMessage, Friend friend, boolean silentAll)
            throws SQLException {
        long loginId = AppPreferences.getInstance().getLoginId();
        boolean from_other = friendMessage.getFrom() != loginId;
        long friendLoginId = getFriendLoginId(friendMessage, loginId);

        FriendChatSession friendChatSession = queryByRelationId(friendLoginId, 0);
        if (null == friendChatSession) {
            if (friend != null) {
                friendChatSession = new FriendChatSession(friend);
            } else {
                friendChatSession = new FriendChatSession();
                friendChatSession.setId(friendLoginId);
            }
        } else if (friend != null) {
            friendChatSession.setDoctorFriend(friend);
        }

        // Preview fields move only forward in time, so an older message arriving late does not
        // overwrite a newer preview.
        if (friendMessage.getCreated() >= friendChatSession.getCreated()) {
            friendChatSession.setContent(friendMessage.getContent());
            friendChatSession.setCreated(friendMessage.getCreated());
            friendChatSession.setMessageType(friendMessage.getType());
        }

        friendChatSession.setSendStatus(friendMessage.getSendStatus());
        friendChatSession.setFriendType(0);
        if (from_other && !silentAll) {
            // Status 2 messages from others do not raise the unread count.
            if (friendMessage.getStatus() != 2) {
                friendChatSession.increaseUnReadCount();
            }
        }

        createOrUpdate(friendChatSession);
    }



    @Override
    public void createGroupChatSession(GroupChatMessage groupChatMessage, boolean silentAll) throws SQLException {


        boolean from_other = groupChatMessage.getFrom() != ApplicationManager.getLoginUser().getLoginId();

        FriendChatSession friendChatSession = queryByRelationId(groupChatMessage.getTo(), 1);


        GroupChatDao groupChatDao =
                (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
        GroupChat groupChat = groupChatDao.queryByGroupId(groupChatMessage.getTo());

        if (null == friendChatSession) {
            if (null != groupChat) {
                friendChatSession = new FriendChatSession(groupChat);
            } else {
                friendChatSession = new FriendChatSession();
                friendChatSession.setId(groupChatMessage.getTo());
            }
        } else if (null != groupChat) {
            //如果群聊会话存在，则设置当前群
            friendChatSession.setGroupChat(groupChat);
        }

        friendChatSession.setFriendType(1);

        // Unlike friend chats, a message with sendStatus > 0 updates the preview even when it is
        // older.
        if (groupChatMessage.getCreated() >= friendChatSession.getCreated() || groupChatMessage.getSendStatus() > 0) {
            setSender(groupChatMessage, from_other, friendChatSession);
            friendChatSession.setContent(groupChatMessage.getContent());
            friendChatSession.setCreated(groupChatMessage.getCreated());
            friendChatSession.setMessageType(groupChatMessage.getType());
        }
        friendChatSession.setSendStatus(groupChatMessage.getSendStatus());

        if (from_other && !silentAll) {
            friendChatSession.increaseUnReadCount();
        }

        // filterAt requires non-null content, or contains throws.
        filterAt(friendChatSession);

        createOrUpdate(friendChatSession);
    }

    private void setSender(GroupChatMessage groupChatMessage, boolean from_other, FriendChatSession friendChatSession) throws SQLException {
        if(!from_other){
            friendChatSession.setSender(ABApplication.getInstance().getString(R.string.group_message_me));
        } else{
            GroupParticipantDao groupParticipantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
            GroupParticipant groupParticipant = groupParticipantDao.queryByGroupParticipantId(groupChatMessage.getTo(), groupChatMessage.getFrom());
            if(groupParticipant != null)
                friendChatSession.setSender(groupParticipant.getName());

        }

    }

    /**
     * 判断是否需要提醒
     */
    private void filterAt(FriendChatSession friendChatSession){
        String content = friendChatSession.getContent();
        if(!content.contains("@"))
            return;
        // Only an @ naming the logged-in user sets needNotify; the flag is never cleared here.
        if(content.contains(String.format("@%s", ApplicationManager.getLoginUser().getName())))
            friendChatSession.setNeedNotify(true);
    }


    @Override
    public void markAllReadById(long relationId) throws SQLException {
        UpdateBuilder<FriendChatSession, Long> updateBuilder = updateBuilder();
        updateBuilder.where().eq("id", relationId);
        updateBuilder.updateColumnValue("unReadCount", 0);
        updateBuilder.update();
    }

    @Override
    public void markAllRead() throws SQLException {
        UpdateBuilder<FriendChatSession, Long> updateBuilder = updateBuilder();
        // With no where clause, every session is zeroed.
        updateBuilder.updateColumnValue("unReadCount", 0);
        updateBuilder.update();
    }

    @Override
    public void clearDraftContent(long friendChatSessionId) throws SQLException {
        UpdateBuilder<FriendChatSession, Long> updateBuilder = updateBuilder();
        Where where = updateBuilder.where();
        where.eq("id", friendChatSessionId);
        updateBuilder.setWhere(where);
        updateBuilder.updateColumnValue("draft", null);
        updateBuilder.update();
    }


    @Override
    public long countOfUnRead() throws SQLException {
        QueryBuilder<FriendChatSession, Long> friendChatSessionLongQueryBuilder = queryBuilder();
        Where<FriendChatSession, Long> friendChatSessionLongWhere =
                friendChatSessionLongQueryBuilder.where();
        friendChatSessionLongWhere.ne("status",
                2);
        friendChatSessionLongWhere.eq("pushEnabled", false);
        friendChatSessionLongWhere.and(2);
        // The sum can be SQL NULL when no rows match; the parse failure is caught and the count
        // stays 0.
        friendChatSessionLongQueryBuilder.selectRaw("sum(unReadCount)");
        String[] result = friendChatSessionLongQueryBuilder.queryRaw().getFirstResult();
        long count = 0;
        if (result != null) {
            try {
                count = Long.valueOf(result[0]);
            } catch (Exception e){
                Logger.d(TAG, "...");
            }

        }
        return count;
    }

    @Override
    public int deleteById(long relationId, int friendChatSessionType) throws SQLException {
        DeleteBuilder<FriendChatSession, Long> deleteBuilder = deleteBuilder();
        Where deleteWhere = deleteBuilder.where();
        deleteWhere.eq("id", relationId);
        deleteWhere.eq("friendType", friendChatSessionType);
        deleteWhere.and(2);
        return deleteBuilder.delete();
    }


    private long getFriendLoginId(FriendMessage friendMessage, long loginId) {
        // The counterpart is whichever end of the message is not the current user.
        return friendMessage.getFrom() == loginId ? friendMessage.getTo() : friendMessage.getFrom();
    }
}
