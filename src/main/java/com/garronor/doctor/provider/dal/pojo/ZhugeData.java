/*
 * Collects one event name and its properties; putPro returns this so calls chain, and getProMap
 * hands out the live map, so later puts show through it.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.util.HashMap;

/**
 * zhuge上传用
 */
public class ZhugeData {

    private String eventName;

    private HashMap<String, Object> proMap;

    public ZhugeData(String eventName) {
        this.eventName = eventName;
        proMap = new HashMap<>();
    }

    public ZhugeData putPro(String pro, Object obj) {
        proMap.put(pro, obj);
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public HashMap<String, Object> getProMap() {
        return proMap;
    }
}
