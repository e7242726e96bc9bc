/*
 * Stores a pushed notification insert-only: a row is created only when none with the same id
 * exists, so an existing row is never overwritten.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.NotificationDao;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRNotificationParser extends XRPacketParser {

    private static final String TAG = "XRNotificationParser";

    @Override
    protected void onStore(XRPacket packet) {
        Notification data = (Notification) packet.getData();
        try {
            NotificationDao dao = (NotificationDao) DatabaseHelper.getXDao(DaoAlias.NOTIFICATION);
            // On a SQLException, the failure is logged and the packet is handed to the base store
            // instead.
            Notification no = dao.queryForId(data.getId());
            if (no == null) {
                dao.create(data);
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
            super.onStore(packet);
        }
    }
}
