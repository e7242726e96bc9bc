/*
 * Holds the data part of a timeline response: one PatientTimeline bound by Gson to the JSON key
 * "timeline", with a getter, a setter and a toString that prints it.
 */
package com.garronor.doctor.provider.model.network.http.response.timeline;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;

/**
 * 时间轴接口 实体层
 *
 */

public class TimelineData {

    @SerializedName("timeline")
    private PatientTimeline timeline;

    public PatientTimeline getTimeline() {
        return timeline;
    }

    public void setTimeline(PatientTimeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public String toString() {
        return "TimelineData{" +
                "timeline=" + timeline +
                '}';
    }
}
