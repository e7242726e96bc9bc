package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;

import java.sql.SQLException;
import java.util.List;

/**
 * 本地暂存、待上传的诊疗记录
 */
public interface PatientCaseBookDao extends XDao<PatientCaseBook, Long> {

    /**
     * 患者的暂存记录, 新建的在前; departId为空时取个人的记录
     */
    List<PatientCaseBook> queryCaseBooks(long patientId, Long departId) throws SQLException;

    /**
     * 暂存记录数; departId为空时统计个人的记录
     */
    long getCountOf(Long departId) throws SQLException;
}
