package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;

import java.sql.SQLException;
import java.util.List;

/**
 * 医生个人消息dao
 */
public interface AccountMessageDao extends XDao<AccountMessage, Long> {

    /**
     * 保存消息
     * @param fromId
     * @param accountMessage
     * @return
     * @throws SQLException
     */
    int saveMessage(String fromId, AccountMessage accountMessage) throws SQLException;

    /**
     * 批量保存消息
     *
     * @param accountMessageList
     * @return
     * @throws SQLException
     */
    int saveMessageList(List<AccountMessage> accountMessageList) throws SQLException;

    /**
     * 获取与好友最近的一条消息
     * @param loginId
     * @param fromId
     * @throws SQLException
     */
    AccountMessage getLastMessageByLoginId(long loginId, long fromId) throws SQLException;

    /**
     * 获取与好友之间的聊天消息
     * @param loginId
     * @param fromId
     * @return
     * @throws SQLException
     */
    List<AccountMessage> queryMessageByFriendId(long loginId, long fromId) throws SQLException;

    /**
     * 统计与好友之间的消息数
     * @param loginId
     * @return
     * @throws SQLException
     */
    long queryMessageCountByLoginId(long loginId) throws SQLException;

    /**
     * 获取与好友某条消息之后的消息
     * @param loginId
     * @param fromId
     * @param messageId
     * @param limit
     * @return
     * @throws SQLException
     */
    List<AccountMessage> getMessageAfterId(long loginId, long fromId, long messageId, long limit) throws SQLException;

    /**
     * 获取与好友某条消息之前的消息
     *
     * @param loginId
     * @param fromId
     * @param messageId
     * @param limit
     * @return
     * @throws SQLException
     */
    List<AccountMessage> getMessageBeforeId(long loginId, long fromId, long messageId, long limit) throws SQLException;

    /**
     * 获取不同好友的未读消息数目
     * @param loginId
     * @param fromId
     * @return
     * @throws SQLException
     */
    long getUnReadMessageCountByAccountId(long loginId, long fromId) throws SQLException;

    /**
     * 更新消息为已读
     * @param loginId
     * @param fromId
     * @return
     * @throws SQLException
     */
    int setReadMessageByAccountId(long loginId, long fromId) throws SQLException;

    /**
     * 将所有消息置为已读
     * @return
     * @throws SQLException
     */
    int markAllRead() throws SQLException;

    /**
     * 删除与好友的所有聊天?
     * @param loginId
     * @param fromId
     * @return
     * @throws SQLException
     */
    int deleteByFriendId(long loginId, Long fromId) throws SQLException;

    /**
     * 清除所有的消息
     * @return
     * @throws SQLException
     */
    @Override
    int clearAll() throws SQLException;

    /**
     * 获取某条消息之后的消息
     * @param loginId
     * @param fromId
     * @param since
     * @param limit
     * @return
     * @throws SQLException
     */
    List<AccountMessage> getMessageAfterTime(long loginId, long fromId, long since, long limit) throws SQLException;

    /**
     * 获取某条消息之前的消息
     * @param loginId
     * @param fromId
     * @param since
     * @param limit
     * @return
     * @throws SQLException
     */
    List<AccountMessage> getMessageBeforeTime(long loginId, long fromId, long since, long limit) throws SQLException;

    long getSince(long loginId) throws SQLException;

    /**
     * 获取未读消息总数
     * @param loginId
     * @return
     * @throws SQLException
     */
    long findUnreadAccountMessage(long loginId) throws SQLException;

    /**
     * Takes checkerId, not loginId like the other methods, plus a friend id. Returns a long count
     * rather than the int that deleteByFriendId returns.
     */
    long clearMessageHistoryByFriendId(long checkerId, long fromId) throws SQLException;

}
