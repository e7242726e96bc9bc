/*
 * Declares storage for last-update markers. Some are keyed by a name or table name, created or
 * updated in one call, and deletable per table. Others are read per login id for messages,
 * patients and friends, alongside the last message id. There is one shared common marker that can
 * be read, set or reset. Every method reports database failures as SQLException.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.LastUpdate;

import java.sql.SQLException;

/**
 * 更新时间
 */
public interface LastUpdateDao extends XDao<LastUpdate, Long>{

	/**
	 * 创建或更新记录
	 */
	public LastUpdate createOrUpdate(String name, long lastUpdateMills) throws SQLException;
	
	/**
	 * 根据表名查询某个表上一次更新时间
	 */
	public long getLastUpdate(String tableName) throws SQLException;
	
	/**
	 * 获取消息列表的上一次更新时间
	 * @param loginId
	 * @return
	 */
	public long getMessageLastUpdate(long loginId) throws SQLException;
	
	
	/**
	 * 获取消息列表，msgId
	 * @param loginId
	 * @return
	 */
	public long getMessageLastId(long loginId) throws SQLException;
	
	/**
	 * 获取病人列表更新时间
	 * @param loginId
	 * @return
	 */
	public long getPatientLastUpdate(long loginId) throws SQLException;
	
	/**
	 * 获取好友病人列表更新时间
	 * @param loginId
	 * @return
	 */
	public long getFriendLastUpdate(long loginId) throws SQLException;
	
	/**
	 * 一般更新时间
	 */
	public long getCommonLastUpdate() throws SQLException;
	
	/**
	 * 更新一般更新时间，不要轻易用啊
	 */
	public void setCommonLastUpdate(long lastUpdateMills) throws SQLException;

	/**
	 * 销毁一般更新时间。不要轻易用啊。
	 */
	public void resetCommonLastUpdate() throws SQLException;

	/**
	 * 根据表名删除上一次更新记录。
	 */
	public int deleteByTableName(String tableName) throws SQLException;
	
	/**
	 * Redeclares XDao's clear with the same signature.
	 */
	@Override
	public int clear() throws SQLException;
}
