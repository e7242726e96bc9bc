/*
 * Replaces the local department settlement info with the pushed result and updates the saved
 * department practices. The table is cleared first, so afterwards it holds at most the one new
 * row. It holds nothing when the result or its settlement info is null.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentSettlementInfoDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementInfo;
import com.garronor.doctor.provider.dal.pojo.SettlementInfo;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.field.XRDepartmentSettlementInfoField;
import com.landelin.wrapper.ws.packet.SettlementInfoPacket;

import java.sql.SQLException;

public class XRDepartmentSettlementInfoParser extends XRPacketParser {

    private static final String TAG = "XRDepartmentSettlementInfoParser";

    @Override
    protected void onStore(XRPacket packet) {
        XRDepartmentSettlementInfoField field = (XRDepartmentSettlementInfoField) packet.getData();
        try {
            DepartmentSettlementInfoDao dao = (DepartmentSettlementInfoDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_SETTLEMENT_INFO);
            // Clearing comes before the null checks, so an empty push still wipes the old data. A
            // failing clear jumps to the catch and skips everything after it.
            dao.clearAll();
            SettlementInfoPacket packet1 = field.getResults();
            if (packet1 != null) {
                SettlementInfo settlementInfo = packet1.getSettlementInfo();
                if (settlementInfo != null) {
                    DepartmentSettlementInfo info = new DepartmentSettlementInfo(settlementInfo);
                    info.setDepartId(field.getDepartId());
                    dao.createOrUpdate(info);
                }
                // Practices are overwritten only when present; a null keeps the previously saved
                // value.
                if (packet1.getPractice() != null) {
                    Preferences.DEPARTMENT_PRACTICES.setSync(packet1.getPractice());
                }
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
