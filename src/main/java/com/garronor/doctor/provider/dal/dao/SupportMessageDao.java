/*
 * Declares the support-message store on XDao with Long ids. It covers unread counts, marking read
 * with or without voice messages, and paging by creation time. It also looks messages up by guid,
 * hongbao id or message type, marks them failed, and queries failed or timed-out messages.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import java.sql.SQLException;
import java.util.List;

public interface SupportMessageDao extends XDao<SupportMessage, Long> {

    int getAllUnReadMessage(long doctorId) throws SQLException;

    int markAllRead() throws SQLException;

    int markAllReadExceptVoice() throws SQLException;

    /**
     * Takes a createdAfter bound and a count; queryMoreMessage below takes a createdBefore bound
     * and a limit.
     */
    List<SupportMessage> queryMessage(long createdAfter, long count) throws SQLException;

    List<SupportMessage> queryMoreMessage(long createdBefore, long limit) throws SQLException;

    int deleteMessageByGuid(String guid) throws SQLException;

    List<SupportMessage> queryImageMessageUrl() throws SQLException;

    int markMessageFailed(long userId) throws SQLException;

    SupportMessage queryLatestUnreadMsg() throws SQLException;

    List<SupportMessage> queryFailedOrTimeOutMessage() throws SQLException;

    List<SupportMessage> queryAllVoiceMessage() throws SQLException;

    List<SupportMessage> queryAllImageMessage() throws SQLException;

    SupportMessage queryMessageByGuid(String guid) throws SQLException;

    SupportMessage queryHongbaoById(long hongbaoId) throws SQLException;
}
