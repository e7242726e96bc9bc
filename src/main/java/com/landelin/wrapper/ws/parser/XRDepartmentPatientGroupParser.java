/*
 * Stores patient group packets: delete removes the group by id, create or update upserts it while
 * keeping any priority already stored, and other operations change nothing.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRDepartmentPatientGroupParser extends XRPacketParser {
    private final static String TAG = "XRDepartmentPatientGroupParser";

    @Override
    protected void onStore(XRPacket packet) {
        DeptPatientGroup crew = (DeptPatientGroup) packet.getData();
        try {
            DeptPatientGroupDao dao = (DeptPatientGroupDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
            if (packet.getOperation() == XROperation.DELETE) {
                dao.deleteById(crew.getGroupId());
            } else if (packet.getOperation().isCreateOrUpdate()) {
                // An existing group keeps its stored priority, while a new group takes its seq; a
                // new group with seq 3 gets priority 3, and later updates keep that 3 whatever seq
                // they carry.
                DeptPatientGroup old = dao.queryPatientGroupByGid(crew.getGroupId());
                if (old != null) {
                    crew.setPriority(old.getPriority());
                } else {
                    crew.setPriority(crew.getSeq());
                }
                dao.createOrUpdate(crew);
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
