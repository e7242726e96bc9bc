/*
 * Declares QuickReply counting, lookup by login id, an id-based create-or-update, and a query for
 * the other replies relative to a given one.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.QuickReply;
import java.sql.SQLException;
import java.util.List;

public interface QuickReplyDao extends XDao<QuickReply, Long> {

    long getReplyCount() throws SQLException;

    List<QuickReply> queryForLoginId(long loginId) throws SQLException;

    int createOrUpdateById(QuickReply reply) throws SQLException;

    List<QuickReply> queryOthersByCurrentReply(QuickReply reply) throws SQLException;
}
