/*
 * Handles a single pushed patient by filtering it, then either deleting it or writing it, its
 * group links and its request state to the local database. onPreStore drops invalid or blocked
 * patients before onStore runs. onStore picks deletion, a full patient save or a pending request
 * entry according to the operation and subscribe status. Every packet that reaches onStore ends
 * with a chat-session event.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;
import java.util.List;

public class XRPatientParser extends XRPacketParser {

    private static final String TAG = "XRPatientParser";

    private PatientChatSessionManager manager = new PatientChatSessionManager();

    @Override
    protected boolean onPreStore(XRPacket packet) {
        Patient patient = (Patient) packet.getData();
        // A null patient or a non-positive id stops the chain; valid patients get deploy() before
        // any other check.
        if (patient == null || patient.getId() <= 0) return false;
        else patient.deploy();

        // 特判屏蔽推送
        if (patient.getSubscribeStatus() == 4L) {
            // Subscribe status 4 marks a blocked patient, which is removed locally, and the chain
            // ends so onStore never sees it.
            XRWrapper.logW(TAG, "推送了屏蔽患者：" + patient.getId());
            new PatientManager().deletePatientById(patient.getId());
            return false;
        }

        return true;
    }

    @Override
    protected void onStore(XRPacket packet) {
        Patient patient = (Patient) packet.getData();
        if (packet.getOperation() == XROperation.DELETE) {
            new PatientManager().deletePatientById(patient.getId());
            // A deleted patient also loses all chat sessions, and then its request record is
            // reset.
            manager.clearAll(patient.getId(), null);

            //推送了删除的患者，还原申请状态
            handleRequestPatient(patient.getId());
        } else {
            try {
                // Status 0 means a patient still under request, so only a RequestPatient record is
                // written; any other status saves the full patient.
                if (patient.getSubscribeStatus() != 0L) {
                    // 存取患者所在分组关系
                    List<Long> groupIds = patient.getGroupIds();
                    // A null list leaves existing group links untouched, while an empty list
                    // removes them all because old links are deleted before the loop.
                    if (groupIds != null) {
                        PatientGroupRelationDao patientGroupRelationDao = (PatientGroupRelationDao) DatabaseHelper
                                .getXDao(DaoAlias.PATIENT_GROUP_RELATION);

                        //先删除旧关系
                        patientGroupRelationDao.deleteByPatientId(patient.getId(), -1L);

                        if (!groupIds.isEmpty()) {
                            for (Long groupId : groupIds) {
                                PatientGroupRelation relation = new PatientGroupRelation();
                                relation.setGid(groupId);
                                relation.setPatientId(patient.getId());
                                relation.setDeptId(-1L);
                                patientGroupRelationDao.createOrUpdate(relation);
                            }
                        }
                    }

                    PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
                    patient.setExist(patient.getExist());
                    patientDao.createOrUpdate(patient);
                    // Re-reads the saved row so that the session manager below gets the stored
                    // state, not just the pushed fields.
                    patient = patientDao.queryForId(patient.getId());
                    try {
                        RequestPatientDao rpd = (RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                        RequestPatient rp = rpd.queryRequestPatientById(patient.getId());
                        if (rp != null) {
                            // The patient is now stored, so a matching request record is marked
                            // with status 1; a failure here is logged without stopping the session
                            // update.
                            rp.setRequestStatus(1);
                            rpd.createOrUpdate(rp);
                        }
                    } catch (SQLException e) {
                        XRWrapper.logW(TAG, e);
                    }
                } else {
                    ((RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT))
                            .createOrUpdate(new RequestPatient(patient));
                }
                // Runs for both the request path and the full-save path.
                manager.onPatient(patient);
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
        XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
    }


    /**
     * 根据患者id 更新本地病人请求关系
     */
    private void handleRequestPatient(Long patientId){
        try {
            RequestPatientDao dao = (RequestPatientDao)DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
            RequestPatient rp = dao.queryRequestPatientById(patientId);
            if(rp != null){
                // Status 2 is the value set when a deleted patient's request is restored; update
                // only changes an existing record and never creates one.
                rp.setRequestStatus(2);
                dao.update(rp);
            }
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
    }

}
