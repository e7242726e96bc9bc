/*
 * Maintains the patient chat-session list as one PatientChatSession row per patient, keyed by
 * patientId, plus request entries: the row with patientId 0 and rows with subscriberStatus 0. Each
 * message goes through createChatSessionByMessage, which finds or builds the session, refreshes
 * its preview and unread counts, and saves it. Patient profile changes go through
 * updateChatSession, split into phone and WeChat paths. Pinned, normal and unread sessions are
 * read by separate queries ordered newest first, and the mark-read methods reset both the server
 * unread count and the local one.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;

import java.sql.SQLException;
import java.util.List;

public class PatientChatSessionDaoImpl extends XBaseDaoImpl<PatientChatSession, Long> implements
        PatientChatSessionDao
{

    public PatientChatSessionDaoImpl(ConnectionSource connectionSource)
            throws SQLException
    {
        super(connectionSource, PatientChatSession.class);
    }

    @Override
    public PatientChatSession queryByPatientId(long patientId)
            throws SQLException
    {
        // patientId is the primary key here, so both the id lookup and deleteById work on it.
        return queryForId(patientId);
    }

    @Override
    public int deleteByPatientId(long patientId)
            throws SQLException
    {
        return deleteById(patientId);
    }

    @Override
    public List<PatientChatSession> queryTopSession() throws SQLException {
        QueryBuilder<PatientChatSession,Long> builder = queryBuilder();
        Where<PatientChatSession,Long> where = builder.where();
        where.eq("top", true);
        builder.setWhere(where);
        // Pinned sessions come back ordered by latest pin time, then creation time, then update
        // time, each descending.
        builder.orderBy("top_updated",false)
                .orderBy("created",false)
                .orderBy("updated",false);
        builder.prepare();
        List<PatientChatSession> topSessions = builder.query();
        return topSessions;
    }

    @Override
    public PatientChatSession queryPatientRequest()
            throws SQLException
    {
        PatientChatSession session = null;
        QueryBuilder<PatientChatSession,Long> builder = queryBuilder();
        builder.orderBy("created", false);
        Where<PatientChatSession,Long> where = builder.where();
        where.eq("patientId", 0L);
        session = where.queryForFirst();
        return session;
    }

    @Override
    public long countOfLastRequestPatient() throws SQLException {
        QueryBuilder<PatientChatSession,Long> builder = queryBuilder();
        Where<PatientChatSession,Long> where = builder.where();
        where.eq("subscriberStatus", 0);
        return where.countOf();
    }

    @Override
    public List<PatientChatSession> queryNormalSession() throws SQLException {
        QueryBuilder<PatientChatSession,Long> builder = queryBuilder();
        // Leaves out pending requests (subscriberStatus 0) and pinned rows, which queryTopSession
        // returns instead.
        Where<PatientChatSession,Long> where = builder.where();
        where.notIn("subscriberStatus", 0);
        where.eq("top", false);
        where.and(2);
        builder.setWhere(where);
        builder.orderBy("created",false)
                .orderBy("updated",false);
        builder.prepare();
        return builder.query();
    }

    @Override
    public List<PatientChatSession> queryUnreadSession(int count)
            throws SQLException
    {
        QueryBuilder<PatientChatSession,Long> builder = queryBuilder();
        // Only sessions with a server unread count and a subscriberStatus other than 6 or 0 are
        // returned, capped at count rows.
        Where<PatientChatSession,Long> where = builder.where();
        where.gt("unReadCount", 0);
        where.notIn("subscriberStatus", 6, 0);
        where.and(2);
        builder.limit((long) count);
        builder.orderBy("created",false)
                .orderBy("updated",false);
        builder.prepare();
        return builder.query();
    }

    @Override
    public void deleteAllRequestPatient() throws SQLException {
        DeleteBuilder<PatientChatSession,Long> builder = deleteBuilder();
        Where<PatientChatSession,Long> where = builder.where();
        where.eq("subscriberStatus", 0);
        builder.setWhere(where);
        builder.delete();
    }
    @Override
    public void createChatSessionByMessage(PatientMessage message, Patient patient, boolean isRead)
            throws SQLException
    {
        long doctorId = AppPreferences.getInstance().getLoginId();
        long patientId;
        // A message addressed to the logged-in doctor is incoming, so the patient is its sender;
        // otherwise the doctor sent it and the patient is the recipient. Example: with login id 5,
        // a message from 9 to 5 gives isFrom true and patientId 9.
        boolean isFrom = message.getTo() == doctorId;
        if (isFrom) {
            patientId = message.getFrom();
        } else {
            patientId = message.getTo();
        }

        PatientChatSession session = queryByPatientId(patientId);
        if (session == null) {
            // A new session is only built in memory here and is written by the createOrUpdate at
            // the end.
            session = this.createPatientChatSessionByPatient(patientId, patient);
        } else {
            if (patient != null) {
                //整体的覆盖前需要保存置顶状态
                boolean top = session.isTop();
                // setPatient overwrites the session fields as a whole, so the pin flag read just
                // before is restored after it.
                session.setPatient(patient);
                session.setTop(top);
            }
        }

        //更新内容
        if (message.getCreated() >= session.getCreated()) {
            // Only a message at least as new as the current preview replaces its content, time and
            // type, so an older message arriving late keeps the preview.
            session.setContent(message.getContent());
            session.setCreated(message.getCreated());
            session.setMessageType(message.getType());
        }

        //保存最新提交的SendStatus
        session.setSendStatus(message.getSendStatus());
        // 当前会话没有在阅读，且是收到的未读消息、不是提示消息
        if (isFrom && !isRead && message.getStatus() != 2 && message.getType() != 7) {
            // Counted only for an incoming message while the chat is not being read, with a status
            // other than 2 and a type other than 7; a local count of exactly 1 is cleared before
            // the server-side count is increased.
            if (session.getLocalUnReadCount() == 1) {
                session.setLocalUnReadCount(0);
            }
            session.increaseUnReadCount();
        }

        createOrUpdate(session);
    }

    @Override
    public void updateChatSession(Patient patient)
            throws SQLException
    {
        // Non-WeChat patients take the phone path, which can create a session; WeChat patients
        // only update an existing one.
        if (!patient.isWeixin()) {
            updatePhonePatient(patient);
        } else {
            //微信用户,只需要更新相关的,不需要额外的提示信息就OK
            updateWeChatSession(patient);
        }
    }

    protected void updatePhonePatient(Patient patient)
            throws SQLException
    {
        PatientChatSession updateSession;
        updateSession = queryByPatientId(patient.getId());
        if (updateSession == null) {
            // Equal created and updated times mark a newly added patient, who gets the
            // added-phone-patient hint; any other patient gets the updated-info hint. Both new
            // rows use the current accurate time, message type 0 and subscriberStatus 1.
            if (patient.getCreated().longValue() == patient.getUpdated()) {
                updateSession = new PatientChatSession(patient);
                updateSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                updateSession.setContent("添加了手机号患者");
                updateSession.setMessageType(0);//这里只是一个提示信息
                updateSession.setSubscriberStatus(1L);
                create(updateSession);
            } else {
                updateSession = new PatientChatSession(patient);
                updateSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                updateSession.setContent("更新了信息");
                updateSession.setMessageType(0);//这里只是一个提示信息
                updateSession.setSubscriberStatus(1L);
                create(updateSession);
            }
        } else {
            //手机号患者变为非VIP时取消置顶
            if (updateSession.showFlag() && patient.getVipType() == 0) {
                updateSession.setTop(false);
            }

            // The existing row takes the new patient data and the current time, so it sorts as
            // just updated in the created-ordered queries.
            updateSession.setPatient(patient);
            updateSession.setContent("更新了信息");
            updateSession.setCreated(ApplicationManager.getAccurateCurrentTime());
            update(updateSession);
        }
    }

    @Override
    public void updateInitChatSession(Patient patient)
            throws SQLException
    {
        // Phone patients are skipped here; only WeChat sessions are refreshed.
        if (patient.isWeixin()) {
            updateWeChatSession(patient);
        }
    }

    /**
     * 微信用户专用的Update：只更新已关注用户的会话。
     * VIP未变化且未置顶时保持置顶状态；原本是VIP而服务器返回非VIP时取消置顶。
     */
    private void updateWeChatSession(Patient patient)
            throws SQLException
    {
        // Patients with subscribeStatus 0 are skipped, and a WeChat patient without a session gets
        // none created.
        boolean isUnBindWechat = patient.getSubscribeStatus() == 0;
        if (!isUnBindWechat) {
            PatientChatSession updateSession;
            updateSession = queryByPatientId(patient.getId());
            if (updateSession != null) {
                boolean isTop = updateSession.isTop();
                int vipType = updateSession.getVipType();
                updateSession.setPatient(patient);

                // Cases: stored VIP 1, new VIP 1, not pinned restores top false; stored VIP 1, new
                // VIP 0 unpins; any other combination keeps the pin flag that setPatient left.
                if (isKeepVipOriginal(patient, isTop, vipType)) {
                    updateSession.setTop(isTop);
                } else if (vipType != 0 && patient.getVipType() == 0) {
                    //如果原本是VIP,那么现在服务器返回的是非Vip,那么需要取消置顶
                    updateSession.setTop(false);
                }

                this.update(updateSession);
            }
        }
    }

    /**
     * VIP类型未变化且未置顶时,保持原有状态
     */
    private boolean isKeepVipOriginal(Patient patient, boolean isTop, int vipType){
       return   vipType!=0
               && (vipType == patient.getVipType())
               && (!isTop);
    }

    @Override
    public PatientChatSession createPatientChatSessionByPatient(long patientId, Patient patient)
    {
        PatientChatSession session;
        // Builds an unsaved session, so the caller must persist it; without a patient, only the id
        // is filled in.
        if (patient != null) {
            session = new PatientChatSession(patient);
        } else {
            session = new PatientChatSession();
            session.setPatientId(patientId);
        }

        return session;
    }

    @Override
    public void markAllRead() throws SQLException {
        UpdateBuilder<PatientChatSession, Long> updateBuilder = updateBuilder();
        // With no WHERE clause, every session, the request row included, has both unread counts
        // zeroed.
        updateBuilder.updateColumnValue("unReadCount", 0);
        updateBuilder.updateColumnValue("local_unread_count", 0);
        updateBuilder.update();
    }

    @Override
    public void markAsRead(long patientId) throws SQLException {
        UpdateBuilder<PatientChatSession, Long> updateBuilder = updateBuilder();
        // Limited to that patient's row; both unread counts are zeroed along with the draft.
        Where<PatientChatSession, Long> where = updateBuilder.where();
        where.eq("patientId", patientId);
        // 清除草稿
        updateBuilder.updateColumnValue("draft", null);
        updateBuilder.updateColumnValue("unReadCount", 0);
        updateBuilder.updateColumnValue("local_unread_count", 0);
        updateBuilder.update();
    }

    @Override
    public Long countOfUnRead() throws SQLException {

        QueryBuilder<PatientChatSession, Long> qb = queryBuilder();
        Where<PatientChatSession,Long> where = qb.where();
        where.gt("unReadCount",0)
                .or().gt("local_unread_count",0);
        // Only rows with some unread count are loaded. Each adds its server count, or its local
        // count when the server count is 0. Example: (0, local 1) adds 1 and (3, local 1) adds 3,
        // for a total of 4.
        List<PatientChatSession> sessions = where.query();
        long totalUnread = 0;
        if(sessions == null){
            return totalUnread;
        }
        for(PatientChatSession session:sessions){
            //服务器未读数为0时使用本地未读数
            totalUnread += (session.getUnReadCount() == 0 ?
                    session.getLocalUnReadCount() : session.getUnReadCount());
        }
        return totalUnread;
    }

    /**
     * 更新请求会话(patientId为0)的unReadCount
     */
    @Override
    public void updateReqeustSession(long unreadCount)
            throws SQLException
    {
        //更新Request会话
        UpdateBuilder<PatientChatSession, Long>  updateBuilder = updateBuilder();
        Where<PatientChatSession,Long> where = updateBuilder.where();
        where.eq("patientId", 0L);
        // Only the request row (patientId 0) changes, and its count is overwritten rather than
        // added to.
        updateBuilder.updateColumnValue("unReadCount",unreadCount);
        updateBuilder.update();
    }
}
