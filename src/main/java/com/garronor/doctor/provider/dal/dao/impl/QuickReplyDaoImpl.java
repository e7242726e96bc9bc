package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.QuickReply;

import java.sql.SQLException;
import java.util.List;

public class QuickReplyDaoImpl extends XBaseDaoImpl<QuickReply, Long> implements QuickReplyDao {

    public QuickReplyDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, QuickReply.class);
    }

    @Override
    public long getReplyCount() throws SQLException {
        // Counts every reply in the table, not only the current user's.
        return this.queryBuilder().countOf();
    }

    @Override
    public List<QuickReply> queryOthersByCurrentReply(QuickReply reply) throws SQLException {
        // Returns every reply except the given one; the reply must not be null.
        return this.queryBuilder().where().ne("id",reply.getId()).query();
    }
}
