package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;

import java.sql.SQLException;
import java.util.List;

/**
 * Patient records scoped to a department.
 */
public interface DepartmentPatientDao extends XDao<DeptPatient,Long> {

    boolean isExist(DeptPatient patient) throws SQLException;

    /**
     * 查询不在分组中且非请求状态的病人
     * @return
     */
    List<DeptPatient> queryPatientNotInGroupNoRequest()throws SQLException;

    /**
     *  查询部门里面所有的病人名单
     * 如果没有聊天和随访记录就只联系人中显示,而不会话列表里面显示
     * 即不含薪种列表的病人
     */
    List<DeptPatient> queryNonHistoryByDeptId(long departId) throws SQLException;

    /**
     * 查询部门有回复病历的患者
     * @param departId
     * @return
     */
    List<DeptPatient> queryNonHistoryWechatByDeptId(long departId) throws SQLException;

    /**
     * 查询某个部门的某个病人
     */
    DeptPatient queryByPatientId(long departId,long patId) throws SQLException;

    /**
     * 获取科室的所有病人信息
     * @return
     * @throws SQLException
     */
    public List<DeptPatient> getSessionRequestPatients(long departId) throws SQLException;

    /**
     * 获取科室的所有病人信息(非微信注册)
     * @return
     * @throws SQLException
     */
    public List<DeptPatient> getSessionNormalPatient(long departId) throws SQLException;

    /**
     * 根据病人名个病人的号码查询病人信息
     * @param keywords
     * @return
     * @throws SQLException
     */
    public List<DeptPatient> findPatientsByLike(String keywords ) throws SQLException;

    /**
     * 根据关键字
     * 个人基本信息，还有分组信息等糢糊查询
     * 科室查询
     */
    public List<DeptPatient> findPatientsByLike(long departId, String keyword, long groupId) throws SQLException;

    /**
     * 根据关系药膏，查询病人的信息
     * @param phone
     * @return
     * @throws SQLException
     */
    public DeptPatient queryByPhoneNumber(String phone)throws SQLException;

    /**
     * Moves patient sessions from the first department id to the second; returns the number of
     * rows changed.
     */
    public int updatePatientSession(Long ddDpartId,Long newDpartId)throws SQLException;

    /**
     * 根据id
     * @return
     * @throws SQLException
     */
    public List<DeptPatient> queryPatientByIdList(long clientDpartId,List<Long> longs) throws SQLException;

    /**
     * 查询有历史记录的患者
     * @return
     * @throws SQLException
     */
    public List<DeptPatient> queryHistoryPatientList()throws SQLException;

    /**
     * 退出等原因清除账号信息
     */
    public void deleteAllPatientByDepartId(long departId)throws SQLException;

    /**
     * 获取已付费的病人
     */
    public List<DeptPatient> getVipPatients() throws SQLException;

    /**
     * 获取未付费的病人
     */
    public List<DeptPatient> getNotPaidPatients() throws SQLException;

    /**
     * 获取去医生问过病的病人
     */
    public List<DeptPatient> getFreePatients() throws SQLException;


    /**
     * 查询在指定组里的病人
     * @param groupId
     * @return
     */
    List<DeptPatient> queryPatientByGroupId(long groupId) throws SQLException;


    /**
     * 从科室里删除病人
     */
    int deletePatientByIds(long depatId ,long patId) throws SQLException;

    /**
     * 删除患者在没有历史记录
     * @return
     */
    public List<DeptPatient> queryNotHistoryPatientList() throws SQLException;
    /**
     * 删除病人时判断该病人为没有历史记录病人
     * @param patId
     * @param departId
     * @return
     * @throws SQLException
     */
    public DeptPatient queryNotInHistoryPatientByPatientId(long departId,long patId)throws SQLException;


    /**
     * 获取病人
     * @param favorite
     * @return
     */
    public List<DeptPatient> getPatientByFavorite(boolean favorite)throws SQLException;

    /**
     * 获得请求加好友的人数
     * @return
     */
    public long getRequestPatientCount()throws SQLException;

    /**
     * 获得请求加好友的所有病人
     * @return
     */
    public List<DeptPatient> getRequestPatients() throws SQLException;

    /**
     * 获取科室下所有病人数量
     * @param departId
     * @return
     * @throws SQLException
     */
    long getPatientCount(long departId) throws SQLException;

    /**
     * 获取科室内不在分组并且没有会话信息的患者数量
     * @param departId
     * @return
     * @throws SQLException
     */
    long getPatientCountWithoutHistory(long departId) throws SQLException;
}
