package com.garronor.doctor.provider.dal.pojo.session;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionV2Dao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 维护患者会话列表: 收到消息、草稿、已读/未读、置顶、患者资料变化、请求与群发入口
 */
public class PatientChatSessionManager {

    private static final String TAG = "PatientChatSessionManager";

    /** 请求入口的id, 个人与科室(did)的都为1 */
    private static final long REQUEST_ID = 1;
    /** 群发入口的id */
    private static final long MULTI_ID = 101;

    private PatientChatSessionV2Dao dao() throws SQLException {
        return DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
    }

    private long patientId(BasePatient patient) {
        Long id = patient instanceof DeptPatient ? ((DeptPatient) patient).getPatientId() : ((Patient) patient).getId();
        return id == null ? 0 : id;
    }

    private void save(PatientChatSession session) throws SQLException {
        dao().createOrUpdate(session);
    }

    public PatientChatSession loadChatSession(long patientId, Long departId) {
        try {
            return dao().query(patientId, departId);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
        return null;
    }

    public List<PatientChatSession> loadUnreadChatSessions(int limit) {
        try {
            return dao().queryUnread(limit);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
        return new ArrayList<>();
    }

    public long getAllUnreadCount() {
        try {
            return dao().sumUnread();
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
        return 0;
    }

    public void onPatient(BasePatient patient) {
        onPatient(patient, null);
    }

    /**
     * 患者资料变化: 更新请求入口与其会话; 没有会话时只为需显示在消息列表的患者新建
     */
    public void onPatient(BasePatient patient, Long departId) {
        onRequestListChanged(departId);
        try {
            long id = patientId(patient);
            PatientChatSession session = dao().query(id, departId);
            if (session == null) {
                if (!Boolean.TRUE.equals(patient.getIsNeedShowInMessageList())) {
                    return;
                }
                session = new PatientChatSession(id, departId, PatientChatSession.TYPE_PATIENT);
                session.setContent("");
                session.setSeq(patient.getUpdated());
            }
            session.setPatient(patient);
            save(session);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    public void onMessage(Patient patient, BaseMessage message) {
        onMessage(patient, message, null);
    }

    /**
     * 收到或发出一条消息: 会话内容、时间与状态取该消息, 患者发来的未读消息使未读数加一
     */
    public void onMessage(BasePatient patient, BaseMessage message, Long departId) {
        onMessage(patient, message, departId, -1);
    }

    /**
     * @param unreadCount 未读数; 小于0时按消息计算
     */
    public void onMessage(BasePatient patient, BaseMessage message, Long departId, long unreadCount) {
        if (patient == null || message == null) {
            return;
        }
        try {
            long id = patientId(patient);
            PatientChatSession session = dao().query(id, departId);
            if (session == null) {
                session = new PatientChatSession(id, departId, PatientChatSession.TYPE_PATIENT);
            }
            session.setPatient(patient);
            boolean fromPatient = message.getFrom() == id;
            String content = ChatSessionManager.getMessageContent(message);
            if (fromPatient && !ChatSessionManager.audioPlayed(message)) {
                content = PatientChatSession.UNREAD_VOICE_PREFIX + content;
            }
            session.setContent(content == null ? "" : content);
            session.setStatus(message.getSendStatusSafely());
            session.setSeq(Math.max(session.getSeq(), message.getCreated()));
            if (unreadCount >= 0) {
                session.setUnread((int) unreadCount);
            } else if (fromPatient && message.getStatus() != MessageStatus.Status.READ
                    && message.getType() != MessageStatus.Type.SYSTEM) {
                session.setUnread(session.getUnread() + 1);
            }
            save(session);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * 草稿: 非空时作为会话内容(状态STATUS_DRAFT), 清空时恢复最后一条消息
     */
    public void onDraft(String draft, long patientId, Long departId) {
        try {
            PatientChatSession session = dao().query(patientId, departId);
            if (session == null) {
                return;
            }
            if (!ValueUtils.isEmpty(draft)) {
                session.setContent(draft);
                session.setStatus(PatientChatSession.STATUS_DRAFT);
                save(session);
            } else if (session.isStatus(PatientChatSession.STATUS_DRAFT)) {
                restoreLastMessage(session, patientId, departId);
            }
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * 删除消息后, 会话内容改为剩下的最后一条消息
     */
    public void onMessageDeleted(long patientId, Long departId) {
        try {
            PatientChatSession session = dao().query(patientId, departId);
            if (session != null) {
                restoreLastMessage(session, patientId, departId);
            }
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    private void restoreLastMessage(PatientChatSession session, long patientId, Long departId) throws SQLException {
        BaseMessage last;
        if (departId == null) {
            last = ((PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE)).queryLastMessage(patientId);
        } else {
            last = ((DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE)).queryLastPatientMessage(departId, patientId);
        }
        String content = last == null ? "" : ChatSessionManager.getMessageContent(last);
        session.setContent(content == null ? "" : content);
        session.setStatus(last == null ? MessageStatus.SendStatus.SUCCESS : last.getSendStatusSafely());
        save(session);
    }

    public void markAsRead(long patientId, Long departId) {
        try {
            PatientChatSession session = dao().query(patientId, departId);
            if (session != null) {
                markAsRead(session);
            }
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    public void markAsRead(PatientChatSession session) {
        session.setUnread(0);
        update(session);
    }

    public void markAsUnread(PatientChatSession session) {
        session.setUnread(Math.max(1, session.getUnread()));
        update(session);
    }

    public void setTop(PatientChatSession session) {
        session.setTop(true);
        update(session);
    }

    public void clearTop(PatientChatSession session) {
        session.setTop(false);
        update(session);
    }

    public void delete(PatientChatSession session) {
        try {
            dao().delete(session);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    private void update(PatientChatSession session) {
        try {
            dao().update(session);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * 删除患者的会话; departId为空时为个人会话
     * @return 删除的会话数
     */
    public int clearAll(long patientId, Long departId) {
        try {
            return dao().delete(patientId, departId);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
        return 0;
    }

    /**
     * 清空个人的会话
     */
    public int clearAll() {
        return clearAll(null);
    }

    /**
     * 清空科室(departId为空时为个人)的会话
     */
    public int clearAll(Long departId) {
        try {
            DeleteBuilder<PatientChatSession, Long> builder = dao().deleteBuilder();
            builder.where().eq(PatientChatSession.FIELD_DID, departId == null ? 0 : departId);
            return builder.delete();
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
        return 0;
    }

    /**
     * 患者请求列表变化: 更新请求入口, 没有未处理的请求时移除它
     */
    public void onRequestListChanged(Long departId) {
        try {
            long id = REQUEST_ID;
            long count = departId == null
                    ? ((RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT)).queryUnAcceptedCount()
                    : ((DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT)).queryUnAcceptedCount();
            PatientChatSession session = dao().query(id, departId, PatientChatSession.TYPE_REQUEST);
            if (count <= 0) {
                if (session != null) {
                    dao().delete(session);
                }
                return;
            }
            if (session == null) {
                session = new PatientChatSession(id, departId, PatientChatSession.TYPE_REQUEST);
                session.setSeq(System.currentTimeMillis());
            }
            session.setContent(String.format("%d位患者请求添加您", count));
            session.setUnread((int) count);
            save(session);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }

    /**
     * 群发入口取最新的群发任务; 没有任务时移除
     * @param existingOnly 为true时只更新已有的入口(删除任务之后)
     */
    public void onMultiMessage(GroupSendTask task, boolean existingOnly) {
        try {
            PatientChatSession session = dao().query(MULTI_ID, null, PatientChatSession.TYPE_MULTI);
            if (task == null) {
                if (session != null) {
                    dao().delete(session);
                }
                return;
            }
            if (session == null) {
                if (existingOnly) {
                    return;
                }
                session = new PatientChatSession(MULTI_ID, null, PatientChatSession.TYPE_MULTI);
            }
            session.setContent(task.getContent() == null ? "" : task.getContent());
            session.setStatus(task.getStatus());
            session.setSeq(task.getCreated());
            save(session);
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
    }
}
