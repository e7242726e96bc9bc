package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PublicAccount;

import java.sql.SQLException;
import java.util.List;

/**
 * 公众号Dao
 */
public interface PublicAccountDao extends XDao<PublicAccount, Long>{
	
	/**
	 * 根据登录id获取公众号
	 */
	public List<PublicAccount> queryPublicAccountByUserId(long loginId) throws SQLException;
	
	/**
	 * 清除公众号数据
	 */
	@Override
	public int clear() throws SQLException;

	
}
