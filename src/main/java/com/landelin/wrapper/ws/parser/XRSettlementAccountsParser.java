/*
 * Mirrors the settlement accounts of a modified XRSettlementAccountsField into the
 * SettlementAccountDao table, logging any SQLException under TAG.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.SettlementAccountDao;
import com.garronor.doctor.provider.dal.pojo.SettlementAccount;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.field.XRSettlementAccountsField;

import java.sql.SQLException;
import java.util.List;

/**
 * 结算账号解析
 */
public class XRSettlementAccountsParser extends XRPacketParser{

    private static final String TAG = "XRSettlementInfoParser";

    @SuppressWarnings("unchecked")
    @Override
    protected void onStore(XRPacket xrPacket) {
        XRSettlementAccountsField settlementAccountField = (XRSettlementAccountsField) xrPacket.getData();
        // Unmodified fields are skipped entirely, so the stored accounts stay as they are.
        if (settlementAccountField.isModified()) {
            try {
                List<SettlementAccount> accounts = (List<SettlementAccount>) settlementAccountField.getResults();
                // A null list leaves the table untouched, but an empty list still reaches clearAll
                // and empties it, unlike the quick-reply parser.
                if(accounts != null){
                    SettlementAccountDao dao = DatabaseHelper.getXDao(DaoAlias.SETTLEMENT_ACCOUNT);
                    // Clearing first makes the table hold exactly the accounts in this packet
                    // rather than a merge with earlier ones.
                    dao.clearAll();
                    for(SettlementAccount account : accounts){
                        dao.createOrUpdate(account);
                    }
                }
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

}
