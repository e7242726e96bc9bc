/*
 * Packet carrying a page of history timeline messages with its seq, count and increment flag; each
 * getter replaces a null field with a default so callers need no null checks.
 */
package com.garronor.doctor.provider.model.network.http.response;

import com.garronor.doctor.provider.dal.pojo.Timelines;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.io.Serializable;
import java.util.List;

/**
 * 历史消息 Packet.
 */
public class TimelinesPacket extends Packet implements Serializable{
    private List<Timelines> results;
    private Long seq;
    private Long count;
    private Boolean increment;

    public List<Timelines> getTimelines() {
        return results;
    }

    public void setTimelines(List<Timelines> timelines) {
        this.results = timelines;
    }

    public Long getSeq() {
        // A packet without seq reads as 0 rather than null.
        return seq == null ? 0 : seq;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public Long getCount() {
        // A missing count reads as -1, which keeps it apart from a real count of 0.
        return count == null ? -1 : count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Boolean getIncrement() {
        return increment == null ? false : increment;
    }

    public void setIncrement(Boolean increment) {
        this.increment = increment;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null here even though the getters return
        // defaults.
        return "TimelinesPacket{" +
                "timelines=" + results +
                ", seq=" + seq +
                ", count=" + count +
                ", increment=" + increment +
                '}';
    }
}
