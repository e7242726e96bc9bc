/*
 * Reads the notification object from the packet JSON and inserts it only when no row with the same
 * id exists, leaving existing rows unchanged.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.NotificationDao;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.sql.SQLException;

public class NotificationParser extends PacketParser {

    @Override
    public boolean onDeserializing(Packet packet, JsonObject responseJsonObject) {

        Notification notification = GsonHelper.getGsonInstance().fromJson(responseJsonObject.getAsJsonObject("notification"),
                Notification.class);
        try {
            NotificationDao dao = DatabaseHelper.getXDao(DaoAlias.NOTIFICATION);
            // An existing id is not an error: the method still returns true. It returns false only
            // when a query or insert throws an SQLException.
            Notification flag = dao.queryForId(notification.getId());
            if(flag == null){
                dao.create(notification);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
