package com.garronor.doctor.provider.service.ws.client.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

/**
 * 导航数据包解析
 */
public class NavigationParser extends PacketParser {

    @Override
    public void onPreStorePacket(Packet packet) {
        try {
            //清空所有历史导航
            DatabaseHelper.getXDao(DaoAlias.NAVIGATION).clear();
        } catch (SQLException e) {
            e.printStackTrace();
            // Stops the store, so the new rows do not merge with the stale ones.
            throw new IllegalStateException(e);
        }
    }
}
