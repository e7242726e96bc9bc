/*
 * Turns a "departEvent" JSON object into a DepartScheduleEvent and applies the packet's operation
 * to the schedule-event table. It then schedules or cancels the event's alert and broadcasts a
 * refresh. onPreParse itself calls onPacketStored after attaching the event to the packet with
 * setData. It returns true both on success and after a SQLException.
 */
package com.landelin.service.ws.toolbox.parser;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.model.network.http.response.domain.ConversationSchedule;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.garronor.doctor.provider.util.AlertReceiverUtil;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;

import java.sql.SQLException;

/**
 * Event parser
 */
public class DepartEventPaser extends PacketParser {

    private static final String TAG = "DepartEventPaser";

    @Override
    protected boolean onPreParse(Packet packet, JsonObject data) {

        try {

            Gson gson = GsonHelper.getGsonInstance();
            // Gson fills a ConversationSchedule first; the depart and notify ids are then copied
            // separately onto the event after construction.
            ConversationSchedule conversationSchedule = gson.fromJson(data.getAsJsonObject("departEvent"), ConversationSchedule.class);
            DepartScheduleEvent scheduleEvent = new DepartScheduleEvent(conversationSchedule);
            scheduleEvent.setDepartId(conversationSchedule.getDepartId());
            scheduleEvent.setNotifyId(conversationSchedule.getNotifyId());

            // The nested document and survey objects are kept as raw JSON strings. When either key
            // is absent, getAsJsonObject yields null and that field stays unset.
            JsonObject jsonObject = data.getAsJsonObject("departEvent").getAsJsonObject("document");
            if (jsonObject != null) {
                scheduleEvent.setDocument(jsonObject.toString());
            }

            jsonObject = data.getAsJsonObject("departEvent").getAsJsonObject("survey");
            if (jsonObject != null) {
                scheduleEvent.setSurvey(jsonObject.toString());
            }

            DepartScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);

            // DELETE and UPDATE map to their own DAO calls; every other operation falls to
            // createOrUpdate, so a repeated event is upserted.
            switch (packet.getOperation()) {
                case DELETE:
                    dao.delete(scheduleEvent);
                    break;
                case UPDATE:
                    dao.update(scheduleEvent);
                    break;
                default:
                    dao.createOrUpdate(scheduleEvent);
                    break;
            }

            // The event must be set on the packet before onPacketStored runs, because that method
            // casts packet.getData() back to DepartScheduleEvent.
            packet.setData(scheduleEvent);
            onPacketStored(packet);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void onPacketStored(Packet packet) {
        DepartScheduleEvent event = (DepartScheduleEvent) packet.getData();
        // Deleted events have their alert cancelled; any other operation registers it.
        if (packet.getOperation() == Request.Operation.DELETE) {
            AlertReceiverUtil.cancelAlert(event, true);
        } else {
            AlertReceiverUtil.registerAlert(event, true);
        }
        ABApplication.getInstance().sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_SCHEDULE_EVENT"));
    }
}
