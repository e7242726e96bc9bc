/*
 * Stores a single patient group from a packet while keeping the priority already saved locally.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRPatientGroupParser extends XRPacketParser {

    private static final String TAG = "XRPatientGroupParser";

    @Override
    protected void onStore(XRPacket packet) {
        PatientGroup pg = (PatientGroup) packet.getData();
        try {
            PatientGroupDao dao = (PatientGroupDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP);
            // DELETE removes the row by group id, create-or-update operations merge with the
            // stored row, and any other operation writes nothing.
            if (packet.getOperation() == XROperation.DELETE) {
                dao.deleteById(pg.getGroupId());
            } else if (packet.getOperation().isCreateOrUpdate()) {
                //保留原数据库的priority字段
                PatientGroup dbpg = dao.queryPatientGroupById(pg.getGroupId());
                // An existing row keeps its stored priority, while a new group starts with its seq
                // as priority, so seq 3 gives priority 3.
                if (dbpg != null) {
                    pg.setPriority(dbpg.getPriority());
                } else {
                    pg.setPriority(pg.getSeq());
                }
                dao.createOrUpdate(pg);
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }

    }
}
