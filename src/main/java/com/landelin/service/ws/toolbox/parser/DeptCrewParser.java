/*
 * Mirrors department crew changes into two tables. A deletion, or a crew with status 0, removes
 * the matching entry from the dealed-crew table, and an UPDATE upserts the crew into the crew
 * table. Both checks run independently, so an UPDATE with status 0 does both; each SQLException is
 * printed and the next step still runs.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDealedDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;

import java.sql.SQLException;

public class DeptCrewParser extends PacketParser {

    @Override
    protected boolean onPacketDeserialized(Packet packet) {

        DeptCrew deptCrew = (DeptCrew) packet.getData();
        // Entries are removed by depart id plus crew id, not by the crew object itself.
        if (Request.Operation.DELETE == packet.getOperation() || deptCrew.status() == 0) {
            try {
                DepartmentCrewDealedDao dao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW_DEALED);
                dao.deleteCrew(deptCrew.getDepartId(), deptCrew.getCrewId());
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        if (Request.Operation.UPDATE == packet.getOperation()) {
            try {
                DepartmentCrewDao dao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
                dao.createOrUpdate(deptCrew);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
