/*
 * Holds the freight fee and the free-shipping threshold in hundredths of a yuan, with helpers that
 * convert each to whole yuan.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YFFreightRule implements Serializable {

    @Expose
    @SerializedName(value = "freightFee")
    private long freightFee;

    @Expose
    @SerializedName(value = "freeShippingFee")
    private long freeShippingFee;

    public long getFreightFee() {
        return freightFee;
    }

    /**
     * Integer division drops the fraction, so 1550 becomes 15.
     */
    public long getFreightFeeInYuan() {
        return freightFee / 100;
    }

    public void setFreightFee(long freightFee) {
        this.freightFee = freightFee;
    }

    public long getFreeShippingFee() {
        return freeShippingFee;
    }

    /**
     * Truncates the same way as getFreightFeeInYuan; for example, 9999 gives 99.
     */
    public long getFreeShippingFeeInYuan() {
        return freeShippingFee / 100;
    }

    public void setFreeShippingFee(long freeShippingFee) {
        this.freeShippingFee = freeShippingFee;
    }
}
