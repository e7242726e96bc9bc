/*
 * Records the last sync timestamp or id for each named key, as LastUpdate rows keyed by tableName.
 * The friend, message, patient and message-id getters map onto fixed keys and read through
 * getLastUpdate, which yields 0 when no row exists. The commonLastUpdate key also has an in-memory
 * copy in mOldValue, so setCommonLastUpdate reads storage once per DAO instance and afterwards
 * compares against the cached value.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.LastUpdateDao;
import com.garronor.doctor.provider.dal.pojo.LastUpdate;

import java.sql.SQLException;

public class LastUpdateDaoImpl extends XBaseDaoImpl<LastUpdate, Long> implements LastUpdateDao {
    // Cached commonLastUpdate; -1 means not loaded yet
    private long mOldValue = -1L;

    public LastUpdateDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, LastUpdate.class);
    }

    @Override
    public LastUpdate createOrUpdate(String tableName, long updated)
            throws SQLException
    {
        LastUpdate lastUpdate = new LastUpdate();
        lastUpdate.setTableName(tableName);
        lastUpdate.setUpdated(updated);
        createOrUpdate(lastUpdate);
        return lastUpdate;
    }

    @Override
    public int deleteByTableName(String tableName)
            throws SQLException
    {
        DeleteBuilder<LastUpdate, Long> lastUpdateDeleteBuilder = deleteBuilder();
        // Deletes every row for that key, so later reads of it return 0.
        lastUpdateDeleteBuilder.where().eq("tableName", tableName);
        return lastUpdateDeleteBuilder.delete();
    }

    @Override
    public long getFriendLastUpdate(long doctorId)
            throws SQLException
    {
        return getLastUpdate("friend");
    }

    @Override
    public long getMessageLastUpdate(long doctorId)
            throws SQLException
    {
        return getLastUpdate("friendMessage");
    }

    @Override
    public long getPatientLastUpdate(long doctorId)
            throws SQLException
    {
        return getLastUpdate("Patient");
    }

    @Override
    public long getMessageLastId(long doctorId) throws SQLException {
        return getLastUpdate("friendMessage_ID");
    }

    @Override
    public long getCommonLastUpdate() throws SQLException {
        return getLastUpdate("commonLastUpdate");
    }

    @Override
    public void setCommonLastUpdate(long lastUpdateTime) throws SQLException {
        // The first call loads the stored value, which is 0 when no row exists, so any
        // non-negative time is then accepted.
        if(mOldValue == -1){
            mOldValue = getCommonLastUpdate();
        }
        // Only move the stored value forward
        if(mOldValue <= lastUpdateTime){
            // Example: with 100 cached, an input of 90 is ignored, while 100 or 120 is written and
            // becomes the new cached value, so this method never moves the stored time backwards.
            mOldValue = lastUpdateTime;
            createOrUpdate("commonLastUpdate", lastUpdateTime);
        }
    }

    @Override
    public void resetCommonLastUpdate() throws SQLException {
        // Setting the cache to 0 along with the row stops later setCommonLastUpdate calls from
        // comparing against the old, higher value.
        mOldValue = 0L;
        createOrUpdate("commonLastUpdate", mOldValue);
    }

    @Override
    public long getLastUpdate(String tableName) throws SQLException {
        long lastUpdate = 0;
        QueryBuilder<LastUpdate, Long> queryBuilder = queryBuilder();
        Where<LastUpdate, Long> where = queryBuilder.where();
        where.eq("tableName", tableName);
        LastUpdate tmpLastUpdate = where.queryForFirst();

        if (tmpLastUpdate != null) {
            lastUpdate = tmpLastUpdate.getUpdated();
        }

        return lastUpdate;
    }

    @Override
    public int clear() throws SQLException {
        return deleteBuilder().delete();
    }

}
