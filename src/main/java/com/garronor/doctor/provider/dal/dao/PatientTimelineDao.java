/*
 * Declares one timeline query per patient and department, with a limit, a sort direction and
 * varargs ref types.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import java.sql.SQLException;
import java.util.List;

public interface PatientTimelineDao extends XDao<PatientTimeline, Long> {

    List<PatientTimeline> queryTimeliness(Long patientId, long departmentId, long limit, boolean ascending, int... refTypes) throws SQLException;
}
