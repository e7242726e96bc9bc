/*
 * Before a banner-info packet is stored, the local banner table is emptied, so only banners from
 * this packet can remain. A database error is printed and the method returns normally.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

/**
 * Parser for retrieve banner info.
 */
public class BannerInfoParser extends PacketParser{

    public BannerInfoParser() {
        super();
    }

    @Override
    public void onPreStorePacket(Packet packet) {
        try {
            ((BannerInfoDao) DatabaseHelper.getXDao(DaoAlias.BANNER_INFO)).clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
