/*
 * DAO contract for GroupChatMessage rows keyed by Long, mostly scoped by group id. It covers
 * paging by created time, last-message lookups with or without system messages, read marking, and
 * unread counts. It also handles guid lookups, failed or timed-out messages, sender lists, keyword
 * search, and image or voice listings.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import java.sql.SQLException;
import java.util.List;

public interface GroupChatMessageDao extends XDao<GroupChatMessage, Long> {

    int deleteMessageByGroupId(long groupId) throws SQLException;

    List<GroupChatMessage> queryMoreMessageByGroupId(long groupId, long lastCreatedTime, long limit) throws SQLException;

    /**
     * Takes a boxed Long group id, while the paging method above takes a primitive; both bound the
     * result with a limit.
     */
    List<GroupChatMessage> queryMessageByGroupId(Long groupId, long createdTime, long limit) throws SQLException;

    GroupChatMessage queryForLastMessage(Long groupId) throws SQLException;

    GroupChatMessage queryForLastMessageExceptSystem(Long groupId) throws SQLException;

    /**
     * Overloaded: this form takes a group id, and the one further down takes none.
     */
    int markAllRead(Long groupId) throws SQLException;

    long countOfUnRead(Long groupId) throws SQLException;

    List<GroupChatMessage> loadMessages(long starGroupId, long startCreatedTime, long limit) throws SQLException;

    int markAllRead() throws SQLException;

    boolean isExists(String guid) throws SQLException;

    int deleteMessageByGuid(String guid) throws SQLException;

    void markRead(String guid) throws SQLException;

    List<GroupChatMessage> queryImageMessageUrlByGroupId(Long groupId) throws SQLException;

    List<GroupChatMessage> queryDisplayMessageList() throws SQLException;

    long countOfUnReadFrom(long oppositeId) throws SQLException;

    List<GroupChatMessage> queryUnReadMessageFrom(long oppositeId, long limit) throws SQLException;

    int markMessageFailed(long oppositeId) throws SQLException;

    GroupChatMessage queryByGuid(String guid) throws SQLException;

    List<GroupChatMessage> querySenderList(Long groupId) throws SQLException;

    List<GroupChatMessage> findByLike(String keywordsString, long limit) throws SQLException;

    List<GroupChatMessage> queryFailedOrTimeOutMessage() throws SQLException;

    /**
     * Position is a long here, while the friend-message counterpart takes an int index.
     */
    GroupChatMessage queryMessageByPosition(long groupId, long position) throws SQLException;

    List<GroupChatMessage> queryAllVoiceMessage() throws SQLException;

    List<GroupChatMessage> queryAllImageMessage() throws SQLException;
}
