/*
 * One topic with a page of its timeline items and a lastSeq position, with setters so callers can
 * fill or adjust the values after parsing.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class TimelineTopicResponse extends XRResponse {

    /**
     * Primitive, so it reads 0 when the key is missing.
     */
    @Expose
    @SerializedName("lastSeq")
    private long lastSeq;

    @Expose
    @SerializedName("timelineItems")
    private List<Timeline> timelineItems;

    @Expose
    @SerializedName("topic")
    private TimelineTopic topic;

    public long getLastSeq() {
        return lastSeq;
    }

    public void setLastSeq(long lastSeq) {
        this.lastSeq = lastSeq;
    }

    public List<Timeline> getTimelineItems() {
        return timelineItems;
    }

    public void setTimelineItems(List<Timeline> timelineItems) {
        this.timelineItems = timelineItems;
    }

    public TimelineTopic getTopic() {
        return topic;
    }

    public void setTopic(TimelineTopic topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        // Prints lastSeq under the label maxSeq, so search logs for maxSeq rather than lastSeq;
        // the inherited toString is not included.
        return "TimelineTopicResponse{" +
                "maxSeq=" + lastSeq +
                ", timelineItems=" + timelineItems +
                ", topic=" + topic +
                '}';
    }
}
