/*
 * Handles a department crew record. After deserialization it rejects packets with no crew or a
 * crew id of -1. Before storing, it removes the crew from the pending table when the packet is a
 * DELETE or the status is 0. It writes the crew table only for an UPDATE.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDealedDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;

import java.sql.SQLException;

/**
 * 科室成员同意或拒绝加入科室后,会有此 Packet.
 */
public class DeptCrewParser extends PacketParser {

    @Override
    public boolean onDeserialized(Packet packet) {
        DeptCrew deptCrew = (DeptCrew) packet.getData();
        // A null crew or a crew id of -1 returns false without consulting the base parser.
        if (deptCrew == null || deptCrew.getCrewId() == -1) {
            return false;
        }
        return super.onDeserialized(packet);
    }


    @Override
    public void onPreStorePacket(Packet packet) {
        // This null check repeats the one above, since onPreStorePacket reads the packet data
        // independently.
        DeptCrew deptCrew = (DeptCrew) packet.getData();
        if (deptCrew == null) {
            return;
        }
        //先操作一下待处理的List
        if (Request.Operation.DELETE == packet.getOperation() || deptCrew.status() == 0) {//如果是删除或者已处理完毕,都要清理待处理表
            try {
                ((DepartmentCrewDealedDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW_DEALED)).deleteCrew(deptCrew.getDepartId(), deptCrew.getCrewId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Only UPDATE writes the crew table. A DELETE only clears the pending entry here, and each
        // DAO error is printed and skipped.
        if (Request.Operation.UPDATE == packet.getOperation()) {
            try {
                ((DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW)).createOrUpdate(deptCrew);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

}
