/*
 * Holds the ORMLite columns of a settlement account: id, type code, bank name and logo, account
 * number and a default flag. It carries no table annotation of its own. The copy constructor
 * duplicates every column, and isDefault is the only value callers can change afterwards.
 */
package com.garronor.doctor.provider.dal.pojo.base;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 结算账户(银行卡等)
 */
public class BaseSettlementAccount implements Serializable {

    public static final String FIELD_ID = "id";
    public static final String FIELD_IS_DEFAULT = "isDefault";

    @DatabaseField(columnName = FIELD_ID, id = true)
    protected Long id;

    /** 账户类型, 2 为支付宝等非银行卡账户 */
    @DatabaseField
    protected int typ;

    @DatabaseField
    protected String bank;

    @DatabaseField
    protected String bankLogo;

    @DatabaseField
    protected String accountNo;

    @DatabaseField(columnName = FIELD_IS_DEFAULT)
    protected boolean isDefault;

    public BaseSettlementAccount() {
    }

    public BaseSettlementAccount(BaseSettlementAccount account) {
        this.id = account.id;
        this.typ = account.typ;
        this.bank = account.bank;
        this.bankLogo = account.bankLogo;
        this.accountNo = account.accountNo;
        this.isDefault = account.isDefault;
    }

    /**
     * Unboxes the nullable id with 0 for null, so id null gives 0 instead of a
     * NullPointerException.
     */
    public long getId() {
        return id == null ? 0 : id;
    }

    public int getTyp() {
        return typ;
    }

    public String getBank() {
        return bank;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
