package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室患者消息聊天记录表
 *
 *
 */
public interface DeptMessageDao extends XDao<DeptMessage, Long> {

    /**
     * 查询Patient时候有guid
     *
     * @param guid 消息ID
     * @throws SQLException
     * @return boolean    true 为存在 false 为不存在
     */
    boolean isExists(String guid) throws SQLException;


    /**
     * 查询患者的消息
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryAllMessageByDepartId(long departId) throws SQLException;

    /**
     * 根据guid查询消息
     *
     * @param guid
     * @return
     * @throws SQLException
     */
    DeptMessage queryMessageByGuid(String guid) throws SQLException;

    /**
     * 标记消息为已读
     *
     * @param guid
     * @throws SQLException
     */
    void markRead(String guid) throws SQLException;

    /**
     * 获取患者展示列表信息
     *
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryDisplayMessageList() throws SQLException;

    /**
     * 查找患者聊天记录
     *
     * @param departId      科室ID
     * @param patientId     患者ID
     * @param greaterThanId 查找的起始ID
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryMoreMessageByPatientId(long departId, long patientId, long greaterThanId) throws SQLException;

    /**
     * 查找患者聊天记录
     *
     * @param departId  科室ID
     * @param patientId 患者ID
     * @param beforeId  查找的起始ID
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryMessageByPatientId(long departId, long patientId, long beforeId) throws SQLException;

    /**
     * 按位置查找患者的某条消息
     *
     * @param departId  科室ID
     * @param patientId 患者ID
     * @param position  位置
     * @return
     * @throws SQLException
     */
    DeptMessage queryMessageByPosition(long departId, long patientId, int position) throws SQLException;

    /**
     * 删除某条消息
     *
     * @param guid
     * @return
     * @throws SQLException
     */
    int deleteMessageByGuid(String guid) throws SQLException;

    /**
     * 查询发送失败或者超时的消息
     *
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryFailedOrTimeOutMessage() throws SQLException;

    /**
     * 获取部门某个患者的最后一条消息记录
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    DeptMessage getLastDepartmentMessage(long departId, long patientId) throws SQLException;

    /**
     * mark message sent failed (including TTL's message)
     * @param messageId  the local database id
     * @return       the modify number of records in database.
     * @throws SQLException
     */
    int markMessageFailed(long messageId) throws SQLException;

    /**
     * 获取部门未读消息数目
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    long getUnreadDepartmentMessageCounts(long departId, long patientId) throws SQLException;

    /**
     * delete department message.
     *
     * @param departId the department id
     * @param patientId the patient id
     * @return sql teat delete modify id.
     * @throws SQLException
     */
    int deleteMessageByPatientId(long departId, long patientId) throws SQLException;

    /**
     * mark the chat message as read. all message of patients in department.
     *
     * @param departId
     * @return will teat update record count
     * @throws SQLException
     */
    int markAllRead(long departId, long patientId) throws SQLException;

    /**
     * 醫生主頁搜索
     *
     * @param keyword
     * @param departId
     * @return
     * @throws SQLException
     */
    List<DeptMessage> findPatientMessageByLike(long departId, String keyword, int limit, long startId) throws SQLException;

    /**
     * 醫生主頁搜索
     *
     * @param keyword
     * @return
     * @throws SQLException
     */
    List<DeptMessage> findPatientMessageByLike(String keyword,int limit, long startId) throws SQLException;

    /**
     * 获取图片类型消息
     *
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryImageMessageUrlByDepartId(long departId, Long accountId) throws SQLException;

    /**
     * 获取科室某个患者的最后一条消息
     *
     * @param departId
     * @param patientId
     * @return
     * @throws SQLException
     */
    DeptMessage queryLastPatientMessage(long departId, long patientId) throws SQLException;

    /**
     * 清空科室所有消息
     *
     * @throws SQLException
     */
    void deleteAllMessageByDepartId(long departId) throws SQLException;

    /**
     * 标记科室所有未读消息
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    int markAllUnreadMessageByDepartId(long departId) throws SQLException;

    /**
     * 统计科室未读消息
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    long countOfUnreadMessageByDepartId(long departId) throws SQLException;

    /**
     * 统计有未读消息的患者数量
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    long countOfPatient(long departId) throws SQLException;

    /**
     * 获取患者所有视频，文字类型的消息
     *
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryAllTextVideoMessages() throws SQLException;

    /**
     * 获取患者所有语音类型的消息
     *
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryAllVoiceMessage() throws SQLException;

    /**
     * 获取患者所有图片类型的消息
     *
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryAllImageMessage() throws SQLException;

    /**
     * 获取未读的信息
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryUnreadMessages(long departId) throws SQLException;
}
