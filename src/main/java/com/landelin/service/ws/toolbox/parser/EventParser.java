/*
 * Turns an incoming schedule-event packet into a stored event row, then into an alert change and a
 * refresh broadcast. onPreParse reads the packet's "event" object with the shared Gson instance
 * and copies its optional nested document and survey objects onto the event as raw JSON text. It
 * then deletes or upserts the row according to the packet operation, puts the event back into the
 * packet and calls onPacketStored itself. onPacketStored reads the event back out of the packet,
 * so it depends on setData having run first.
 */
package com.landelin.service.ws.toolbox.parser;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.model.network.http.response.domain.ConversationSchedule;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.garronor.doctor.provider.util.AlertReceiverUtil;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;

import java.sql.SQLException;

public class EventParser extends PacketParser {

    @Override
    protected boolean onPreParse(Packet packet, JsonObject packetData) {
        try {
            Gson gson = GsonHelper.getGsonInstance();
            ConversationSchedule cSchedule = gson.fromJson(packetData.getAsJsonObject("event"), ConversationSchedule.class);
            ScheduleEvent newEvent = new ScheduleEvent(cSchedule);
            //set document
            JsonObject document = packetData.getAsJsonObject("event").getAsJsonObject("document");
            // Gson's getAsJsonObject yields null for an absent member, so a packet without a
            // document leaves the event's document as the constructor set it.
            if(document != null) {
                newEvent.setDocument(document.toString());
            }
          //set survey
            JsonObject survey = packetData.getAsJsonObject("event").getAsJsonObject("survey");
            if(survey != null) {
                newEvent.setSurvey(survey.toString());
            }
            ScheduleEventDao dao = (ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT);
            // Only DELETE removes the row; any other operation is written through createOrUpdate.
            if (packet.getOperation() == Request.Operation.DELETE) {
                dao.delete(newEvent);
            } else {
                dao.createOrUpdate(newEvent);
            }
            // Storing the event in the packet is what lets onPacketStored cast getData to
            // ScheduleEvent.
            packet.setData(newEvent);
            // Alerts and the broadcast happen only after the row is written or removed; a failed
            // write skips both, yet true is still returned.
            onPacketStored(packet);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onPacketStored(Packet packet) {
        ScheduleEvent event = (ScheduleEvent) packet.getData();

        // DELETE cancels the event's alert, and every other operation registers it; the false
        // argument is passed through unchanged in both calls.
        if (packet.getOperation() == Request.Operation.DELETE) {
            AlertReceiverUtil.cancelAlert(event, false);
        } else {
            AlertReceiverUtil.registerAlert(event, false);
        }

        // 通知日程(创建/更新)
        Intent refreshScheduleEventIntent = new Intent("com.garronor.ACTION_REFRESH_SCHEDULE_EVENT");
        // The broadcast is sent after deletes as well as after creates and updates.
        ABApplication.getInstance().sendBroadcast(refreshScheduleEventIntent);
    }
}
