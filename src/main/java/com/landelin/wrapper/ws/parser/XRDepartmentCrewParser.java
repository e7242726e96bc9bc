/*
 * Applies a department's crew list from a packet: each DeptCrew is first stamped with the packet's
 * department id, and then the operation decides the store. Update, create and save-or-update all
 * replace the full crew table with the list, while delete removes each listed crew by department
 * and crew id through DepartmentCrewDealedDao.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDealedDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.ws.field.XRDepartmentCrewsField;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;
import java.util.List;

public class XRDepartmentCrewParser extends XRPacketParser {
    private final static String TAG = "XRDepartmentCrewParser";

    @Override
    protected void onStore(XRPacket packet) {
        XRDepartmentCrewsField XRDepartmentCrewsField = (XRDepartmentCrewsField) packet.getData();
        long departId = XRDepartmentCrewsField.getDepartId();
        List<DeptCrew> crews = XRDepartmentCrewsField.getDeptCrews();
        // A null list skips both the stamping and every database change.
        if (crews != null) {
            for (DeptCrew crew : crews) {
                // Because of this stamping, the delete branch reads the packet's department id
                // from each crew, not any id the crew arrived with.
                crew.setDepartId(departId);
            }
            // Any operation not listed here matches no case and writes nothing.
            switch (packet.getOperation()) {
                case UPDATE:
                case CREATE:
                case SAVE_OR_UPDATE: {
                    try {
                        DepartmentCrewDao dao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
                        dao.clearAll();//先清空成员列表再写入
                        for (DeptCrew crew : crews) {
                            dao.createOrUpdate(crew);
                        }
                    } catch (SQLException e) {
                        XRWrapper.logW(TAG, e);
                    }
                }
                break;
                case DELETE: {
                    try {
                        DepartmentCrewDealedDao dao = (DepartmentCrewDealedDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW_DEALED);
                        for (DeptCrew crew : crews) {
                            // Each crew is deleted on its own, so a SQLException stops the loop
                            // and leaves the later crews in place.
                            dao.deleteCrew(crew.getDepartId(), crew.getCrewId());
                        }
                    } catch (SQLException e) {
                        XRWrapper.logW(TAG, e);
                    }
                }
                break;
            }
        }
    }
}
