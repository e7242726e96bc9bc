/*
 * Describes a saved drug template: its id, name, number of drug kinds, total fee and YFDrugItem
 * entries, all read from JSON by Gson. getDescStr turns the count and the fee into a one-line
 * Chinese summary for display.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class YFDrugTemplate implements Serializable {

    /**
     * Boxed, so an absent id stays null rather than becoming 0.
     */
    @Expose
    @SerializedName(value = "id")
    private Long id;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "categoryCount")
    private long categoryCount;

    /**
     * Stored in hundredths of a yuan, since getDescStr divides it by 100 before printing it after
     * a yuan sign.
     */
    @Expose
    @SerializedName(value = "totalFee")
    private long totalFee;

    @Expose
    @SerializedName(value = "items")
    private List<YFDrugItem> items;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(long categoryCount) {
        this.categoryCount = categoryCount;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
    }

    public List<YFDrugItem> getItems() {
        return items;
    }

    public void setItems(List<YFDrugItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "YFDrugTemplate{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", categoryCount=" + categoryCount +
                ", totalFee=" + totalFee +
                ", items=" + items +
                '}';
    }


    /**
     * Formats with Locale.CHINA and converts the fee to a float in yuan. For example,
     * categoryCount 3 and totalFee 1250 give "共3种药品，总计：￥12.50元".
     */
    public String getDescStr() {
        return String.format(Locale.CHINA, "共%1$d种药品，总计：￥%2$.2f元", categoryCount, totalFee / 100f);
    }
}
