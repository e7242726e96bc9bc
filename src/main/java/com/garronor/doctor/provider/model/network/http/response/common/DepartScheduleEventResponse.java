/*
 * Carries a single department schedule event from the server. getDepartEvent hands back the same
 * object that was set or deserialized, or null when the response had no event.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * Department event
 */
public class DepartScheduleEventResponse extends HttpAccessResponse {
	
	private static final String TAG = "DepartScheduleEventResponse";
	
	private DepartScheduleEvent departEvent;

	public DepartScheduleEvent getDepartEvent() {
		return departEvent;
	}

	public void setDepartEvent(DepartScheduleEvent departEvent) {
		this.departEvent = departEvent;
	}

}
