/*
 * Holds a settlement summary in the settlementInfo table. It keeps total and unpaid amounts as
 * preformatted strings, a banner message, a tip message and an order count stored under the
 * order_count column. The table declares no id field, so ORMLite can insert and query these rows
 * but has no key for updating or deleting a single one by id.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 结算信息
 */
@DatabaseTable(tableName = SettlementInfo.TABLE)
public class SettlementInfo implements Serializable {

    /**
     * Used by the orderCount annotation, so query code can refer to the order_count column through
     * this constant instead of a repeated literal.
     */
    public static final String FIELD_ORDER_COUNT = "order_count";
    /**
     * 表名
     */
    public static final String TABLE = "settlementInfo";

    /**
     * 总额
     */
    @DatabaseField
    private String total;

    /**
     * 未支付
     */
    @DatabaseField
    private String unPay;

    /**
     * 横幅消息
     */
    @DatabaseField
    private String bannerMessage;

    /**
     * 提示消息
     */
    @DatabaseField
    private String tipMessage;

    /**
     * 订单数量
     */
    @DatabaseField(columnName = FIELD_ORDER_COUNT)
    private int orderCount;

    public SettlementInfo() {

    }

    /**
     * Copies the five fields one by one, so the argument must not be null. The copy shares its
     * String values, which cannot change, so later edits to either object do not affect the other.
     */
    public SettlementInfo(SettlementInfo settlementInfo) {
        this.total = settlementInfo.total;
        this.unPay = settlementInfo.unPay;
        this.bannerMessage = settlementInfo.bannerMessage;
        this.tipMessage = settlementInfo.tipMessage;
        this.orderCount = settlementInfo.orderCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUnPay() {
        return unPay;
    }

    public void setUnPay(String unPay) {
        this.unPay = unPay;
    }

    public String getBannerMessage() {
        return bannerMessage;
    }

    public void setBannerMessage(String bannerMessage) {
        this.bannerMessage = bannerMessage;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    @Override
    public String toString() {
        // Leaves out orderCount, so two summaries that differ only in their count print the same
        // text.
        return "SettlementInfoResult{" +
                "total=" + total +
                ", unPay=" + unPay +
                ", bannerMessage='" + bannerMessage + '\'' +
                ", tipMessage='" + tipMessage + '\'' +
                '}';
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Returns the same value as TABLE, for callers that need a method rather than a constant.
     */
    public static String getTable() {
        return TABLE;
    }
}
