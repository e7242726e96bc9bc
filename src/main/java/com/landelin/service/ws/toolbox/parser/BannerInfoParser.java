/*
 * Empties the local banner (promotion) table whenever a banner packet has been deserialized. The
 * packet's own contents are not read here, and a database failure is only printed; false is
 * returned either way.
 */
package com.landelin.service.ws.toolbox.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

/**
 * 推广信息解析
 */
public class BannerInfoParser extends PacketParser {

    @Override
    protected boolean onPacketDeserialized(Packet packet) {
        try {
            BannerInfoDao bannerInfoDao = DatabaseHelper.getXDao(DaoAlias.BANNER_INFO);
            bannerInfoDao.clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
