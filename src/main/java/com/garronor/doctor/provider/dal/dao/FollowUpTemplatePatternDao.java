package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.FollowUpTemplatePattern;

import java.sql.SQLException;

/**
 * Narrows XDao for FollowUpTemplatePattern rows keyed by Long, redeclaring clear with an int
 * result.
 */
public interface FollowUpTemplatePatternDao extends XDao<FollowUpTemplatePattern, Long> {

	/**
	 * 清空表
	 * @return
	 */
	@Override
	public int clear() throws SQLException;
}
