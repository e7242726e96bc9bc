/*
 * Keeps schedule events from server packets in step with the local database and the alert system.
 * onPreStore cancels the event's alert on DELETE and registers it for any other operation,
 * broadcasts a schedule refresh, then defers to the base class. onStore turns the nested document
 * and survey into JSON strings and writes the event through the event DAO, choosing the call by
 * operation.
 */
package com.landelin.wrapper.ws.parser;

import android.content.Intent;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.util.AlertReceiverUtil;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XROperation;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;

public class XREventParser extends XRPacketParser {
    private static final String TAG = "XRDepartmentEventParser";

    @Override
    protected boolean onPreStore(XRPacket packet) {
        ScheduleEvent event = (ScheduleEvent) packet.getData();
        if (packet.getOperation() == XROperation.DELETE) {
            AlertReceiverUtil.cancelAlert(event, false);
        } else {
            AlertReceiverUtil.registerAlert(event, false);
        }
        // The refresh broadcast goes out for every operation, DELETE included.
        XRWrapper.sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_SCHEDULE_EVENT"));
        return super.onPreStore(packet);
    }

    @Override
    protected void onStore(XRPacket packet) {
        try {
            ScheduleEvent event = (ScheduleEvent) packet.getData();
            // Both JSON strings are filled in before the switch, so they are set even when the
            // event is only deleted by id.
            event.setDocumentStr(GSON.toJson(event.getDocument()));
            event.setSurveyStr(GSON.toJson(event.getSurvey()));
            ScheduleEventDao eventDao = DatabaseHelper.getXDao(DaoAlias.EVENT);
            switch (packet.getOperation()) {
                case DELETE: {
                    eventDao.deleteById(event.getEventId());
                }
                break;
                case UPDATE: {
                    eventDao.update(event);
                }
                break;
                // Any operation other than DELETE and UPDATE, create included, upserts the row;
                // UPDATE alone only changes a row that already exists.
                default:
                    eventDao.createOrUpdate(event);
                    break;
            }
        } catch (SQLException e) {
            // Database errors are logged and dropped, and the alert change made in onPreStore is
            // not undone.
            XRWrapper.logW(TAG, e);
        }
    }
}
