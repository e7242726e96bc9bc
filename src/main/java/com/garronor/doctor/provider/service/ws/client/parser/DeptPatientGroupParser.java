/*
 * Before a department patient group is stored, looks up the stored group with the same group id.
 * If one exists, its priority is copied onto the incoming object, so the value sent by the server
 * is replaced by the local one.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

/**
 * 科室标签信息解析
 */
public class DeptPatientGroupParser extends PacketParser {

	/**
     * Constructs a new {@link DeptPatientGroupParser}
     */
    public DeptPatientGroupParser() {
        super();
    }

	/**
	 * 更新时，保留老版本的优先级
	 */
    @Override
    public void onPreStorePacket(Packet packet) {
        DeptPatientGroup deptPatientGroup = (DeptPatientGroup) packet.getData();
        if (deptPatientGroup != null) {
            try {
                DeptPatientGroupDao dao = (DeptPatientGroupDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
                DeptPatientGroup oldDeptPatientGroup = dao.queryPatientGroupByGid(deptPatientGroup.getGroupId());
                // A group not yet stored keeps the priority that arrived in the packet, as it also
                // does when the lookup throws.
                if (oldDeptPatientGroup != null) {
                    deptPatientGroup.setPriority(oldDeptPatientGroup.getPriority());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
