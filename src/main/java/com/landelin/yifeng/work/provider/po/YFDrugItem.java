/*
 * Represents a drug as an entry on a prescription, adding count, route, frequency, dose,
 * specification, timing, remark and origin to the base drug. Its main work is turning those fields
 * into one readable usage line joined by full-width commas. Frequency codes in that line are
 * replaced with text from a static lookup map that all instances share. A stock check compares the
 * prescribed count with the base drug's stock to decide whether the item is enabled.
 */
package com.landelin.yifeng.work.provider.po;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.pojo.YFDrug;

import java.util.HashMap;
import java.util.Map;

public class YFDrugItem extends YFDrug implements YFIdentification {
    /**
     * All instances share this map, and setFrequencyRefer replaces it whole. It must not be null
     * when a usage line with a frequency is built, because get is called on it directly.
     */
    private static Map<String, String> FREQUENCY_REFER = new HashMap<>();
    /**
     * Boxed, so it stays null until setIdentifyId is called.
     */
    private Long identifyId;

    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("route")
    private String route;

    @Expose
    @SerializedName("frequency")
    private String frequency;

    @Expose
    @SerializedName("dose")
    private String dose;

    @Expose
    @SerializedName("specifications")
    private String specifications;

    @Expose
    @SerializedName("takeTime")
    private String takeTime;

    @Expose
    @SerializedName("remark")
    private String remark;

    @Expose
    @SerializedName("source")
    private int source;
    @Expose
    @SerializedName("sourceKey")
    private String sourceKey;
    @Expose
    @SerializedName("usage")
    private String usage;

    /**
     * Holds the line last built by createUsage, which getUsage runs on every call.
     */
    private String commonUsage;

    public static void setFrequencyRefer(Map<String, String> frequencyRefer) {
        YFDrugItem.FREQUENCY_REFER = frequencyRefer;
    }


    /**
     * Records where the drug was picked from, each entry with a numeric code and a display label.
     * No entry uses code 7.
     */
    public enum Source {
        HISTORY(1, "历史推荐"),
        HISTORY_PRESCRIPTION(2, "历史处方单"),
        DEPARTMENT(3, "科室推荐"),
        HOT(4, "热门推荐"),
        SEARCH(5, "搜索"),
        PROTOCOL(6, "协议"),
        PATIENT_RECOMMEND(8, "患者主动要求续方"),
        COLLECT(9, "收藏"),
        DRUG_CLASS(10,"分类"),
        DRUG_TEMPLATE(11,"用药套餐");
        public int code;
        public String alias;

        Source(int code, String alias) {
            this.code = code;
            this.alias = alias;
        }
    }


    public YFDrugItem(){

    }

    public YFDrugItem(YFDrug yfDrug) {
        super(yfDrug);
    }

    /**
     * Copies every field of this class, including the cached usage line, after the base class
     * copies its own. A field added to this class must also be added here, or copies will drop it.
     */
    public YFDrugItem(YFDrugItem itemViewModel) {
        super(itemViewModel);
        this.identifyId = itemViewModel.identifyId;
        this.count = itemViewModel.count;
        this.route = itemViewModel.route;
        this.frequency = itemViewModel.frequency;
        this.dose = itemViewModel.dose;
        this.specifications = itemViewModel.specifications;
        this.takeTime = itemViewModel.takeTime;
        this.remark = itemViewModel.remark;
        this.source = itemViewModel.source;
        this.sourceKey = itemViewModel.sourceKey;
        this.commonUsage = itemViewModel.commonUsage;
        this.usage = itemViewModel.usage;
    }

    @Override
    public Long getIdentifyId() {
        return identifyId;
    }

    public void setIdentifyId(long identifyId) {
        this.identifyId = identifyId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    /**
     * Rebuilds the line first, so the result always reflects the current field values.
     */
    public String getUsage() {
        createUsage();
        return commonUsage;
    }

    /**
     * Parts go in this order: route, per-dose amount with specification, frequency, custom usage,
     * then remark, joined by full-width commas. For example, route "R", dose "0.25",
     * specifications "S" and frequency "F" with no map entry give "R，每次四分之一S，F".
     */
    private void createUsage() {
        StringBuilder usageBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(route)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            usageBuilder.append(route);
        }

        if (!TextUtils.isEmpty(specifications)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            usageBuilder.append("每次");
            // getDoseStr is only reached when specifications is set; a null dose gives an
            // empty string.
            usageBuilder.append(getDoseStr());
            usageBuilder.append(specifications);
        }

        if (!TextUtils.isEmpty(frequency)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            String frequencyRefer = FREQUENCY_REFER.get(frequency);
            usageBuilder.append(TextUtils.isEmpty(frequencyRefer) ? frequency : frequencyRefer);
        }

        // The custom usage text appears only when route, specification and frequency all added
        // nothing. Otherwise it is left out.
        if (usageBuilder.length() == 0 && !TextUtils.isEmpty(usage)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            usageBuilder.append(usage);
        }

        // The remark is appended last, whether or not anything comes before it.
        if (!TextUtils.isEmpty(remark)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            usageBuilder.append(remark);
        }

        // An item with no usage information at all shows a fixed placeholder instead of an empty
        // string.
        if (usageBuilder.length() == 0) {
            usageBuilder.append("无");
        }


        commonUsage = usageBuilder.toString();
    }

    /**
     * Like getUsage, but returns an empty string instead of a placeholder when nothing is set.
     */
    public String getEmptyUsage() {
        // Follows the same order and rules as createUsage, but leaves the cached commonUsage
        // unchanged.
        StringBuilder usageBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(route)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            usageBuilder.append(route);
        }

        if (!TextUtils.isEmpty(specifications)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            usageBuilder.append("每次");
            usageBuilder.append(getDoseStr());
            usageBuilder.append(specifications);
        }

        if (!TextUtils.isEmpty(frequency)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            String frequencyRefer = FREQUENCY_REFER.get(frequency);
            usageBuilder.append(TextUtils.isEmpty(frequencyRefer) ? frequency : frequencyRefer);
        }

        if (usageBuilder.length() == 0 && !TextUtils.isEmpty(usage)) {
            usageBuilder.append(usage);
        }

        if (!TextUtils.isEmpty(remark)) {
            if (usageBuilder.length() > 0) {
                usageBuilder.append("，");
            }
            usageBuilder.append(remark);
        }

        return usageBuilder.toString();
    }

    /**
     * Returns the raw usage field, whereas getUsage returns the composed line.
     */
    public String getCustomUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    /**
     * Matching is exact on the string. "0.5" and "0.50" map to one half, "0.25" to a quarter and
     * "0.33" to a third, but a value such as "0.500" passes through unchanged.
     */
    private String getDoseStr() {
        if (dose == null) {
            return "";
        }
        if (dose.equals("0.5") || dose.equals("0.50")) {
            return "二分之一";
        } else if (dose.equals("0.25")) {
            return "四分之一";
        } else if (dose.equals("0.33")) {
            return "三分之一";
        } else {
            return dose;
        }
    }

    /**
     * True when more units are prescribed than the base drug reports in stock. A count equal to
     * the stock is not lacking.
     */
    public boolean isLack() {
        return getCount() > getStock();
    }

    @Override
    public boolean getEnable() {
        // An item that is already added stays enabled even when stock falls short.
        return !isLack() || isAdded();
    }

    @Override
    public String toString() {
        // Prints only some of this class's fields; source, sourceKey and usage are left out.
        return "YFDrugItem{" +
                "identifyId=" + identifyId +
                ", count=" + count +
                ", route='" + route + '\'' +
                ", frequency='" + frequency + '\'' +
                ", dose='" + dose + '\'' +
                ", specifications='" + specifications + '\'' +
                ", takeTime='" + takeTime + '\'' +
                ", remark='" + remark + '\'' +
                "} " + super.toString();
    }
}
