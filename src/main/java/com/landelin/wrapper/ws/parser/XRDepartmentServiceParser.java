/*
 * Stores a pushed trial-service result, but only when the field reports a modification; an
 * unmodified field writes nothing. The department id is written into the service's doctor id
 * before createOrUpdate, so the row is keyed by department. A SQLException is logged and otherwise
 * dropped.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TrialServiceDao;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.field.XRDepartmentServiceField;

import java.sql.SQLException;

public class XRDepartmentServiceParser extends XRPacketParser {

    private static final String TAG = "XRDepartmentServiceParser";

    @Override
    protected void onStore(XRPacket packet) {
        XRDepartmentServiceField field = (XRDepartmentServiceField) packet.getData();
        if (field.isModified()) {
            TrialService service = field.getResult();
            service.setDoctorId(field.getDepartId());
            try {
                ((TrialServiceDao) DatabaseHelper.getXDao(DaoAlias.TRIAL_SERVICE)).createOrUpdate(service);
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }
}
