/*
 * Fetches a patient's timeline entries for one department, ordered by visited time and capped at a
 * limit, optionally narrowed to a set of reference types.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientTimelineDao;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;

import java.sql.SQLException;
import java.util.List;

public class PatientTimelineDaoImpl extends XBaseDaoImpl<PatientTimeline, Long> implements PatientTimelineDao {

    public PatientTimelineDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientTimeline.class);
    }

    @Override
    public List<PatientTimeline> queryTimeliness(Long patientId, long departmentId, long limit, boolean ascending, int... refTypes) throws SQLException {
        Where<PatientTimeline, Long> where = this.queryBuilder().orderBy("visited", ascending).limit(limit)
                .where()
                .eq("patient_id", patientId)
                .and()
                .eq("department_id", departmentId);
        // Each ref type pushes its own eq clause; with more than one they are merged by or(n),
        // then and(2) joins that group to the patient/department clause. So refTypes {1, 2} gives
        // (patient AND department) AND (ref_type = 1 OR ref_type = 2). A null or empty array adds
        // no ref_type filter.
        if (null != refTypes && refTypes.length > 0) {
            for (int refType : refTypes) {
                where.eq("ref_type", refType);
            }
            if (refTypes.length > 1) {
                where.or(refTypes.length);
            }
            where.and(2);
        }
        return where.query();
    }
}
