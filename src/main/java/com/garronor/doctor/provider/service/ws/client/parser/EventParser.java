/*
 * Handles schedule-event packets. onDeserializing does the whole job itself: it parses the event,
 * keeps the nested document and survey objects as raw JSON strings, deletes or upserts the row,
 * replaces the packet data with the ScheduleEvent and calls onPacketStored directly.
 * onPacketStored cancels the event's alert on DELETE or registers it otherwise, then broadcasts a
 * schedule refresh.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.model.network.http.response.domain.ConversationSchedule;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.client.Request;
import com.garronor.doctor.provider.utils.AlertReceiverUtil;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

public class EventParser extends PacketParser{
	
	private final static String TAG = "EventParser";
	
	public EventParser(){
		
	}
	
	@Override
	protected void onPacketStored(Packet packet){
		// The data must already be a ScheduleEvent, which onDeserializing sets just before it
		// calls this method.
		ScheduleEvent scheduleEvent = (ScheduleEvent) packet.getData();
		Request.Operation operation = packet.getOperation();
		
		if (operation == Request.Operation.DELETE) {
			AlertReceiverUtil.cancelAlert(scheduleEvent, false);
		} else {
			AlertReceiverUtil.registerAlert(scheduleEvent, false);
		}
		
		BaseGlobalInstance.sendBroadcast(new Intent ("com.garronor.ACTION_REFRESH_SCHEDULE_EVENT")); 
	}
	
	@Override
	public boolean onDeserializing(Packet packet, JsonObject jsonObject) {	
		try {
			// The "event" object is bound to ConversationSchedule, and ScheduleEvent is built from
			// that.
			ConversationSchedule schedule = GsonHelper.getGsonInstance().fromJson(jsonObject.getAsJsonObject("event"), ConversationSchedule.class);
			ScheduleEvent scheduleEvent = new ScheduleEvent(schedule);
			
			JsonObject document = jsonObject.getAsJsonObject("event").getAsJsonObject("document");
			// Document and survey are optional. When present, each is kept as its JSON text.
			if (document != null) {
				scheduleEvent.setDocumentStr(document.toString());
			}
			JsonObject survey = jsonObject.getAsJsonObject("event").getAsJsonObject("survey");
			if (survey != null) {
				scheduleEvent.setSurveyStr(survey.toString());
			}
			
			ScheduleEventDao scheduleEventDao = (ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT);
			Request.Operation operation = packet.getOperation();
			switch (operation) {
			case DELETE:
				// A delete removes the row by event id. Every other operation upserts the whole
				// event.
				scheduleEventDao.deleteById(scheduleEvent.getEventId());
				break;
			default:
				scheduleEventDao.createOrUpdate(scheduleEvent);
				break;
			}
			packet.setData(scheduleEvent);
			// Called directly from here, so alert registration and the broadcast happen during
			// deserialization.
			onPacketStored(packet);
		} catch (Exception e) {
			// Any exception, whether parsing, database or alert, is logged, and the rest of the
			// steps are skipped.
			Logger.e2Sys(TAG, e);
		}
		// Returns true whether or not the steps succeeded.
		return true;
	}
}
