/*
 * Gson body sent with a request: a template name plus the list of drug items it holds.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import java.util.List;

/**
 * Request body that saves drug items as a named template.
 */
public class YFDrugTemplateBody {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("items")
    private List<YFDrugItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<YFDrugItem> getItems() {
        return items;
    }

    /**
     * The setter keeps the caller's list object, so later changes to that list show up in the
     * body.
     */
    public void setItems(List<YFDrugItem> items) {
        this.items = items;
    }
}
