/*
 * Holds a search keyword plus one flag for each kind of result it applies to: document, product,
 * drug, clinic and schedule. The *_INDEX constants number these kinds, with DEFAULT_INDEX 0 ahead
 * of them. The String overloads of setClinic and setSchedule set the keyword and raise one flag in
 * a single call.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

public class KeyWord implements Serializable {
    /**
     * 默认关键词index
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Document index
     */
    public static final int DOCUMENT_INDEX = 1;
    /**
     * 产品index
     */
    public static final int PRODUCT_INDEX = 2;
    /**
     * 药物index
     */
    public static final int DRUG_INDEX = 3;
    /**
     * 门诊index
     */
    public static final int CLINIC_INDEX = 4;
    /**
     * 排班index
     */
    public static final int SCHEDULE_INDEX = 5;

    /**
     * The getter and setter for this field are named getKeyWord and setKeyWord.
     */
    private String keyword;
    private boolean document;
    private boolean product;
    private boolean drug;
    private boolean clinic;
    private boolean schedule;

    public String getKeyWord() {
        return keyword;
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public boolean getDocument() {
        return document;
    }

    public void setDocument(boolean document) {
        this.document = document;
    }

    public boolean getProduct() {
        return product;
    }

    public void setProduct(boolean product) {
        this.product = product;
    }

    public boolean getDrug() {
        return drug;
    }

    public void setDrug(boolean drug) {
        this.drug = drug;
    }

    public boolean getClinic() {
        return clinic;
    }

    public void setClinic(boolean clinic) {
        this.clinic = clinic;
    }

    public boolean getSchedule() {
        return schedule;
    }

    public void setSchedule(boolean schedule) {
        this.schedule = schedule;
    }

    /**
     * Overload that stores the keyword and marks it as a clinic keyword. The other flags are left
     * as they were.
     */
    public void setClinic(String keyword) {
        this.keyword = keyword;
        this.clinic = true;
    }

    /**
     * Same as setClinic(String), but it sets the schedule flag instead.
     */
    public void setSchedule(String keyword) {
        this.keyword = keyword;
        this.schedule = true;
    }

}
