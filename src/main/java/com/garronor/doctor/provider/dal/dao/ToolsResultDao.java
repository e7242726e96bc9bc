package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.ToolsResult;

/**
 * DAO：工具计算结果
 */
public interface ToolsResultDao extends XDao<ToolsResult, Long>{
	
	
	
}
