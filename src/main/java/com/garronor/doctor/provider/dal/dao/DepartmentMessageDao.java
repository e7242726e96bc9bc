package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;

import java.sql.SQLException;
import java.util.List;

/**
 * Message access for conversations between a department and its patients.
 */
public interface DepartmentMessageDao extends XDao<DeptMessage, Long> {

    /**
     * 根据科室id查询所有的消息记录
     * @param departId
     * @return
     */
    List<DeptMessage> queryAllMessageByDepartId(long departId)throws SQLException;

    /**
     * 根据病人id查询所有的消息记录
     *
     * @param patientId 病人id
     * @param lastCreated 最近一条消息的创建时间
     * @param pageSize 查询的消息数量
     * @return
     */
    List<DeptMessage> queryMessageByPatientId(long patientId,long lastCreated, long pageSize)throws SQLException;

    /**
     * 更多聊天记录查询
     */
    List<DeptMessage> queryMoreMessageByPatientId(long patientId, long messageId, long pageSize)throws SQLException;

    /**
     * 获取最后一条聊天信息，用于排序
     * 1.病人和医生之间在此科室会话
     * 2.病人发送给科室的消息
     */
    DeptMessage getLastDepartmentMessage(long patientId,long departId) throws SQLException;

    /**
     * 获取未读信息
     * @param patientId
     * @return
     */
    long getUnreadDepartmentMessageCounts(long patientId,long departId)throws SQLException;

    /**
     * 查询图片消息
     */
    List<DeptMessage> queryImageMessageUrlByDepartId(long departId,Long patientId)throws SQLException;

    /**
     * 查询消息
     */
    DeptMessage queryMessageByGuid(String guid) throws SQLException;


    /**
     * 删除单条消息
     */
    int deleteMessageByGuid(String guid) throws SQLException;

    /**
     * 标记消息已读
     * @param guid
     */
    void markRead(String guid) throws SQLException;


    /**
     *  特定科室，特定患者的消息全部设成已读
     */
    int markAllRead(long departId,long patientId) throws SQLException;

    /**
     * 查看消息是否已存储
     * @param guid
     */
    boolean  isExists(String guid) throws SQLException;

    /**
     * 模糊查询会话
     * @param content
     * @return
     */
    List<DeptMessage> findPatientMessageByLike(String content,int page,long pageSize)throws SQLException;

    /**
     * 查询未读信息条数
     */
    long countOfUnreadMessageByDepartId(long departId)throws SQLException;

    /**
     * 删除某个患者的聊天记录，用于支持删除聊天记录
     */
    int deleteMessageByPatientId(long depatId ,long patientId)throws SQLException;

    /**
     * 查询一个会话中的未读消息数
     */
    long countOfPatient(long patientId)throws SQLException;

    /**
     * 标记某个部门所有为已读
     * @param departId
     * @return
     */
    int markAllUnreadMessageByDepartId(long departId) throws SQLException;

    /**
     * 模糊查询某个患者会话
     */
    List<DeptMessage> findPatientMessageByLike(long departId,String keywords ,int page,int pageSize)throws SQLException;

    /**
     * 删除某一个部门所有的消息记录
     * @param departId
     * @throws SQLException
     */
    void deleteAllMessageByDepartId(long departId)throws SQLException;

    /**
     * 来自患者上一条消息
     * @param departId
     * @return
     * @throws SQLException
     */
    DeptMessage queryLastPatientMessage(Long departId)throws SQLException;

    /**
     * 将发送失败的消息标记为发送失败
     */
    int markMessageFailed(long patientId) throws SQLException;

    /**
     * 科室会话列表消息条件
     * @throws SQLException
     */
    List<DeptMessage> queryDisplayMessageList() throws SQLException;

    /**
     * 获取病人未读消息
     * @param userId
     * @return
     * @throws SQLException
     */
    List<DeptMessage> queryUnreadMessages(long userId)throws SQLException;
}
