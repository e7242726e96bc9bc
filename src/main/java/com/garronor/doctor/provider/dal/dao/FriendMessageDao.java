/*
 * DAO contract for FriendMessage rows keyed by Long, with most queries scoped by a loginId and
 * often a friendId. It covers existence checks by message or guid, last-message lookups, and
 * unread counting and marking. It also handles failed or timed-out messages, paging before or
 * after a time or an id, history clearing, keyword search, and listing image or voice messages.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import java.sql.SQLException;
import java.util.List;

public interface FriendMessageDao extends XDao<FriendMessage, Long> {

    /**
     * isExist takes a whole message, while isExists below takes only its guid string.
     */
    boolean isExist(FriendMessage message) throws SQLException;

    boolean isExists(String guid) throws SQLException;

    FriendMessage queryLastMessage(long loginId) throws SQLException;

    FriendMessage getLastFriendMessageByLoginIdNotSystem(long loginId, long friendId) throws SQLException;

    boolean isNew(String guid) throws SQLException;

    long countOfUnReadFrom(long loginId) throws SQLException;

    List<FriendMessage> queryUnreadMessageFrom(long loginId, long maxPer) throws SQLException;

    int markMessageFailed(long loginId) throws SQLException;

    List<FriendMessage> queryDisplayMessageList() throws SQLException;

    List<FriendMessage> findByLike(String key, long numbers) throws SQLException;

    List<FriendMessage> queryFailedOrTimeOutMessage() throws SQLException;

    FriendMessage queryMessageByPosition(long loginId, int index) throws SQLException;

    List<FriendMessage> queryMessagesByFriendId(long friendId, long nowTime, long number) throws SQLException;

    long countOfUnRead(long loginId) throws SQLException;

    int setReadFriendMessageByFriendId(long loginId, long friendId) throws SQLException;

    /**
     * The four paging methods differ only in their anchor (a timestamp or an id) and their
     * direction (before or after), and each takes a count.
     */
    List<FriendMessage> getFriendMessageBeforeTime(long loginId, long friendId, long timestamp, long count) throws SQLException;

    List<FriendMessage> getFriendMessageBeforeId(long loginId, long friendId, long id, long count) throws SQLException;

    List<FriendMessage> getFriendMessageAfterTime(long loginId, long friendId, long timestamp, long count) throws SQLException;

    List<FriendMessage> getFriendMessageAfterId(long loginId, long friendId, long id, long count) throws SQLException;

    long clearFriendMessageHistoryByFriendId(long loginId, long friendId) throws SQLException;

    long queryFriendMessageCountByLoginId(long loginId) throws SQLException;

    /**
     * Takes a boxed Long, unlike the primitive friend ids elsewhere here, so a null id can be
     * passed.
     */
    int deleteByFriendId(Long friendId) throws SQLException;

    /**
     * Overloaded further down with a form scoped by loginId; this one takes no scope.
     */
    int markAllRead() throws SQLException;

    /**
     * Paired with the next method: this one reads from an after-time and the other from a
     * before-time, each bounded by maxFetchSize.
     */
    List<FriendMessage> queryMessageByFriendId(long friendId, long messageAfterTime, long maxFetchSize) throws SQLException;

    List<FriendMessage> queryMoreMessageByFriendId(long friendId, long messageBeforeTime, long maxFetchSize) throws SQLException;

    FriendMessage queryMessageByGuid(String guid) throws SQLException;

    void markRead(String guid) throws SQLException;

    List<FriendMessage> queryImageMessageUrlByFriendId(long friendId) throws SQLException;

    int deleteMessageByGuid(String guid) throws SQLException;

    int markAllRead(long loginId) throws SQLException;

    List<FriendMessage> queryAllVoiceMessage() throws SQLException;

    List<FriendMessage> queryAllImageMessage() throws SQLException;
}
