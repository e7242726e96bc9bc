/*
 * Response body for a timeline topic. It holds the topic itself, its timeline entries and the
 * sequence index read so far, each in a plain field with a getter and setter.
 */
package com.garronor.doctor.provider.model.network.http.response.timeline;

import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

/**
 * 朋友圈专题HTTP返回
 */
public class TimelineTopicResponse extends HttpAccessResponse{
    /**
     * 当前已读取到第几个index
     */
    private long lastSeq;

    /**
     * 朋友圈条目信息
     */
    private List<Timeline> timelineItems;

    /**
     * Topic信息
     */
    private TimelineTopic topic;


    /**
     * The read position comes back with the entries; it stays 0 until set.
     */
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
        // The text labels lastSeq as maxSeq, so log output shows that name rather than the field's
        // own name.
        return "TimelineTopicResponse{" +
                "maxSeq=" + lastSeq +
                ", timelineItems=" + timelineItems +
                ", topic=" + topic +
                '}';
    }
}
