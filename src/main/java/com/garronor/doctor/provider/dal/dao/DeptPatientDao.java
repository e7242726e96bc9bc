package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * 科室对应患者表操作Dao
 */
public interface DeptPatientDao extends XDao<DeptPatient, Long> {

    /**
     * 根据apptoved 查询患者
     *
     * @param approved 审核状态
     * @return
     * @throws SQLException
     */
    List<DeptPatient> queryByApproved(long departId, int approved, boolean onlyInGroup) throws SQLException;

    /**
     * 根据confine 查询患者
     *
     * @param confined 是否发病
     * @return
     * @throws SQLException
     */
    List<DeptPatient> queryByConfine(long departId, boolean confined,boolean onlyInGroup) throws SQLException;

    /**
     * 清科室表
     *
     * @throws SQLException
     */
    void deleteAllPatientByDepartId(long departId) throws SQLException;

    /**
     * 删除本地不同步的患者
     *
     * @param patientIds
     * @return
     * @throws SQLException
     */
    int deletePatientByIds(long departId, long patientIds) throws SQLException;

    /**
     * patient list by id
     *
     * @param departId
     * @param patientIds
     * @return
     * @throws SQLException
     */
    List<DeptPatient> queryPatients(Collection<Long> patientIds, long departId) throws SQLException;

    /**
     * 查询所有的无偿患者列表
     *
     * @return
     * @throws SQLException
     */
    List<DeptPatient> getFreePatients() throws SQLException;

    /**
     * 查询所有的付费到期患者列表
     *
     * @return
     * @throws SQLException
     */
    List<DeptPatient> getNotPaidPatients() throws SQLException;

    /**
     * 查询所有的Vip患者列表
     *
     * @return
     * @throws SQLException
     */
    List<DeptPatient> getVipPatients() throws SQLException;

    /**
     * vipType is an int. onlyInGroup restricts results the same way it does in queryByApproved.
     */
    List<DeptPatient> queryVipPatients(long departId, int vipType, boolean onlyInGroup) throws SQLException;

    /**
     * 查询session 中的普通患者
     *
     * @param departId 科室ID
     * @return DeptPatient列表对象
     * @throws SQLException
     */
    List<DeptPatient> getSessionNormalPatient(long departId) throws SQLException;

    /**
     * 查询所有的Request状态的患者
     *
     * @param departId
     * @return
     * @throws SQLException
     * @see DeptRequestPatientDao#setRequestPatientRead()
     */
    List<DeptPatient> getSessionRequestPatients(long departId) throws SQLException;

    /**
     * 修改请求为已看
     *
     * @return
     * @throws SQLException
     */
    int setRequestPatientRead() throws SQLException;

    /**
     * 统计所有请求状态中的患者
     *
     * @return
     * @throws SQLException
     */
    long getRequestPatientCount() throws SQLException;

    /**
     * 获取所有请求状态中的患者列表
     *
     * @return
     * @throws SQLException
     * @see DeptPatientDao#getSessionRequestPatients(long)
     */
    List<DeptPatient> getRequestPatients() throws SQLException;

    /**
     * 获取微信用户列表
     *
     * @return
     * @throws SQLException
     */
    List<DeptPatient> queryWeixinPatients() throws SQLException;

    /**
     * Returns a boolean that reports whether any history patient exists.
     */
    boolean hasHistoryPatient()  throws SQLException;

    /**
     * The onlyInGroup flag matches the other onlyInGroup queries in this interface.
     */
    List<DeptPatient> queryTimeSequencePatients(boolean onlyInGroup) throws SQLException;


    /**
     * This count leaves out history patients. getPatientCount below is the variant that includes
     * them.
     */
    long getPatientCountWithoutHistory(long departId) throws SQLException;

    /**
     * Patient count for a department, without the history filter.
     */
    long getPatientCount(long departId) throws SQLException;


    /**
     * 查询分组下的患者
     * @param groupId
     * @return
     * @throws SQLException
     */
    List<DeptPatient> queryPatientByGroupId(long groupId) throws SQLException;

    /**
     * 未加入分组并且不是还未处理数据的患者
     *
     * @return
     * @throws SQLException
     */
    List<DeptPatient> queryPatientNotInGroupNoRequest() throws SQLException;

    /**
     * The id list is passed as a List. queryPatients takes a Collection and puts the ids first.
     */
    List<DeptPatient> queryPatientByIdList(long departId, List<Long> patientIdList) throws SQLException;

    /**
     * Returns patients in the department that are not history patients.
     */
    List<DeptPatient> queryNonHistoryByDeptId(long departId) throws SQLException;

    /**
     * Same as the lookup above, but limited to WeChat patients.
     */
    List<DeptPatient> queryNonHistoryWechatByDeptId(long departId) throws SQLException;

    /**
     * 查询科室中的非历史患者
     * @param patientId
     * @return
     * @throws SQLException
     */
    DeptPatient queryNotInHistoryPatientByPatientId(long patientId, long departId) throws SQLException;


    /**
     * 根据关键词查找患者
     * @param keyword
     * @return
     * @throws SQLException
     */
    List<DeptPatient> findPatientsByLike(long departId, String keyword , long startId) throws SQLException;

    /**
     * 根据关键词查找患者
     * @param keyword
     * @return
     * @throws SQLException
     */
    List<DeptPatient> findPatientsByLike(String keyword) throws SQLException;

    /**
     * 获取更新状态，
     *
     * @param accountId
     * @param departId
     * @return
     * @throws SQLException
     */
    int updatePatientSession(Long accountId, Long departId) throws SQLException;


    /**
     * Looks up by phone number as a String and returns a single patient.
     */
    DeptPatient queryByPhoneNumber(String phoneNumber) throws SQLException;


    /**
     * Returns WeChat patients marked as unfollowed.
     */
    List<DeptPatient> queryWeiXinUnFollowPatients() throws SQLException;

    /**
     * Looks up by patientId only. The overload at the end of this interface also takes departId.
     */
    DeptPatient queryByPatientId(long patientId) throws SQLException;

    /**
     * Returns history patients, the counterpart of queryNotHistoryPatientList.
     */
    List<DeptPatient> queryHistoryPatientList() throws SQLException;

    /**
     * Returns non-history patients.
     */
    List<DeptPatient> queryNotHistoryPatientList() throws SQLException;

    /**
     * Count per department, with the onlyInGroup flag.
     */
    long queryPatientCount(long departId, boolean onlyInGroup) throws SQLException;

    /**
     * Returns a single patient, the last one in the request state.
     */
    DeptPatient queryLastRequestPatient() throws SQLException;

    /**
     * isStick selects stuck or non-stuck favorites.
     */
    List<DeptPatient> getPatientByFavorite(boolean isStick) throws SQLException;

    /**
     * 根据关建词查询患者关键词最好不好过长，否则可能会导致查询效率低下
     * @param keyword
     * @return
     * @throws SQLException
     */
    List<DeptPatient> queryPatientsByKeyword(String keyword , Long departId) throws SQLException;

    /**
     * 根据关建词查询患者,关键词最好不好过长，否则可能会导致查询效率低下
     * @param keyword
     * @param departId
     * @return
     * @throws SQLException
     */
    List<DeptPatient> queryPatientsByKeyword(String keyword , Long departId, boolean onlyInGroup) throws SQLException;

    /**
     * Two-long overload with departId first. Do not swap it with patientId.
     */
    DeptPatient queryByPatientId(long departId, long patientId) throws SQLException;
}
