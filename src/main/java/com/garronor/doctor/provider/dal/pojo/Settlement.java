/*
 * Maps one row of the ORMLite table named by TABLE_NAME to a payee's settlement record. The
 * receiver id is the primary key, alongside an amount in cents, bank name, account number, account
 * holder, an account type code and created/updated values. ORMLite builds instances through the
 * no-argument constructor and fills the annotated fields directly. Code that builds a row by hand
 * uses the all-fields constructor. The class is Serializable, so a whole record can be passed
 * between components.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 收款账号
 */
@DatabaseTable(tableName = Settlement.TABLE_NAME)
public class Settlement implements Serializable {

    /**
     * 表名
     */
    public static final String TABLE_NAME = "SettlementDaoImpl";
    private static final String TAG = "SettlementDaoImpl";

    /**
     * 收款人ID
     */
    @DatabaseField(id = true)
    private Long receiverId;
    /**
     * 金额，单位分
     */
    @DatabaseField
    private Long totalInCent;
    /**
     * 银行名称
     */
    @DatabaseField
    private String bank;
    /**
     * 收款账号
     */
    @DatabaseField
    private String accountNo;
    /**
     * 收款人
     */
    @DatabaseField
    private String accountName;

    /**
     * 账号类型
     */
    @DatabaseField
    private Integer typ;

    /**
     * 创建时间
     */
    @DatabaseField
    private Long created;

    /**
     * 更新时间
     */
    @DatabaseField
    private Long updated;

    /**
     * ORMLite needs this constructor to create a row object before setting each annotated field,
     * so every field starts out null.
     */
    public Settlement() {
    }

    /**
     * Assigns the eight values in declaration order without null or range checks. Several
     * arguments share the type Long, so swapping receiverId and totalInCent still compiles; check
     * the argument order at call sites.
     */
    public Settlement(Long receiverId, Long totalInCent, String bank, String accountNo, String accountName, Integer typ, Long created, Long updated) {
        this.receiverId = receiverId;
        this.totalInCent = totalInCent;
        this.bank = bank;
        this.accountNo = accountNo;
        this.accountName = accountName;
        this.typ = typ;
        this.created = created;
        this.updated = updated;
    }

    @Override
    public String toString() {
        // Prints all eight fields and puts string fields in single quotes. A null field prints as
        // null.
        return "SettlementDaoImpl{" +
                "receiverId=" + receiverId +
                ", totalInCent=" + totalInCent +
                ", bank='" + bank + '\'' +
                ", accountNo='" + accountNo + '\'' +
                ", accountName='" + accountName + '\'' +
                ", typ=" + typ +
                ", created=" + created +
                ", updated=" + updated +
                '}';
    }

    /**
     * Primary key, since the field is declared with id = true. ORMLite's id-based query, update
     * and delete match rows on this value.
     */
    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * An integer count of cents, so 12345 means 123.45 in the currency's main unit. Divide by 100
     * only for display, to keep sums exact.
     */
    public Long getTotalInCent() {
        return totalInCent;
    }

    public void setTotalInCent(Long totalInCent) {
        this.totalInCent = totalInCent;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Integer getTyp() {
        return typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }
}
