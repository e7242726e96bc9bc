/*
 * Handles department schedule events. It builds a DepartScheduleEvent from the "departEvent" JSON
 * object and writes it through its DAO according to the packet operation. It then attaches the
 * event to the packet and calls onPacketStored, which cancels or registers the event's alert and
 * broadcasts a schedule-refresh intent. Any exception is logged and onDeserializing still returns
 * true.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.model.network.http.response.domain.ConversationSchedule;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.garronor.doctor.provider.utils.AlertReceiverUtil;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

/***
 * 科室相关计划任务先暂存本地
 */
public class DepartEventParser extends PacketParser {

    private static final String TAG = "DepartEventParser";

    @Override
    protected void onPacketStored(Packet packet) {
        // Relies on onDeserializing having placed a DepartScheduleEvent in the packet before this
        // call.
        DepartScheduleEvent event = (DepartScheduleEvent) packet.getData();
        // DELETE cancels the alert. Every other operation, UPDATE included, registers it.
        if(packet.getOperation() == Request.Operation.DELETE) {
            AlertReceiverUtil.cancelAlert(event, true);

        }else {
            AlertReceiverUtil.registerAlert(event, true);
        }
        // Sent after the alert change, for both deletes and upserts.
        BaseGlobalInstance.sendBroadcast(new Intent("com.garronor.ACTION_REFRESH_SCHEDULE_EVENT"));
    }

    @Override
    public boolean onDeserializing(Packet packet, JsonObject json) {
        try {
            ConversationSchedule conversationSchedule = GsonHelper.getGsonInstance().fromJson(json.getAsJsonObject("departEvent"), ConversationSchedule.class);
            DepartScheduleEvent scheduleEvent = new DepartScheduleEvent(conversationSchedule);
            scheduleEvent.setDepartId(conversationSchedule.getDepartId());
            scheduleEvent.setNotifyId(conversationSchedule.getNotifyId());

            // Nested document and survey objects are kept as raw JSON strings, and absent ones
            // leave those fields unset. A missing "departEvent" makes these chained calls throw,
            // and the catch below logs it.
            JsonObject documentJson = json.getAsJsonObject("departEvent").getAsJsonObject("document");
            if (null != documentJson) {
                scheduleEvent.setDocumentStr(documentJson.toString());
            }
            JsonObject surveyJson = json.getAsJsonObject("departEvent").getAsJsonObject("survey");
            if (null != surveyJson) {
                scheduleEvent.setSurveyStr(surveyJson.toString());
            }
            DepartScheduleEventDao dao = (DepartScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
            switch (packet.getOperation()) {
                case DELETE:
                    // Deletes by the event id parsed as an Integer. A non-numeric id throws, skips
                    // the alert cancel and is logged below.
                    dao.deleteById(Integer.valueOf(scheduleEvent.getEventId()));
                    break;
                case UPDATE:
                    dao.update(scheduleEvent);
                    break;
                // Any operation other than DELETE or UPDATE creates the row or updates an existing
                // one.
                default:
                    dao.createOrUpdate(scheduleEvent);
                    break;
            }
            packet.setData(scheduleEvent);
            // Called directly here, after setData, because onPacketStored reads the event back
            // from the packet.
            onPacketStored(packet);
        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
        }
        return true;
    }
}
