/*
 * Parses a dashboard packet itself, from the raw packet source rather than the supplied JSON
 * object. It replaces the local dashboard rows with the received items and saves the weekly report
 * text in app preferences. The payload sits under the "dashboard" key, and its items and report
 * are read through the nested Result class.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DashboardDao;
import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

public class DashboardParser extends PacketParser {

    public final static String TAG = DashboardParser.class.getSimpleName();

    @Override
    public boolean onDeserializing(Packet packet, JsonObject jsonObject) {
        // Gson reads packet.getSource(). If the source has no "dashboard" key, getResult() is null
        // and both blocks below are skipped.
        DashboardPacket dashboardPacket = GsonHelper.getGsonInstance().fromJson(packet.getSource(), DashboardPacket.class);
        if(null != dashboardPacket.getResult() && null != dashboardPacket.getResult().getItems()){
            try {
                DashboardDao dashboardDao = (DashboardDao) DatabaseHelper.getXDao(DaoAlias.DASHBOARD);
                // Clearing before inserting removes any rows missing from this packet. An empty
                // items list leaves the table empty.
                dashboardDao.clear();
                for(Dashboard dashboard : dashboardPacket.getResult().getItems()){
                    dashboardDao.createOrUpdate(dashboard);
                }
            } catch (SQLException e) {
                // A failure part way through can leave the table cleared but only partly refilled.
                // The report is still saved below.
                Logger.e(TAG, e);
            }
        }

        // The report is saved even when items is null or the database write failed.
        if(null != dashboardPacket.getResult()){
            AppPreferences.getInstance().setWeeklyReport(dashboardPacket.getResult().getReport());
        }
        // Returns true in every case, whether or not anything was stored.
        return true;
    }

    private class DashboardPacket extends Packet {
        @SerializedName("dashboard")
        private Result result;

        public Result getResult() {
            return result;
        }
    }

    public static class Result {
        private List<Dashboard> items;
        String report;

        public List<Dashboard> getItems() {
            return items;
        }

        public String getReport() {
            return report;
        }
    }

}
