/*
 * DAO contract for DoctorStepCounter rows keyed by Long: list the rows not yet uploaded, mark them
 * uploaded, and fetch today's row.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DoctorStepCounter;
import java.sql.SQLException;
import java.util.List;

public interface DoctorStepCounterDao extends XDao<DoctorStepCounter, Long> {

    List<DoctorStepCounter> queryStepByNotUpload() throws SQLException;

    void markAsUploaded() throws SQLException;

    DoctorStepCounter queryTodayStep() throws SQLException;
}
