/*
 * Models one priced item of a service package, with its name, icon address, price and unit label.
 */
package com.garronor.doctor.provider.model.network.http.response.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 服务包中的一项服务，价格以分计
 */
public class PriceService implements Serializable {

    @Expose
    @SerializedName("name")
    protected String name;

    @Expose
    @SerializedName("icon")
    protected String icon;

    /**
     * Public, unlike the other fields, so code can assign it without setPrice; a missing key reads
     * as 0, and a value of 1500 stands for 15.00 in whole currency units.
     */
    @Expose
    @SerializedName("price")
    public long price;

    @Expose
    @SerializedName("unit")
    protected String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
