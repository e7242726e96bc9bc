package com.garronor.doctor.provider.core.base;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 新定义一个Dao子接口，添加一些扩展方法.
 */
public interface KCFBaseDao<T, ID> extends Dao<T, ID> {

	/**
	 * 清除所有数据
	 */
	int clearAll() throws SQLException;

	/**
	 * 表是否有数据
	 */
	boolean isEmpty() throws SQLException;

}
