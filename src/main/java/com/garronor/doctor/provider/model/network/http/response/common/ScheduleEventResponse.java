/*
 * Carries one schedule event from the server, with plain get and set access and null when none was
 * sent.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class ScheduleEventResponse extends HttpAccessResponse{

    private ScheduleEvent event;

    public ScheduleEvent getEvent() {
        return event;
    }

    public void setEvent(ScheduleEvent event) {
        this.event = event;
    }
    
}
