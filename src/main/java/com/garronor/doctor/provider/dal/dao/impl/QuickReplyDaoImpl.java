package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.QuickReply;

import java.sql.SQLException;
import java.util.HashMap;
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
    public List<QuickReply> queryForLoginId(long loginId) throws SQLException {
        return this.queryBuilder().orderBy(QuickReply.FIELD_UPDATE_DATE, false)
                .where().eq(QuickReply.FIELD_LOGIN_ID, loginId).query();
    }

    @Override
    public int createOrUpdateById(QuickReply reply) throws SQLException {
        // The id is generated, so a reply that has none yet is new. The generated id is not in
        // the constraint key that update(T) matches on, so the update names it.
        if (reply.getId() > 0 && this.idExists(reply.getId())) {
            HashMap<String, Object> byId = new HashMap<String, Object>();
            byId.put(QuickReply.FIELD_ID, reply.getId());
            return this.update(reply, byId);
        }
        return this.create(reply);
    }

    @Override
    public List<QuickReply> queryOthersByCurrentReply(QuickReply reply) throws SQLException {
        // Returns every reply except the given one; the reply must not be null.
        return this.queryBuilder().where().ne("id",reply.getId()).query();
    }
}
