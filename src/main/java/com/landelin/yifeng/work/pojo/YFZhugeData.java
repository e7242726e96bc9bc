/*
 * Names one user-behaviour event and collects its properties in a map that the constructor
 * creates, so proMap starts empty and is never null. There is no setter, so the event name is
 * fixed at construction.
 */
package com.landelin.yifeng.work.pojo;

import java.util.HashMap;

/**
 * 用户行为事件参数
 */
public class YFZhugeData {
    /**
     * 事件名称
     */
    private String eventName;

    /**
     * 事件包含的属性和属性值，可以为空
     */
    private HashMap<String, Object> proMap;

    public YFZhugeData(String eventName) {
        this.eventName = eventName;
        this.proMap = new HashMap<>();
    }

    /**
     * Returns this for chaining; a repeated key replaces the earlier value.
     */
    public YFZhugeData putPro(String key, Object value) {
        proMap.put(key, value);
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public HashMap<String, Object> getProMap() {
        return proMap;
    }
}
