/*
 * Reads a dashboard packet straight from its raw JSON source rather than the pre-parsed data
 * object. The dashboard items replace the whole local table, and the report text is saved into app
 * preferences. The private DashboardPacket/Result pair mirror the JSON shape, with the "dashboard"
 * key mapped onto result. onPreParse returns true on every path, even after a database error.
 */
package com.landelin.service.ws.toolbox.parser;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DashboardDao;
import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.sql.SQLException;
import java.util.List;

public class DashboardParser extends PacketParser {

    public static final String TAG = DashboardParser.class.getSimpleName();

    @Override
    protected boolean onPreParse(Packet packet, JsonObject data) {

        Gson gson = GsonHelper.getGsonInstance();
        DashboardPacket dashboardPacket = gson.fromJson(packet.getSource(), DashboardPacket.class);

        // Items are stored only when both the result and its list exist; a packet without items
        // leaves the existing table untouched rather than emptying it.
        if (dashboardPacket.getResult() != null && dashboardPacket.getResult().getItems() != null) {

            try {
                DashboardDao dao = DatabaseHelper.getXDao(DaoAlias.DASHBOARD);
                // Clearing first means entries absent from this packet do not remain after the
                // loop.
                dao.clear();
                for (Dashboard item : dashboardPacket.getResult().getItems()) {
                    dao.createOrUpdate(item);
                }
            } catch (SQLException e) {
                Logger.e(TAG, e);
            }
        }
        if (dashboardPacket.getResult() != null) {
            AppPreferences.getInstance().setWeeklyReport(dashboardPacket.getResult().getReport());
        }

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
