/*
 * Extends XDao for Timelines rows with a query by patient and doctor id, a limitSize call and a
 * batch update.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Timelines;

import java.sql.SQLException;
import java.util.List;

public interface TimelinesDao extends XDao<Timelines,Long> {

    List<Timelines> query(long patientId, long doctorId) throws SQLException;

    int limitSize(long patienId) throws SQLException;

    void update(List<Timelines> list)throws SQLException;
}
