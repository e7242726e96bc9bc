/*
 * Gson model of a patient's subscription: status, payment flag, price, validity window, remaining
 * consult messages and VIP type, with plain accessors and a toString for logging.
 */
package com.garronor.doctor.provider.dal.pojo.patient;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 患者的订阅信息
 */
public class SubInfo implements Serializable{

    /**
     * 订阅状态，取值见 PatientSubscribeStatus
     */
    @SerializedName("subscribeStatus")
    private Long subscribeStatus;

    /**
     * 是否付费
     */
    @SerializedName("payment")
    private int payment;

    /**
     * 金额（分）
     */
    @SerializedName("priceInCent")
    private Long priceInCent;

    /**
     * 开始时间
     */
    @SerializedName("startDate")
    private Long startDate;

    /**
     * 结束时间
     */
    @SerializedName("endDate")
    private Long endDate;

    /**
     * 咨询消息量
     */
    @SerializedName("consultMessageLeft")
    private long consultMessageLeft;

    /**
     * vip类型
     */
    @SerializedName("vipType")
    private int vipType;

    /**
     * Boxed Long, so it is null when the key is absent. Comparing it with an int constant such as
     * getSubscribeStatus() == 2 unboxes it, and a null value throws NullPointerException there.
     */
    public Long getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(Long subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }


    /**
     * Primitive, so a missing key leaves it at 0.
     */
    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    /**
     * Amount in cents, so 1990 means 19.90; null when the key is absent.
     */
    public Long getPriceInCent() {
        return priceInCent;
    }

    public void setPriceInCent(Long priceInCent) {
        this.priceInCent = priceInCent;
    }

    /**
     * Start and end of the subscription are both boxed and stay null if the server omits them.
     */
    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }


    /**
     * Primitive, so it reads 0 both when no messages are left and when the key is missing.
     */
    public long getConsultMessageLeft() {
        return consultMessageLeft;
    }

    public void setConsultMessageLeft(long consultMessageLeft) {
        this.consultMessageLeft = consultMessageLeft;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    @Override
    public String toString() {
        return "SubInfo{" +
                "subscribeStatus=" + subscribeStatus +
                ", payment=" + payment +
                ", priceInCent=" + priceInCent +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", consultMessageLeft=" + consultMessageLeft +
                ", vipType=" + vipType +
                '}';
    }
}
