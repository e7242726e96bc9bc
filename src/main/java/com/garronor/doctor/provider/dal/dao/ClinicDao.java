/*
 * Declares local lookups and a batch save for clinics on top of the XDao base, which is keyed by
 * Integer while these lookups take long ids.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;

import java.sql.SQLException;
import java.util.List;

/**
 * 门诊数据
 *
 */
public interface ClinicDao extends XDao<Clinic, Integer> {

    void createOrUpdate(List<Clinic> clinicList) throws SQLException;

    /**
     * Takes a doctor id and returns a list of clinics, not the single clinic its name suggests.
     */
    List<Clinic> queryClinicById(long doctorId) throws SQLException;

    /**
     * 根据clinicId查询门诊
     * @param clinicId
     * @return
     * @throws SQLException
     */
    Clinic queryById(long clinicId) throws SQLException;

}
