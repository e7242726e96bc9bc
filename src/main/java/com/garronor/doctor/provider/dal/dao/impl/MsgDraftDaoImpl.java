/*
 * Keeps message drafts, which are looked up and removed by the pair of draft type and target id.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.MsgDraftDao;
import com.garronor.doctor.provider.dal.pojo.MsgDraft;

import java.sql.SQLException;

/**
 * @Title: 草稿箱Dao接口实现
 * @Package com.garronor.doctor.provider.dal.dao.impl
 */

public class MsgDraftDaoImpl extends XBaseDaoImpl<MsgDraft, Long> implements MsgDraftDao {

    public MsgDraftDaoImpl(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, MsgDraft.class);
    }

    @Override
    public MsgDraft queryMsgDraft(int draftType, long targetId) throws SQLException {
        Where<MsgDraft , Long> where = queryBuilder().where();
        where.eq("draft_type" , draftType);
        where.eq("target_id" , targetId);
        where.and(2);
        return where.queryForFirst();
    }

    @Override
    public int delete(int draftType, long targetId) throws SQLException {
        DeleteBuilder<MsgDraft, Long> db = deleteBuilder();
        Where<MsgDraft, Long> where = db.where();
        where.eq("target_id", targetId);
        where.eq("draft_type", draftType);
        where.and(2);
        db.prepare();
        return db.delete();
    }
}
