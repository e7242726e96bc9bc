/*
 * Holds a timeline packet: a lastScore, a lastUpdate, an increment flag and a list of Timeline
 * entries, all parsed by Gson from the named keys and exposed through getters only.
 */
package com.garronor.doctor.provider.ws.field;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Timeline;

import java.util.List;

/**
 * 用于表示泡点数据包.
 */
public class XRTimelineField extends XRPacketField {

    /**
     * Starts at Long.MAX_VALUE because Gson builds the object through its implicit no-arg
     * constructor, so a packet without lastScore keeps that value instead of null.
     */
    @SerializedName("lastScore")
    private Long lastScore = Long.MAX_VALUE;

    @SerializedName("lastUpdate")
    private Long lastUpdate;

    @SerializedName("increment")
    private Boolean increment;

    @SerializedName("results")
    private List<Timeline> results;

    public Long getLastScore() {
        return lastScore;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    @NonNull
    public Boolean getIncrement() {
        // A missing or null increment reads as true, and only an explicit false returns false.
        // This is what lets the getter keep its NonNull promise.
        return increment == null ? true : increment;
    }

    public List<Timeline> getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "XRTimelineField{" +
                "lastScore=" + lastScore +
                ", lastUpdate=" + lastUpdate +
                ", increment=" + increment +
                ", results=" + results +
                "} " + super.toString();
    }
}
