package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室会话管理
 */
public interface DeptChatSessionDao extends XDao<DeptChatSession, Long> {

    /**
     * 获取所有未读消息
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    List<DeptChatSession> queryUnreadSession(int departId) throws SQLException;

    /**
     * 标记所有会话为已读
     *
     * @throws SQLException
     */
    void markAllRead() throws SQLException;

    /**
     * 获取正常的所有患者
     *
     * @return
     * @throws SQLException
     */
    List<DeptChatSession> queryNormalSession() throws SQLException;


    /**
     * 获取所有置顶患者患者
     *
     * @return
     * @throws SQLException
     */
    List<DeptChatSession> queryStickSession() throws SQLException;



    /**
     * 删除某个会话
     *
     * @param departId
     * @param patientId
     * @return
     * @throws SQLException
     */
    int deleteByPatientId(long departId, long patientId) throws SQLException;

    /**
     * 新建或者更新会话
     */
    void updateChatSession(DeptPatient patient) throws SQLException;

    /**
     * 标记已读
     *
     * @param departmentCrewId
     * @param groupId
     * @throws SQLException
     */
    void markAllReadById(long departmentCrewId, long groupId) throws SQLException;

    /**
     *
     * 标记对应会话为已读
     *
     * @param patientId 患者ID
     * @param departId 科室ID
     * @throws SQLException
     */
    void markAsRead(long patientId, long departId) throws SQLException;

    /**
     * 根据会话ID统计未读患者数
     *
     * @return
     * @throws SQLException
     * @see DeptChatSessionDao#queryPatientRequest()
     */
    long countOfLastRequestPatient() throws SQLException;

    /**
     * 统计所有未读session数量
     *
     * @return
     * @throws SQLException
     */
    Long countOfUnRead() throws SQLException;

    /**
     * 更新初始状态的会话
     *
     * @param patient 患者对象
     * @throws SQLException
     */
    void updateInitChatSession(DeptPatient patient) throws SQLException;

    /**
     * 更新Request会话
     *
     * @param patientId 患者ID
     * @throws SQLException
     */
    void updateReqeustSession(long patientId) throws SQLException;

    /**
     * 创建会话 会话状态为request
     *
     * @param patient  Patient对象
     * @param groupId 分组Id
     * @throws SQLException
     */
    DeptChatSession createRequestChatSession(DeptPatient patient, long groupId) throws SQLException;

    /**
     * 创建session
     * @param message
     * @param patient
     * @throws SQLException
     */
    void createChatSessionByMessage(DeptMessage message, DeptPatient patient) throws SQLException;

    /**
     * 查询request请求
     *
     * @return
     * @throws SQLException
     */
    DeptChatSession queryPatientRequest() throws SQLException;

    /**
     * 删除会话
     * @param session
     * @throws SQLException
     */
    int deleteDeptChatSession(DeptChatSession session) throws SQLException;

    /**
     * Takes patientId before doctorId. Note there is no departId here, unlike the other lookups.
     */
    DeptChatSession queryByPatientId(long patientId, long doctorId) throws SQLException;
}
