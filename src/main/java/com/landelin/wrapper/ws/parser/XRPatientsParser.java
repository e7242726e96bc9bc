/*
 * Handles a pushed list of patients one at a time, checking and storing each inside onPreStore
 * while onStore does nothing. Each patient goes through a private onPreStore, which validates it,
 * updates its chat session and sorts it by subscribe status. If accepted, it then goes through a
 * private onStore that deletes or saves it. The packet-level onPreStore returns true for any
 * non-null list, so onStored still runs even if every patient was skipped.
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
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.sql.SQLException;
import java.util.List;

public class XRPatientsParser extends XRPacketParser {
    private static final String TAG = "XRPatientsParser";

    private PatientChatSessionManager manager = new PatientChatSessionManager();

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onPreStore(XRPacket packet) {
        List<Patient> patients = (List<Patient>) packet.getData();
        // A null list skips all work and ends the chain.
        if (patients != null) {
            XROperation operation = packet.getOperation();
            for (Patient patient : patients) {
                // Each patient is stored right after its own check, so a rejected entry does not
                // affect the others.
                if (onPreStore(patient, operation)) {
                    onStore(patient, operation);
                }
            }
        }
        return patients != null;
    }

    /**
     * Storage already happened per patient in onPreStore.
     */
    @Override
    protected void onStore(XRPacket packet) {
        // Do Nothing
    }

    private boolean onPreStore(Patient patient, XROperation operation) {
        if (patient == null || patient.getId() <= 0) {
            return false;
        }
        patient.deploy();

        // DELETE skips the status checks and the session update, so a blocked or pending status
        // never stops a deletion.
        if (operation == XROperation.DELETE) {
            return true;
        }

        // Session state is updated for every valid patient that is not being deleted, including
        // those the status checks below reject.
        manager.onPatient(patient, null);
        // 特判屏蔽推送, 如果是 0 则断定为申请中的患者，缓存起来。
        Long subscribeStatus = patient.getRealSubscribeStatus();
        // A null real subscribe status skips all status handling, and the patient is stored.
        if (null != subscribeStatus) {
            // Status 0 keeps the patient only as a request record, status 4 blocks and removes
            // them, and any other value marks an existing request record with status 1 and lets
            // the patient be stored.
            if (subscribeStatus == 0L) {
                onPatientRequest(patient);
                return false;
            } else if (subscribeStatus == 4L) {
                XRWrapper.logW(TAG, "推送了屏蔽患者：" + patient.getId());
                new PatientManager().deletePatientById(patient.getId());
                return false;
            } else {
                try {
                    RequestPatientDao rpd = (RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                    RequestPatient rp = rpd.queryRequestPatientById(patient.getId());
                    if (rp != null) {
                        rp.setRequestStatus(1);
                        rpd.createOrUpdate(rp);
                    }
                } catch (SQLException e) {
                    XRWrapper.logW(TAG, e);
                }
            }
        }

        return true;
    }

    private void onStore(Patient patient, XROperation operation) {
        if (operation == XROperation.DELETE) {
            // No group links are touched on this path; the request record, if any, is reset to
            // status 2.
            new PatientManager().deletePatientById(patient.getId());
            //推送了删除的患者，还原申请状态
            try {
                RequestPatientDao rpd = (RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                RequestPatient rp = rpd.queryRequestPatientById(patient.getId());
                if (rp != null) {
                    rp.setRequestStatus(2);
                    rpd.update(rp);
                }
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        } else {
            try {
                // 存取患者所在分组关系
                List<Long> groupIds = patient.getGroupIds();
                // Old links for this patient are replaced only when groupIds is non-null, and an
                // empty list clears them.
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
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
        // Posted once per stored patient, so a list with three accepted patients posts three
        // events.
        XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
    }

    private void onPatientRequest(Patient patient) {
        try {
            RequestPatientDao rpd = (RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
            rpd.createOrUpdate(new RequestPatient(patient));
            // Pending patients post their own event here, since they never reach onStore.
            XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }

    }
}
