/*
 * Represents one subscription payment as a row in the SubscriptionIncome table, keyed by order id.
 * Each row records the payer, the receiver, an integer pay type and the amount in cents. It also
 * holds a settlement status code and a settlement id that link the payment to a settlement.
 * ORMLite creates instances through the no-argument constructor and fills the annotated fields
 * directly. Code building a row by hand uses the eight-argument constructor. The class is
 * Serializable, so a record can be passed whole.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 订阅收益
 */
@DatabaseTable(tableName = SubscriptionIncome.TABLE_NAME)
public class SubscriptionIncome implements Serializable {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "SubscriptionIncome";
    private static final String TAG = "SubscriptionIncome";

    /**
     * 订单ID
     */
    @DatabaseField(id = true)
    private Long orderId;
    /**
     * 支付人ID
     */
    @DatabaseField
    private Long payerId;
    /**
     * 收款人ID
     */
    @DatabaseField
    private Long receiverId;
    /**
     * 支付类型
     */
    @DatabaseField
    private Integer payType;
    /**
     * 支付金额，单位分
     */
    @DatabaseField
    private Long totalInCent;

    /**
     * 结算状态
     */
    @DatabaseField
    private Integer settlementStatus;

    /**
     * 结算单号
     */
    @DatabaseField
    private Long settlementId;
    /**
     * 创建时间
     */
    @DatabaseField
    private Long created;

    /**
     * ORMLite needs a no-argument constructor to create the object before it sets each column
     * field, so every field starts out null.
     */
    public SubscriptionIncome() {
    }

    /**
     * Takes values in column order with no checks. payerId, receiverId, totalInCent, settlementId
     * and created are all Long, so a swapped pair such as payer and receiver compiles without any
     * error; keep the order when calling.
     */
    public SubscriptionIncome(Long orderId, Long payerId, Long receiverId, Integer payType, Long totalInCent, Integer settlementStatus, Long settlementId, Long created) {
        this.orderId = orderId;
        this.payerId = payerId;
        this.receiverId = receiverId;
        this.payType = payType;
        this.totalInCent = totalInCent;
        this.settlementStatus = settlementStatus;
        this.settlementId = settlementId;
        this.created = created;
    }

    @Override
    public String toString() {
        // Prints all eight fields; null fields appear as null.
        return "SubscriptionIncome{" +
                "orderId=" + orderId +
                ", payerId=" + payerId +
                ", receiverId=" + receiverId +
                ", payType=" + payType +
                ", totalInCent=" + totalInCent +
                ", settlementStatus=" + settlementStatus +
                ", settlementId=" + settlementId +
                ", created=" + created +
                '}';
    }

    /**
     * Primary key, since the field is declared with id = true. ORMLite matches rows on this value
     * for queryForId, update and delete.
     */
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getPayerId() {
        return payerId;
    }

    public void setPayerId(Long payerId) {
        this.payerId = payerId;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * Amount as whole cents, so 990 stands for 9.90. Sums stay exact as long as they are done in
     * cents.
     */
    public Long getTotalInCent() {
        return totalInCent;
    }

    public void setTotalInCent(Long totalInCent) {
        this.totalInCent = totalInCent;
    }

    public Integer getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(Integer settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    /**
     * Boxed Long, so it can be null when no value was stored. Check it before unboxing to avoid a
     * NullPointerException.
     */
    public Long getSettlementId() {
        return settlementId;
    }

    public void setSettlementId(Long settlementId) {
        this.settlementId = settlementId;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
