/*
 * Declares the data access a doctor-task store must provide. This ranges from picking tasks for
 * the home page and its banners, to per-user and per-type lookups, to removing a user's non-system
 * tasks and saving a batch of tasks for a login id. Every method reports database failures as
 * SQLException, leaving callers to decide how to recover.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DoctorTask;

import java.sql.SQLException;
import java.util.List;

/**
 * 专医务
 */
public interface DoctorTaskDao extends XDao<DoctorTask, Long>{

    /**
     * Redeclares XDao's clear with the same signature, so it is visible directly on this
     * interface.
     */
    @Override
    int clear() throws SQLException;

    /**
     * 查询主页需要展示的任务列表
     */
	List<DoctorTask> queryHomePageTask() throws SQLException;

	
    /**
     * 查询首页小banner任务
     */
	List<DoctorTask> queryMiniBannerTask() throws SQLException;
	
	/**
     *  查询首页大banner任务
     */
    DoctorTask findBannerTask() throws SQLException;
    
    /**
     * 查询主页需要展示的任务列表
     */
    List<DoctorTask> queryHomePageTask(boolean main) throws SQLException;
    
    /**
     * 根据类型查询
     */
    List<DoctorTask> queryByType(int... type) throws SQLException;
	
    /**
     * 专医务,根据登录用户
     */
    List<DoctorTask> queryByLoginId(long loginId) throws SQLException;
	
    /**
     * 根据名称查询系统任务
     */
    DoctorTask querySystemTaskByName(long loginId, String name) throws SQLException;
    
    /**
     * 删除所有非系统任务
     */
    int deleteNoneSystemTask(long loginId) throws SQLException;
    
    /**
     * 保存、更新任务
     * @param loginId
     * @param taskList
     * @return
     * @throws SQLException
     */
    int saveDoctorTasks(long loginId, DoctorTask[] taskList) throws SQLException;
    
}
