/*
 * Keeps a patient group's locally stored priority when the group arrives again: before storing, it
 * loads the existing row by group id and copies that priority onto the incoming object.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

public class PatientGroupParser extends PacketParser {

    @Override
    public void onPreStorePacket(Packet packet) {
        PatientGroup patientGroup = (PatientGroup) packet.getData();
        if(patientGroup != null){
            try {
                PatientGroupDao patientGroupDao = (PatientGroupDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
                // When no row exists yet, the group is stored with whatever priority it arrived
                // with.
                PatientGroup p = patientGroupDao.queryPatientGroupById(patientGroup.getGroupId());
                if(p != null){
                    patientGroup.setPriority(p.getPriority());
                }
            }catch (SQLException e){
                // On a query failure the incoming priority is kept and storing still goes ahead,
                // since the error is not rethrown.
                e.printStackTrace();
            }
        }
    }
}
