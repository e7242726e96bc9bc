/*
 * Applies department patient packets to local tables and keeps the chat sessions and the
 * dealed-patient history in step. onPacketDeserialized writes the patient row and its chat session
 * according to the operation, and skips packets whose patient id is not positive. onPacketStored
 * rewrites the patient's group memberships and records a new-request marker. onPacketDeserialized
 * is synchronized on the parser instance.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDealedDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientDealed;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;
import java.util.List;

public class DeptPatientParser extends PacketParser {

    @Override
    synchronized protected boolean onPacketDeserialized(Packet packet) {

        DeptPatient deptPatient = (DeptPatient) packet.getData();
        if (deptPatient.getId() > 0) {

            try {
                DepartmentPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PATIENT);
                DeptChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                switch (packet.getOperation()) {
                    case DELETE:
                        if (deptPatient != null) {

                            // A delete with subscribe status 0 first copies the still-stored
                            // patient into the dealed table with type 8, before its chat session
                            // is dropped.
                            if (0L == deptPatient.getSubscribeStatus()) {
                                DeptPatient oldDeptPatient = patientDao.queryByPatientId(deptPatient.getDepartId(), deptPatient.getPatientId());

                                DeptPatientDealed dealed = new DeptPatientDealed(oldDeptPatient);
                                dealed.setType(8);

                                ManagerFactory.getManager(DepartmentPatientManager.class).saveDealedPatient(dealed);
                            }

                            sessionDao.deleteByPatientId(deptPatient.getDepartId(), deptPatient.getPatientId());
                        }
                        break;
                    default:
                        // When a doctor id is present it replaces the depart id, so the upsert and
                        // the session lookup below are keyed by the doctor id.
                        if (deptPatient.getDoctorId() != null) {
                            deptPatient.setDepartId(deptPatient.getDoctorId());
                        }
                        // Only a patient that is already stored and has a non-zero subscribe
                        // status gets its dealed status set to 7; new patients skip this step.
                        if (patientDao.isExist(deptPatient) && deptPatient.getSubscribeStatus() != 0L) {
                            DeptPatientDealedDao deptPatientDealedDao =
                                    DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PATIENT_DEALED);
                            deptPatientDealedDao.updateDealedStatus(deptPatient, 7);
                        }
                        patientDao.createOrUpdate(deptPatient);
                        // The session is refreshed from the row re-read after the upsert, not from
                        // the incoming object.
                        sessionDao.updateChatSession(patientDao.queryByPatientId(deptPatient.getDepartId(), deptPatient.getPatientId()));
                        break;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onPacketStored(Packet packet) {
        DeptPatient deptPatient = (DeptPatient) packet.getData();
        if (deptPatient != null) {
            // A null groupIds list leaves existing relations alone; an empty list deletes them all
            // and adds none.
            List<Long> groupIds = deptPatient.getGroupIds();
            if (groupIds != null) {
                try {
                    PatientGroupRelationDao patientGroupRelationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
                    // Relations are keyed by the patient's id (getId), not getPatientId, together
                    // with its depart id. The old set is deleted first so the stored groups match
                    // this packet exactly.
                    patientGroupRelationDao.deleteByPatientId(deptPatient.getId(), deptPatient.getDepartId());
                    for (Long groupId : groupIds) {
                        PatientGroupRelation relation = new PatientGroupRelation();
                        relation.setGid(groupId);
                        relation.setPatientId(deptPatient.getId());
                        relation.setDeptId(deptPatient.getDepartId());
                        patientGroupRelationDao.createOrUpdate(relation);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // A subscribe status of 0 passes the patient's updated value to
            // ApplicationManager.setNewRequest(0, ...).
            if (deptPatient.getSubscribeStatus() == 0) {
                ApplicationManager.setNewRequest(0, deptPatient.getUpdated());
            }
        }

    }
}
