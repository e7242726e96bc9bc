/*
 * DAO contract for FriendChatSession rows keyed by Long, where a session is found by a relation id
 * together with an int friend type. Sessions are created from incoming FriendMessage or
 * GroupChatMessage data with a silent flag, and they are refreshed from Friend or GroupChat
 * records. The other methods cover read marking, unread counts, drafts, pinned and unread
 * listings, and deletion.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import java.sql.SQLException;
import java.util.List;

public interface FriendChatSessionDao extends XDao<FriendChatSession, Long> {

    /**
     * The int friendType is needed alongside the id, so the same relation id can name different
     * sessions.
     */
    FriendChatSession queryByRelationId(long relationId, int friendType) throws SQLException;

    FriendChatSession queryFriendRequest() throws SQLException;

    long countOfRequestDoctorFriend() throws SQLException;

    /**
     * Takes the fully qualified Friend type, which is the same class imported above.
     */
    void updateDoctorFriendChatSession(com.garronor.doctor.provider.dal.pojo.Friend contact) throws SQLException;

    void updateDoctorGroupChatSession(GroupChat groupChat) throws SQLException;

    List<FriendChatSession> queryNormalDoctorChatSession() throws SQLException;

    void deleteAllRequestFriend() throws SQLException;

    void createFriendChatSession(FriendMessage data, Friend friend, boolean silent) throws SQLException;

    void createGroupChatSession(GroupChatMessage data, boolean silent) throws SQLException;

    void markAllReadById(long id) throws SQLException;

    void markAllRead() throws SQLException;

    void clearDraftContent(long friendId) throws SQLException;

    long countOfUnRead() throws SQLException;

    long countOfLocalUnRead() throws SQLException;

    /**
     * There are two delete forms: this one takes primitives, and the one further down takes a
     * boxed Long id that can be null.
     */
    int deleteById(long id, int type) throws SQLException;

    List<FriendChatSession> queryTopChatSession() throws SQLException;

    List<FriendChatSession> queryUnreadSession(int size) throws SQLException;

    int delete(Long id, int friendType) throws SQLException;

    void resetContent(Long id, String content) throws SQLException;
}
