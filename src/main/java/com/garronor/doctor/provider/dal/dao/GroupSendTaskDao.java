/*
 * DAO contract for GroupSendTask rows keyed by Long, with a session sync step and a query by
 * created time.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import java.sql.SQLException;
import java.util.List;

public interface GroupSendTaskDao extends XDao<GroupSendTask, Long> {

    void syncMultiSession() throws SQLException;

    List<GroupSendTask> queryGroupTask(long createdTime) throws SQLException;
}
