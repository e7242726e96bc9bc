/*
 * Handles a packet that carries a list of department patients, all before storage. Each valid
 * patient gets the same treatment as in the single-patient parser: raw sections deployed, doctor
 * id copied into department id, and group links replaced. The same list is then put back as the
 * packet data. There is no subscribe-status handling and no chat-session work.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class DeptPatientsParser extends PacketParser{

    /**
     * Filled at the start of each onPreStorePacket call and used by the group-link loop in that
     * call.
     */
    private PatientGroupRelationDao patientGroupRelationDao;

    @SuppressWarnings("WeakerAccess")
    public DeptPatientsParser(){
    }

    @Override
    public void onPreStorePacket(Packet packet) {

        // The packet data is expected to be a List of DeptPatient.
        List<DeptPatient> deptPatients = (List<DeptPatient>)packet.getData();
        try {
            patientGroupRelationDao = (PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for(DeptPatient deptPatient : deptPatients){
            // Null entries and entries whose patient id is zero or below are skipped, but they
            // stay in the list.
            if (deptPatient == null || deptPatient.getPatientId() <= 0){
                continue;
            }
            // parse property, base info and sub info
            if(deptPatient.getProperty() != null){
                deptPatient.deployProperty();
            }
            if(deptPatient.getBaseInfo() != null){
                deptPatient.deployBaseInfo();
            }
            if(deptPatient.getSubInfo() != null){
                deptPatient.deploySubInfo();
            }

            if(deptPatient.getDoctorId() != null){
                deptPatient.setDepartId(deptPatient.getDoctorId());
            }

            // handle group
            List<Long> groupIds = deptPatient.getGroupIds();
            // A failure for one patient's groups is printed, and the loop moves on to the next
            // patient.
            if (groupIds  != null) {
                try {
                    patientGroupRelationDao.deleteByPatientId(deptPatient.getId(), deptPatient.getDepartId());
                    for (Long gid : groupIds) {
                        PatientGroupRelation relation = new PatientGroupRelation();
                        relation.setGid(gid);
                        relation.setPatientId(deptPatient.getId());
                        relation.setDeptId(deptPatient.getDepartId());
                        patientGroupRelationDao.createOrUpdate(relation);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }


        }
        // Puts the list, now holding the filled-in patients, back on the packet. It is cast to
        // Serializable for setData.
        packet.setData((Serializable) deptPatients);
    }

}
