/*
 * Response body for a list of timeline topics plus a lastSeq sequence marker. It has plain getters
 * and setters and a toString that prints both fields.
 */
package com.garronor.doctor.provider.model.network.http.response.timeline;

import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

/**
 * Topic Response
 */
public class TopicResponse extends HttpAccessResponse {
    /**
     * Sequence marker returned with the topic list; it stays 0 until set.
     */
    private long lastSeq;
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
        return "TopicResponse{" +
                "lastSeq=" + lastSeq +
                ", topics=" + topics +
                '}';
    }
}
