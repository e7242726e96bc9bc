/*
 * Stores and maintains department patients' chat sessions, one row per departId and patientId
 * pair, plus request sessions with patientId 0 that summarise patient requests. Each message is
 * passed to createChatSessionByMessage, which finds or builds the session, refreshes preview,
 * sender and unread count, then saves it. Patient changes go through updateChatSession or
 * updateInitChatSession, which branch on WeChat patients and keep or clear the pinned flag
 * according to VIP type. The remaining methods list pinned, normal and unread sessions and reset
 * unread counters in bulk.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import android.support.annotation.NonNull;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;

import java.sql.SQLException;
import java.util.List;

public class DeptChatSessionDaoImpl extends XBaseDaoImpl<DeptChatSession, Long> implements DeptChatSessionDao {

    private static final String TAG = "DeptChatSessionDaoImpl";

    public DeptChatSessionDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DeptChatSession.class);
    }

    @Override
    public DeptChatSession queryByPatientId(long departId, long patientId) throws SQLException {
        // The Where from builder.where() belongs to the builder, so queryForFirst is filtered by
        // both ids even without setWhere; null when no row matches.
        QueryBuilder<DeptChatSession, Long> builder = queryBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.eq("departId", departId);
        where.eq("patientId", patientId);
        where.and(2);

        return builder.queryForFirst();
    }

    @Override
    public int deleteByPatientId(long departId, long patientId) throws SQLException {
        DeleteBuilder<DeptChatSession, Long> builder = deleteBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.eq("departId", departId);
        where.eq("patientId", patientId);
        where.and(2);

        builder.setWhere(where);
        builder.prepare();
        return builder.delete();
    }

    @Override
    public List<DeptChatSession> queryStickSession() throws SQLException {
        QueryBuilder<DeptChatSession, Long> builder = queryBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.eq("top", true);
        builder.setWhere(where);

        // Most recently pinned first, with created and then updated as tie-breakers, all
        // descending.
        builder.orderBy("top_updated", false).orderBy("created", false).orderBy("updated", false);

        builder.prepare();
        List<DeptChatSession> result = builder.query();
        return result;
    }




    @Override
    public DeptChatSession queryPatientRequest() throws SQLException {
        QueryBuilder<DeptChatSession, Long> builder = queryBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.eq("patientId", 0L); // 说明是好友请求的会话
        // where.queryForFirst runs the owning builder's query and returns the first request
        // session, or null.
        return where.queryForFirst();
    }

    @Override
    public long countOfLastRequestPatient() throws SQLException {
        QueryBuilder<DeptChatSession, Long> builder = queryBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.eq("subscriberStatus", 0);

        long countOf = where.countOf();
        return countOf;
    }

    @Override
    public List<DeptChatSession> queryNormalSession() throws SQLException {
        QueryBuilder<DeptChatSession, Long> builder = queryBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.notIn("subscriberStatus", 0);
        where.eq("top", false);
        where.and(2);
        where.or().eq("patientId", 0L);
        builder.setWhere(where);

        builder.orderBy("created", false).orderBy("updated", false);

        builder.prepare();
        List<DeptChatSession> result = builder.query();

        return result;
    }

    @Override
    public List<DeptChatSession> queryUnreadSession(int maxCount) throws SQLException {
        QueryBuilder<DeptChatSession, Long> builder = queryBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.gt("unReadCount", 0);

        // With descending updated order, the limit keeps the maxCount most recently updated unread
        // sessions.
        builder.limit((long) maxCount);

        builder.orderBy("updated", false).orderBy("created", false);

        builder.prepare();
        List<DeptChatSession> result = builder.query();
        return result;
    }

    @Override
    public void createChatSessionByMessage(DeptMessage imMessage, @NonNull DeptPatient patient) throws SQLException {
        long doctorId = ApplicationManager.getLoginUser().getLoginId();
        // Direction is 1 for a message sent by someone other than the logged-in doctor and 0 for
        // the doctor's own: login id 42 with from 42 gives 0.
        int direction = imMessage.getFrom() != doctorId ? 1 : 0;
        long patientId = imMessage.getTo();
        long departId = patient.getDepartId();
        // The session is keyed by the message's to field and the patient's department, not by the
        // sender.
        DeptChatSession session = queryByPatientId(departId, patientId);
        if (session == null) {
            session = createPatientChatSessionByPatient(departId, patientId, patient);
        } else {
            // top is read before setPatient and written back after it, so copying patient data
            // cannot change the session's pinned state.
            boolean top = session.isTop();
            session.setPatient(patient);
            session.setTop(top);
        }

        // Only a message at least as new as the current preview replaces it: a session created at
        // 1000 keeps its content when a message created at 900 arrives.
        if (imMessage.getCreated() >= session.getCreated()) {
            session.setContent(imMessage.getContent());
            session.setCreated(imMessage.getCreated());
            session.setMessageType(imMessage.getType());
        }

        // Send status is taken from every message, even one too old to change the preview.
        session.setSendStatus(imMessage.getSendStatus());

        // A message whose to equals its from is shown with the patient's display name as sender.
        boolean selfSend = (imMessage.getTo().longValue() == imMessage.getFrom());
        if (selfSend) {
            session.setSender(patient.getDisplayName());
        } else if (direction != 0) { // 收到会诊消息处理
            // The sender name is looked up in doctor contacts; when no contact matches, the
            // previous sender is kept.
            DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
            DoctorContact doctor = doctorContactDao.getDoctorContactById(imMessage.getFrom());
            if (doctor != null) {
                session.setSender(doctor.getName());
            }
        } else {
            // Otherwise the doctor sent it, and the sender shows the literal text for "me".
            session.setSender("我");
        }

        if (direction != 0 && imMessage.getStatus() != 2 && imMessage.getType() != 7) { // 收到的未读的消息才会增加未读数
            // A local unread count of 1 is cleared before the real count is increased, so the
            // session is not counted twice in countOfUnRead.
            if (session.getLocalUnReadCount() == 1) {
                session.setLocalUnReadCount(0);
            }
            session.increaseUnReadCount();
        }
        // Inserts a newly built session or updates the existing row.
        createOrUpdate(session);
    }

    /**
     * Builds an unsaved session from the patient; the caller persists it.
     */
    private DeptChatSession createPatientChatSessionByPatient(long departId, long patientId, DeptPatient patient) {
        DeptChatSession session = new DeptChatSession(patient);
        session.setPatientId(patientId);
        session.setDepartId(departId);
        session.setIsWechat(true);
        return session;
    }

    @Override
    public void updateChatSession(DeptPatient patient) throws SQLException {
        if (patient.isWeixin()) { // 如果是微信患者，不影响种子生成
            updateWeChatSession(patient);
        } else {  // 可生成种子的患者，更新session时带上生成消息
            // Preference 15 defaults to false; while it is off, non-WeChat patients leave sessions
            // untouched.
            boolean enableSeeds = ManagerFactory.getManager(UserPreferenceManager.class).getValue(15L, false);
            if (enableSeeds) {
                DeptChatSession session = queryByPatientId(patient.getDepartId(), patient.getId());
                if (session == null) {
                    session = new DeptChatSession(patient);
                    session.setCreated(System.currentTimeMillis());
                    // The preview text depends on whether the patient already existed.
                    session.setContent(patient.getExist() ? "更新了信息" : "添加了手机号患者");
                    session.setMessageType(0);

                    createOrUpdate(session);
                } else {
                    // A pinned state is dropped only when showFlag is set and the patient's VIP
                    // type is 0.
                    if (session.showFlag()) {
                        if (patient.getVipType() == 0) {
                            session.setTop(false);
                        }
                    }
                    session.setPatient(patient);
                    session.setContent("更新了信息");
                    session.setCreated(System.currentTimeMillis());
                    // update rather than createOrUpdate, since this row was just read from the
                    // table.
                    update(session);
                }
            }
        }
    }

    private void updateWeChatSession(DeptPatient patient) throws SQLException {
        // Patients with subscribe status 0 are skipped; this path only updates existing sessions
        // and never creates one.
        if (patient.getSubscribeStatus() == 0L) {
            return;
        }

        DeptChatSession session = queryByPatientId(patient.getDepartId(), patient.getId());
        if (session != null) {
            boolean oldTop = session.isTop();
            int oldVipType = session.getVipType();
            session.setPatient(patient);
            // Example: old VIP 1, unpinned, new VIP 1 keeps top false; old VIP 1, new VIP 0 clears
            // top; old VIP 0 keeps whatever setPatient leaves.
            if (isKeepVipOriginal(patient, oldTop, oldVipType)) {
                session.setTop(oldTop);
            } else if (oldVipType != 0 && patient.getVipType() == 0) { // 从已认证取消认证的时候需要取消置顶
                session.setTop(false);
            }
            update(session);
        }
    }

    // 原先已认证、认证类型未变且未置顶时，保持原置顶状态
    private boolean isKeepVipOriginal(DeptPatient patient, boolean oldTop, int oldVipType) {
        // Since oldTop must be false, keeping the original state means top stays false after
        // setPatient.
        return oldVipType != 0 && oldVipType == patient.getVipType() && !oldTop;
    }


    @Override
    public void updateInitChatSession(DeptPatient patient) throws SQLException {
        // Non-WeChat patients are ignored here, unlike updateChatSession.
        if (patient.isWeixin()) { // 如果是微信患者，不影响种子生成
            updateWeChatSession(patient);
        }
    }

    @Override
    public void markAllReadById(long departId, long patientId) throws SQLException {
        UpdateBuilder<DeptChatSession, Long> builder = updateBuilder();
        // Filtered through the builder's own Where; only unReadCount is reset, while
        // local_unread_count and draft stay as they are.
        Where<DeptChatSession, Long> where = builder.where();
        where.eq("patientId", patientId);
        where.eq("departId", departId);
        where.and(2);
        builder.updateColumnValue("unReadCount", 0);
        builder.update();
    }

    @Override
    public void markAllRead() throws SQLException {
        UpdateBuilder<DeptChatSession, Long> builder = updateBuilder();
        // No where clause, so both counters are zeroed on every session row.
        builder.updateColumnValue("unReadCount", 0);
        builder.updateColumnValue("local_unread_count", 0);
        builder.update();
    }

    @Override
    public void markAsRead(long departId, long patientId) throws SQLException {
        UpdateBuilder<DeptChatSession, Long> builder = updateBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.eq("patientId", patientId);
        where.eq("departId", departId);
        where.and(2);

        builder.setWhere(where);
        // Unlike markAllReadById, this also clears the saved draft.
        builder.updateColumnValue("draft", null);
        builder.updateColumnValue("unReadCount", 0);
        builder.update();
    }

    @Override
    public Long countOfUnRead() throws SQLException {
        QueryBuilder<DeptChatSession, Long> builder = queryBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.gt("unReadCount", 0).or().gt("local_unread_count", 0);
        List<DeptChatSession> sessions = where.query();
        if (sessions == null) {
            return 0L;
        }

        long unReadCount = 0;
        for (DeptChatSession session : sessions) {
            // The real count wins and the local count is used only when it is 0: sessions (0, 1)
            // and (3, 1) add up to 4.
            unReadCount += session.getUnReadCount() == 0 ? session.getLocalUnReadCount() : session.getUnReadCount();
        }

        return unReadCount;
    }

    @Override
    public int deleteDeptChatSession(DeptChatSession session) throws SQLException {
        // Deletes the row whose id matches the session's id and returns the number removed.
        return delete(session);
    }

    @Override
    public void updateReqeustSession(long unReadCount) throws SQLException {
        UpdateBuilder<DeptChatSession, Long> builder = this.updateBuilder();
        Where<DeptChatSession, Long> where = builder.where();
        where.eq("patientId", 0L);
        // Sets the count on every patientId 0 row; nothing changes when no request session exists.
        builder.updateColumnValue("unReadCount", unReadCount);

        builder.update();
    }

    @Override
    public DeptChatSession createRequestChatSession(DeptPatient patient, long unReadCount) throws SQLException {
        // The session is built from the requesting patient, then overridden into a request summary
        // with patientId 0 and no VIP type.
        DeptChatSession session = new DeptChatSession(patient);
        session.setPatientId(0L);
        session.setName("患者请求");
        session.setCname("患者请求");
        session.setMemberShip(false);
        session.setVipType(0);
        session.setUnReadCount(unReadCount); //未读
        // Both timestamps come from the patient's updated time, so the request sorts by when the
        // patient changed.
        session.setCreated(patient.getUpdated());//创建时间
        session.setUpdated(patient.getUpdated());//更新时间
        session.setContent(patient.getDisplayName() + "请求添加您为医生");
        session.setDepartId(patient.getDepartId());
        session.setMessageType(0);
        createOrUpdate(session);
        return session;
    }

}
