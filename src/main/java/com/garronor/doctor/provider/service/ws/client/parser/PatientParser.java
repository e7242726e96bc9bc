/*
 * Decides whether an incoming patient is stored and keeps related tables in step. onDeserialized
 * rejects ids of 0 or less and expands the patient's property, base and sub info when they are
 * present. It then routes the patient by subscribe status. Status 0 goes only to the
 * request-patient table and refreshes the shared request session kept at patient id 0, status 4 is
 * dropped, and any other status marks a matching request row as status 1 and lets storing proceed.
 * After storing, onPacketStored rewrites the patient's group relations. Under the
 * PatientChatSession lock it then deletes the patient on DELETE or refreshes its chat session, and
 * broadcasts the change.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.landelin.hippo.utils.PrefsUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * <pre>
 *
 * Deposit for Patient.
 *
 *
 *
 * </pre>
 */
public class PatientParser extends PacketParser {

    private static final String TAG = "PatientParser";

    @Override
    public boolean onDeserialized(Packet packet) {
        // The data is the single Patient set by deserializedPacket; this stanza is not handled as
        // an array here.
        Patient patient = (Patient) packet.getData();

        if (patient.getId() <= 0) {
            // 停止存入
            return false;
        }

        if (patient.getProperty() != null) {
            patient.deployProperty();
        }

        if (patient.getBaseInfo() != null) {
            // user info
            patient.deployBaseInfo();
        }

        if (patient.getSubInfo() != null) {
            // 关注相关的接口
            patient.deploySubInfo();
        }

        // 0: 未审核
        if (patient.getSubscribeStatus() == 0L) {
            // 未审核的患者仅仅添加到未审核的表里
            PrefsUtils.getInstance().putBoolean("shouldShowRedCircleOnRequestPatientInPatienMessageList", true).commit();
            // The red-circle preference is committed before this block, so it stays set even if
            // the database writes below fail.
            try {
                RequestPatientDao rpd = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                // Pending patients are written only to the request table; the false return below
                // keeps them out of the patient table.
                rpd.createOrUpdate(new RequestPatient(patient));

                // for chatSession table, so update "request Patient"data
                PatientChatSessionDao chatSessionDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
                // the "request patient" session is stored with patient id 0
                PatientChatSession requestPatientSession = chatSessionDao.queryByPatientId(0L);
                // Only the first pending request creates the session, seeded from that patient;
                // later requests reuse it, so name, membership and VIP type keep their first
                // values.
                if(requestPatientSession == null){
                    requestPatientSession = new PatientChatSession(patient);
                    requestPatientSession.setPatientId(0L);
                    requestPatientSession.setName("患者请求");
                    requestPatientSession.setCname("患者请求");
                    requestPatientSession.setMemberShip(false);
                    requestPatientSession.setVipType(0);
                }
                // The unread count is recomputed on each request, e.g. three not-validated
                // patients in the table give an unread count of 3.
                requestPatientSession.setUnReadCount(rpd.countOfNotValidatedPatient());
                // Time and content always describe the most recent request, e.g. "<display
                // name>请求添加您为医生".
                requestPatientSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                requestPatientSession.setContent(patient.getDisplayName() + "请求添加您为医生");
                requestPatientSession.setMessageType(0);
                chatSessionDao.createOrUpdate(requestPatientSession);
                CallbackBufferHandler.getInstance().performBroadcast(Stanza.PATIENT_CHAT_SESSION);
            } catch (SQLException e) {
                Logger.e(TAG, e);
            }
            // Returning false here, as for status 4, is what keeps a pending patient from being
            // stored.
            return false;

        } else if (patient.getSubscribeStatus() == 4L) {
            // ignore对象忽略不存
            Logger.w("WebSocket", "ignore ignore's patient");
            return false;
        } else {
            // Any status other than 0 or 4 counts as accepted: an existing request row for this id
            // is set to status 1 and the patient is stored.
            try {
                RequestPatientDao rpd = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                RequestPatient rp = rpd.queryRequestPatientById(patient.getId());
                if (rp != null) {
                    rp.setRequestStatus(1);
                    rpd.createOrUpdate(rp);
                }
            } catch (SQLException e) {
                Logger.e(TAG, e);
            }

        }
        // Returning true lets the packet continue to storage, the opposite of the false returns
        // above.
        return true;
    }

    @Override
    protected void onPacketStored(Packet packet) {
        Patient patient = (Patient) packet.getData();
        // Uses the same id rule as onDeserialized, so patients rejected there get no relations or
        // session changes here either.
        if (patient == null || patient.getId() <= 0) {
            return;
        }

        List<Long> pgids = patient.getGroupIds();
        // A null group list leaves existing relations untouched, while an empty list deletes them
        // and adds none.
        if (pgids != null) {
            try {
                PatientGroupRelationDao patientGroupRelationDao = (PatientGroupRelationDao) DatabaseHelper
                        .getXDao(DaoAlias.PATIENT_GROUP_RELATION);
                // 先删除patientId to `empty` groupId
                patientGroupRelationDao.deleteByPatientId(patient.getId(), -1L);
                // 再添加patient to contains's groupId
                for (Long gid : pgids) {
                    // Each new relation gets -1 as dept id, the same value passed to the delete
                    // above, so each call replaces what the previous call wrote.
                    PatientGroupRelation patientGroupRelation = new PatientGroupRelation();
                    patientGroupRelation.setGid(gid);
                    patientGroupRelation.setPatientId(patient.getId());
                    patientGroupRelation.setDeptId(-1L);
                    patientGroupRelationDao.createOrUpdate(patientGroupRelation);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        // PatientChatSession update
        try {
            // The same lock as in PatientMessageParser, so this session update cannot interleave
            // with one driven by an incoming message.
            synchronized (PatientChatSession.class  /*A Unique Lock*/) {
                PatientChatSessionDao patientChatSessionDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
                // On DELETE the patient and its request row are both removed, so a later request
                // for the same id starts fresh.
                if (Request.Operation.DELETE.equals(packet.getOperation())) {
                    new PatientManager().deletePatientById(patient.getId());

                    // 删除"未验证患者"数据库数据
                    ((RequestPatientDao)DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT)).deleteById(patient.getId());
                } else {
                    if(Request.Operation.UPDATE.equals(packet.getOperation())){
                        // UPDATE的情况下，数据库里的补全后的patient数据才是真实的~~
                        final PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                        // The stored row is read back because an UPDATE packet may carry only part
                        // of the patient.
                        patient = patientDao.queryByPatientId(patient.getId());
                    }
                    // UPDATE、INSERT: update patientChatSession
                    patientChatSessionDao.updateChatSession(patient);
                }
                // The broadcast is sent for delete, update and insert alike.
                CallbackBufferHandler.getInstance().performBroadcast(Stanza.PATIENT_CHAT_SESSION);
            }

        } catch (SQLException e) {
            // Database errors are printed and not rethrown, so they never reach the caller of
            // writeToDB.
            e.printStackTrace();
        }
    }

}
