/*
 * Holds a read-only order summary: id, title, price, creation time, status code and detail url.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 患者的服务订单
 */
public class PatientOrder implements Serializable {

    private long id;

    private String title;

    /**
     * A boxed Long, unlike the other numbers, so a missing price stays null and must be checked
     * before unboxing.
     */
    private Long price;

    private long created;

    private int status;

    private String detailUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Long getPrice() {
        return price;
    }

    public long getCreated() {
        return created;
    }

    public int getStatus() {
        return status;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
