/*
 * Serializable packet that carries a batch of timeline entries along with paging state: the last
 * score seen, a last-update time, and whether the batch is incremental. lastScore starts at
 * Long.MAX_VALUE as a "no score yet" sentinel, and hasLastScroe checks for it.
 */
package com.garronor.doctor.provider.model.network.http.response.timeline;

import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.io.Serializable;
import java.util.List;

public class TimelinePacket extends Packet implements Serializable {

    private List<Timeline> results;
    /**
     * Long.MAX_VALUE means no score has been recorded yet. Any smaller value set later counts as a
     * real score.
     */
    private long lastScore = Long.MAX_VALUE;
    private long lastUpdate;
    /**
     * Defaults to true until a caller sets it otherwise.
     */
    private boolean increment = true;

    public List<Timeline> getResults() {
        return results;
    }

    public void setResults(List<Timeline> results) {
        this.results = results;
    }

    public long getLastScore() {
        return lastScore;
    }

    public void setLastScore(long lastScore) {
        this.lastScore = lastScore;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isIncrement() {
        return increment;
    }

    public void setIncrement(boolean increment) {
        this.increment = increment;
    }

    /**
     * True once lastScore is below Long.MAX_VALUE, for example after setLastScore(1200). A freshly
     * built packet returns false.
     */
    public boolean hasLastScroe() {
        return lastScore < Long.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "TimelinePacket{" +
                "results=" + results +
                ", lastScore=" + lastScore +
                ", lastUpdate=" + lastUpdate +
                ", increment=" + increment +
                '}';
    }
}
