/*
 * Gson model of one earlier prescription. Its id is a string, its creation time is a long, its
 * diagnosis is text and its drug items are a list. It is Serializable, so it can be passed to
 * another screen.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import java.io.Serializable;
import java.util.List;

/**
 * One past prescription: when it was made, its diagnosis JSON and its drug items.
 */
public class YFRecommendDrug implements Serializable {
    /**
     * The id here is a String, unlike the long ids of YFRemark and YFStock.
     */
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Gson leaves this at 0 when the field is absent, and that cannot be told apart from a real
     * zero.
     */
    @Expose
    @SerializedName("created")
    private long created;
    /**
     * The diagnosis stays an unparsed String, so Gson never looks inside it.
     */
    @Expose
    @SerializedName("diagnosis")
    private String diagnosis;
    /**
     * This is null when the JSON has no items array.
     */
    @Expose
    @SerializedName("items")
    private List<YFDrugItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public List<YFDrugItem> getItems() {
        return items;
    }

    public void setItems(List<YFDrugItem> items) {
        this.items = items;
    }
}
