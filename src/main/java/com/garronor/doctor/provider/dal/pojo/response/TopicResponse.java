/*
 * Page of timeline topics with a lastSeq position; unlike TimelineTopicResponse it carries many
 * topics and no timeline items.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class TopicResponse extends XRResponse {

    /**
     * Primitive, so a missing key reads as 0.
     */
    @Expose
    @SerializedName("lastSeq")
    private long lastSeq;

    @Expose
    @SerializedName("topics")
    private List<TimelineTopic> topics;

    public long getLastSeq() {
        return lastSeq;
    }

    public void setLastSeq(long lastSeq) {
        this.lastSeq = lastSeq;
    }

    public List<TimelineTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<TimelineTopic> topics) {
        this.topics = topics;
    }

    @Override
    public String toString() {
        // Labels lastSeq under its own name and leaves out the inherited toString.
        return "TopicResponse{" +
                "lastSeq=" + lastSeq +
                ", topics=" + topics +
                '}';
    }
}
