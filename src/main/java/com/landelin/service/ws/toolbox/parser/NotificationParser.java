/*
 * Stores a pushed notification from the packet's notification field directly. It inserts the
 * notification only when no row with the same id exists, so a repeated notification leaves the
 * stored one unchanged.
 */
package com.landelin.service.ws.toolbox.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.NotificationDao;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;

public class NotificationParser extends PacketParser {
    @Override
    protected boolean onPreParse(Packet packet, JsonObject packetObj) {
        Notification notification = GsonHelper.getGsonInstance().fromJson(packetObj.getAsJsonObject("notification"), Notification.class);
        try {
            NotificationDao notificationDao = (NotificationDao)DatabaseHelper.getXDao(DaoAlias.NOTIFICATION);
            Notification hasNotification = notificationDao.queryForId(notification.getId());
            if (hasNotification == null) {
                notificationDao.create(notification);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // On a database error it returns false, which lets the base parser go on with its
            // default deserialize-and-store path for this packet.
            return false;
        }
        // Handled here once stored, so the default storage is skipped.
        return true;
    }
}
