/*
 * Stores or deletes a single phone consult record according to the packet's operation.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRPhoneConsultParser extends XRPacketParser{

    private static final String TAG = "XRPhoneConsultParser";

    @Override
    protected void onStore(XRPacket packet) {
        PhoneConsult pc = (PhoneConsult) packet.getData();

        //空值过滤
        if (pc == null) {
            return;
        }

        try {
            PhoneConsultDao pcd = (PhoneConsultDao) DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT);
            // DELETE removes by id, and every other operation writes the record with
            // createOrUpdate. A null operation makes the switch throw, which is outside this catch
            // and reaches the error logger in parse.
            switch (packet.getOperation()) {
                case DELETE:
                    pcd.deleteById(pc.getId());
                    break;
                default: {
                    Logger.d(TAG,"onReceivePhoneConsultData");
                    pcd.createOrUpdate(pc);
                    PhoneConsult consult = pcd.queryForId(pc.getId());
                    pc.getStatus().intValue();
                    int code = PhoneConsultConstants.Status.PAID.code;
                }
                break;
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }

    }
}
