/*
 * Manages a table of canned replies in which a selected flag marks the reply to use. setReply
 * clears the flag on every selected row before saving the given reply as selected.
 * queryDefaultReply reads the reply back by sorting selected rows first. createOrUpdateById
 * chooses insert or update from the id alone.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoNotDisturbReplyDao;
import com.garronor.doctor.provider.dal.pojo.DoNotDisturbReply;

import java.sql.SQLException;
import java.util.List;

public class DoNotDisturbReplyDaoImpl extends XBaseDaoImpl<DoNotDisturbReply,Long>
        implements DoNotDisturbReplyDao {


    public static final String TAG = DoNotDisturbReplyDaoImpl.class.getSimpleName();

    public DoNotDisturbReplyDaoImpl(ConnectionSource connection) throws SQLException {
        super(connection, DoNotDisturbReply.class);
    }

    @Override
    public List<DoNotDisturbReply> queryAllReply() throws SQLException {
        QueryBuilder<DoNotDisturbReply,Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("id",true);
        return queryBuilder.query();
    }

    @Override
    public long queryReplyCount() throws SQLException {
        return queryBuilder().countOf();
    }

    @Override
    public DoNotDisturbReply queryDefaultReply() throws SQLException {
        // Sorting selected descending puts true rows before false ones, so the selected reply
        // comes first; with none selected another row is returned, and null only when the table is
        // empty.
        DoNotDisturbReply reply = queryBuilder().orderBy("selected",false).queryForFirst();
        return reply;
    }

    @Override
    public void setReply(DoNotDisturbReply reply) throws SQLException {
        UpdateBuilder<DoNotDisturbReply,Long> updateBuilder = updateBuilder();
        // Clearing the old selection first leaves the given reply as the only selected row once
        // the save below completes.
        updateBuilder.where().eq("selected",true);
        updateBuilder.updateColumnValue("selected",false);
        updateBuilder.update();
        reply.setSelected(true);
        // createOrUpdate inserts the reply when no row has its id and updates that row otherwise.
        createOrUpdate(reply);
    }

    @Override
    public int createOrUpdateById(DoNotDisturbReply reply) throws SQLException {
        // An id of zero or below is treated as unsaved and inserted; a positive id goes to update,
        // which changes nothing if no such row exists, and the returned count shows how many rows
        // were written.
        if(reply.getId() <= 0){
            return create(reply);
        }else{
            return update(reply);
        }
    }
}
