/*
 * Replaces the stored banner list: before each packet is stored, every row in the banner table is
 * cleared, and then the base class's pre-store and store steps run unchanged.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRBannerParser extends XRPacketParser {
    private final static String TAG = "XRBannerParser";


    @Override
    public boolean onPreStore(XRPacket xrPacket) {
        try {
            BannerInfoDao dao = (BannerInfoDao) DatabaseHelper.getXDao(DaoAlias.BANNER_INFO);
            dao.clearAll();
        } catch (SQLException e) {
            // A failed clear is only logged, and the base pre-store still runs after it.
            XRWrapper.logW(TAG, e);
        }

        return super.onPreStore(xrPacket);
    }

    @Override
    protected void onStore(XRPacket packet) {
        super.onStore(packet);
    }
}
