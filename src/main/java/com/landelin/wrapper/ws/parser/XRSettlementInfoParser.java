/*
 * Stores the settlement settings from a modified XRSettlementInfoField. The SettlementInfoPacket
 * inside it carries two independent parts: a SettlementInfo, which replaces the single row in
 * SettlementInfoDao, and a list of Practice entries, which goes to Preferences.PRACTICES.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.SettlementInfoDao;
import com.garronor.doctor.provider.dal.pojo.SettlementInfo;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.worksite.Practice;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.field.XRSettlementInfoField;
import com.landelin.wrapper.ws.packet.SettlementInfoPacket;

import java.sql.SQLException;
import java.util.List;

/**
 * 结算设置解析
 */
public class XRSettlementInfoParser extends XRPacketParser{

    private static final String TAG = "XRSettlementInfoParser";

    @Override
    protected void onStore(XRPacket xrPacket) {
        XRSettlementInfoField settlementInfoField = (XRSettlementInfoField) xrPacket.getData();
        if (settlementInfoField.isModified()) {
            try {
                SettlementInfoDao dao = DatabaseHelper.getXDao(DaoAlias.SETTLEMENT_INFO);
                SettlementInfoPacket packet = settlementInfoField.getResults();
				// A null packet changes neither the table nor the preferences.
				if(packet != null){
					SettlementInfo settlementInfo = packet.getSettlementInfo();
					// The table is cleared only when a new SettlementInfo is present, and it then
					// holds just that one row.
					if(settlementInfo != null){
						dao.clearAll();
						dao.createOrUpdate(settlementInfo);
					}
					// The practices are saved even when the SettlementInfo is null, since this
					// check does not depend on the one above.
					List<Practice> practices = packet.getPractice();
					if(practices != null){
						Preferences.PRACTICES.setSync(practices);
					}
				}

            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

}
