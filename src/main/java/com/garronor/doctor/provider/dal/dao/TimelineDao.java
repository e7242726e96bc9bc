/*
 * Declares a Timeline query by seq with a limit, and two list operations, increment and append,
 * that each take and return a list of Timeline rows.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Timeline;
import java.sql.SQLException;
import java.util.List;

public interface TimelineDao extends XDao<Timeline, Long> {

    List<Timeline> increment(List<Timeline> timelines) throws SQLException;

    List<Timeline> append(List<Timeline> timelines) throws SQLException;

    List<Timeline> query(long seq, long limit) throws SQLException;
}
