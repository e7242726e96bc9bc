/*
 * Stores group-send tasks and keeps a PatientChatSessionManager in step with the newest one. After
 * deleteById removes a row, and whenever syncMultiSession is called, the task with the latest
 * created value is passed to the manager. The flag is true on the delete path and false on sync.
 * queryGroupTask pages back through older tasks.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.GroupSendTaskDao;
import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;

import java.sql.SQLException;
import java.util.List;

/**
 * 群发任务Dao实现
 */
public class GroupSendTaskDaoImpl extends XBaseDaoImpl<GroupSendTask, Long> implements GroupSendTaskDao {

    /**
     * One manager per DAO instance; it receives every newest-task notification this class sends.
     */
    private PatientChatSessionManager manager = new PatientChatSessionManager();

    public GroupSendTaskDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, GroupSendTask.class);
    }

    @Override
    public int delete(GroupSendTask data) throws SQLException {
        return super.delete(data);
    }

    @Override
    public int deleteById(Long id) throws SQLException {
        int size = super.deleteById(id);
        // The manager is told only when a row was actually removed.
        if(size > 0){
            // Becomes null once the last task is gone, and that null is still passed on.
            GroupSendTask task = queryBuilder().orderBy("created", false).queryForFirst();
            manager.onMultiMessage(task,true);
        }
        return size;
    }

    @Override
    public void syncMultiSession() throws SQLException {
        GroupSendTask task = queryBuilder().orderBy("created", false).queryForFirst();
        manager.onMultiMessage(task,false);
    }

    @Override
    public List<GroupSendTask> queryGroupTask(long createdTime) throws SQLException
    {
        QueryBuilder<GroupSendTask , Long> qb = queryBuilder();
        Where<GroupSendTask , Long> where = qb.where();
        where.lt("created", createdTime);
        return qb.orderBy("created", false).limit(20L).query();
    }
}
