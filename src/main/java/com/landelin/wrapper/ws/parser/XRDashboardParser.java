/*
 * Stores dashboard packets: onPreStore adds a check that the item list is non-null on top of the
 * base check, and onStore replaces the whole dashboard table with the packet's items and saves its
 * growth report to preferences.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DashboardDao;
import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.ws.field.XRDashboardPacketField;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRDashboardParser extends XRPacketParser {
    private final static String TAG = "XRDashboardParser";

    @Override
    protected boolean onPreStore(XRPacket packet) {
        if(super.onPreStore(packet)){
            XRDashboardPacketField fields = (XRDashboardPacketField) packet.getData();
            // Null items make this return false even when the packet carries a report.
            return fields.getItems() != null;
        }else{
            return false;
        }
    }

    @Override
    protected void onStore(XRPacket packet) {
        XRDashboardPacketField fields = (XRDashboardPacketField) packet.getData();
        //数据内容
        if (fields.getItems() != null) {
            try {
                final DashboardDao dao = (DashboardDao) DatabaseHelper.getXDao(DaoAlias.DASHBOARD);
                // Clearing first makes the table hold exactly this packet's items; if a write
                // throws partway, the rows written so far stay and the error is only logged.
                dao.clearAll();
                for (Dashboard item : fields.getItems()) {
                    dao.createOrUpdate(item);
                }
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
        //增长条
        if (fields.getReport() != null) {
            // A null report leaves the saved report as it was.
            Preferences.DASHBOARD_REPORT.setSync(fields.getReport());
        }
    }
}
