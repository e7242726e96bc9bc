/*
 * Reads and updates SupportMessage rows, built on BaseMessageDaoImpl. Deletion is soft: a row gets
 * deleted = true, and most list queries filter such rows out. Lists page by the created timestamp,
 * newest first, with deliverId breaking ties. A row with sendStatus 1 whose created time is 30000
 * ms or more in the past counts as timed out, a threshold shared by markMessageFailed and
 * queryFailedOrTimeOutMessage.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.SupportMessageDao;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.landelin.hippo.utils.string.TimeUtils;

import java.sql.SQLException;
import java.util.List;

public class SupportMessageDaoImpl extends BaseMessageDaoImpl<SupportMessage, Long> implements SupportMessageDao {

    public SupportMessageDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, SupportMessage.class);
    }
    
    @Override
    public int getAllUnReadMessage(long doctorId) throws SQLException {
        return (int) queryBuilder()
                .where()
                .eq("sendStatus", 0)
                .and()
                .eq("status", 0)
                .and()
                .eq("deleted", false)
                .countOf();
    }
    
    @Override
    public int markAllRead() throws SQLException{
    	UpdateBuilder<SupportMessage, Long> updateBuilder = updateBuilder();
    	// With no where clause, every row, deleted ones included, gets status 2; the method
    	// returns the number of rows changed.
    	updateBuilder.updateColumnValue("status", 2);
    	return updateBuilder.update();
    }
    
    @Override
    public int markAllReadExceptVoice() throws SQLException{
    	UpdateBuilder<SupportMessage, Long> updateBuilder = updateBuilder();
    	// Rows of type 2 keep their status; queryAllVoiceMessage selects that same type.
    	updateBuilder.where().ne("type", 2);
    	updateBuilder.updateColumnValue("status", 2);
    	return updateBuilder.update();
    }
    
    @Override
    public List<SupportMessage> queryMessage(long createdAfter, long count) throws SQLException{
    	QueryBuilder<SupportMessage, Long> queryBuilder = queryBuilder();
    	Where<SupportMessage, Long> where = queryBuilder.where();
    	where.eq("deleted", false);
    	where.gt("created", createdAfter);
    	where.and(2);
    	queryBuilder.orderBy("created", false);
    	queryBuilder.orderBy("deliverId", false);
    	queryBuilder.limit(count);
    	return queryBuilder.query();
    }
    
    @Override
    public List<SupportMessage> queryMoreMessage(long createdBefore, long limit) throws SQLException{
    	QueryBuilder<SupportMessage, Long> queryBuilder = queryBuilder();
    	Where<SupportMessage, Long> where = queryBuilder.where();
    	where.eq("deleted", false);
    	// Long.MIN_VALUE means no upper bound: the created filter is skipped and the page starts
    	// from the newest message. Any other value fetches messages created strictly before it.
    	if(createdBefore > Long.MIN_VALUE){
    		where.lt("created", createdBefore);
    		where.and(2);
    	}
    	queryBuilder.orderBy("created", false);
    	queryBuilder.orderBy("deliverId", false);
    	queryBuilder.limit(limit);
    	return queryBuilder.query();
    }

    @Override
    public int deleteMessageByGuid(String guid) throws SQLException{
        UpdateBuilder<SupportMessage, Long> updateBuilder = updateBuilder();
        updateBuilder.where().eq("guid", guid);
        updateBuilder.updateColumnValue("deleted", true);
        return updateBuilder.update();
    }
    
    @Override
    public List<SupportMessage> queryImageMessageUrl() throws SQLException{
    	QueryBuilder<SupportMessage, Long> queryBuilder = queryBuilder();
    	Where<SupportMessage, Long> where = queryBuilder.where();
    	// Only content, type and extra are read, so the other fields of the returned objects keep
    	// their defaults; rows come oldest first.
    	queryBuilder.selectColumns("content", "type", "extra");
    	where.eq("type", 1);
    	queryBuilder.orderBy("created", true);
    	queryBuilder.orderBy("deliverId", true);
    	return queryBuilder.query();
    }
    
    @Override
    public int markMessageFailed(long userId) throws SQLException{
    	// Example: at now = 100000, a non-deleted sendStatus 1 row from userId created at 70000 or
    	// earlier becomes sendStatus 2 with created set to 100000, while one created at 80000
    	// stays as it is.
    	long now = System.currentTimeMillis();
    	UpdateBuilder<SupportMessage, Long> updateBuilder = updateBuilder();
    	Where<SupportMessage, Long> where = updateBuilder.where();
    	
    	where.eq("deleted", false);
        where.eq("sendStatus", 1);
        where.eq("from", userId);
        where.le("created", now - 30000L);
        where.and(4);
        updateBuilder.updateColumnValue("sendStatus", 2);
        updateBuilder.updateColumnValue("created", now);
        updateBuilder.prepare();
        return updateBuilder.update();
    }
    
    @Override
    public SupportMessage queryLatestUnreadMsg() throws SQLException{
        QueryBuilder<SupportMessage, Long> queryBuilder = queryBuilder();
        Where<SupportMessage, Long> where = queryBuilder.where();
        where.ne("status", 2);
        where.eq("from", 0);
        where.and(2);
        queryBuilder.orderBy("created", false);
        return queryBuilder.queryForFirst();
    }

    @Override
    public List<SupportMessage> queryFailedOrTimeOutMessage() throws SQLException{
        final long now = ApplicationManager.getAccurateCurrentTime();
        // Each or/and call joins the most recent clauses. The result is ((sendStatus 1 and created
        // <= now - 30000) or sendStatus 2) and (type 0 or type 1) and created >= now minus one
        // day. Example: a type 0 row with sendStatus 1 created 10 s ago is excluded, and the same
        // row created 40 s ago is included.
        Where<SupportMessage, Long> where = queryBuilder().where();
        // 发送超时
        where.eq("sendStatus", 1);
        where.le("created", now - 30000L);
        where.and(2);

        // 发送失败
        where.eq("sendStatus", 2);
        where.or(2);

        where.eq("type", 0);
        where.eq("type", 1);
        where.or(2);

        where.ge("created", now - TimeUtils.getOneDay());
        where.and(3);

        return where.query();
    }

    @Override
    public List<SupportMessage> queryAllVoiceMessage() throws SQLException{
        return queryBuilder().where().eq("type", 2).query();
    }

    @Override
    public List<SupportMessage> queryAllImageMessage() throws SQLException {
        return queryBuilder().where().eq("type", 1).query();
    }

    @Override
    public SupportMessage queryMessageByGuid(String guid) throws SQLException {
        QueryBuilder<SupportMessage, Long> queryBuilder = queryBuilder();
        // Returns the first row with this guid, or null when none has it.
        queryBuilder.where().eq("guid", guid);
        queryBuilder.prepare();
        return queryBuilder.queryForFirst();
    }
    
    @Override
    public SupportMessage queryHongbaoById(long hongbaoId) throws SQLException{
        // Matches rows of type 13 whose hongbao_id equals the argument, returning the first or
        // null.
        return queryBuilder().where()
                .eq("type", 13)
                .and()
                .eq("hongbao_id", hongbaoId)
                .queryForFirst();
    }
}
