package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;

import java.sql.SQLException;
import java.util.List;

/**
 * 患者会话列表
 */
public interface PatientChatSessionV2Dao extends XDao<PatientChatSession, Long> {

    /**
     * 个人的全部会话(我的患者): 置顶的在前, 其余按时间倒序
     */
    List<PatientChatSession> queryAll() throws SQLException;

    /**
     * 某科室的全部会话(科室患者), 排序同上
     */
    List<PatientChatSession> queryAll(long departId) throws SQLException;

    /**
     * 某患者(departId为空时为个人)的会话
     */
    PatientChatSession query(long patientId, Long departId) throws SQLException;

    /**
     * 某个入口(请求、群发)会话
     */
    PatientChatSession query(long id, Long departId, int type) throws SQLException;

    /**
     * 有未读的会话, 按时间倒序
     */
    List<PatientChatSession> queryUnread(int limit) throws SQLException;

    /**
     * 未读总数
     */
    long sumUnread() throws SQLException;

    /**
     * 删除患者的会话, departId为空时删除个人会话
     */
    int delete(long patientId, Long departId) throws SQLException;

    /**
     * 患者的语音已播放: 去掉会话内容的未播放标记
     */
    int readVoice(long patientId) throws SQLException;
}
