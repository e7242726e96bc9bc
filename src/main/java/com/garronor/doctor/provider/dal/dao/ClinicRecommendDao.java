/*
 * Declares storage of clinic recommendations; beyond the XDao base it adds only a batch save.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicRecommend;

import java.sql.SQLException;
import java.util.List;

/**
 * 门诊推荐数据
 *
 */
public interface ClinicRecommendDao extends XDao<ClinicRecommend, Integer> {

    void createOrUpdate(List<ClinicRecommend> recommendList) throws SQLException;
}
