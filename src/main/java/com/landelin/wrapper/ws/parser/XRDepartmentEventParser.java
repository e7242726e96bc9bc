/*
 * Keeps department schedule events in sync. onPreStore cancels the event's alert on delete,
 * registers it for any other operation and broadcasts a schedule-refresh intent. onStore then
 * turns the event's document and survey into JSON strings and deletes, updates or upserts the row
 * depending on the operation.
 */
package com.landelin.wrapper.ws.parser;

import android.content.Intent;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.util.AlertReceiverUtil;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XRDepartmentEventParser extends XRPacketParser {
    private final static String TAG = "XRDepartmentEventParser";


    @Override
    protected boolean onPreStore(XRPacket packet) {
        DepartScheduleEvent event = (DepartScheduleEvent) packet.getData();
        // Alerts are changed before storage, so they are changed even if the later database write
        // fails.
        if (packet.getOperation() == XROperation.DELETE) {
            AlertReceiverUtil.cancelAlert(event, true);
        } else {
            AlertReceiverUtil.registerAlert(event, true);
        }
        XRWrapper.sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_SCHEDULE_EVENT"));
        return super.onPreStore(packet);
    }

    @Override
    protected void onStore(XRPacket packet) {
        try {
            DepartScheduleEvent event = (DepartScheduleEvent) packet.getData();
            // The nested document and survey are turned into JSON strings so they can be saved
            // with the row; this step also runs for deletes.
            event.setDocumentStr(GSON.toJson(event.getDocument()));
            event.setSurveyStr(GSON.toJson(event.getSurvey()));
            DepartScheduleEventDao eventDao = (DepartScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
            switch (packet.getOperation()) {
                case DELETE: {
                    eventDao.deleteById(event.getEventId());
                }
                break;
                case UPDATE: {
                    eventDao.update(event);
                }
                break;
                // Every operation other than delete and update upserts, including create and
                // save-or-update.
                default: {
                    eventDao.createOrUpdate(event);
                }
            }
        } catch (SQLException e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
