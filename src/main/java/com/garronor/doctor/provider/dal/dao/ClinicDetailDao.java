package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.ClinicDetail;

import java.sql.SQLException;

/**
 * DAO：循证资料
 */
public interface ClinicDetailDao extends XDao<ClinicDetail, Long>{
	
	/**
	 * 根据type查询数据
	 */
	public ClinicDetail queryClinicByType(String sqlCondition) throws SQLException;
	
}
