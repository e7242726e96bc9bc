/*
 * Carries the choices for how a drug is taken: dose strings, route strings and TakeTime entries.
 * getTimesMap flattens the TakeTime entries into a key-to-value lookup.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFDrugUsage implements Serializable {

    @Expose
    @SerializedName(value = "doses")
    private List<String> doses;

    @Expose
    @SerializedName(value = "routes")
    private List<String> routes;

    @Expose
    @SerializedName(value = "times")
    private List<TakeTime> times;

    public List<String> getDoses() {
        return doses;
    }

    public void setDoses(List<String> doses) {
        this.doses = doses;
    }

    public List<String> getRoutes() {
        return routes;
    }

    public void setRoutes(List<String> routes) {
        this.routes = routes;
    }

    public List<TakeTime> getTimes() {
        return times;
    }

    public void setTimes(List<TakeTime> times) {
        this.times = times;
    }

    /**
     * Builds a fresh HashMap on every call, so changes to the map do not touch times. If two
     * entries share a key, the later one wins. times must be non-null, because the loop iterates
     * it directly and a null list throws NullPointerException.
     */
    public Map<String, String> getTimesMap() {
        Map<String, String> map = new HashMap<>();
        for (TakeTime takeTime : times) {
            map.put(takeTime.getKey(), takeTime.getValue());
        }
        return map;
    }
}
