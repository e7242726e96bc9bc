/*
 * Drug configuration payload bundling a version string, the freight rule, usage options and the
 * category list. Gson fills the fields from JSON. Only version can be changed after parsing, since
 * the other fields have getters but no setters.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.pojo.config.YFDrugCategory;

import java.util.List;

/**
 * com.landelin.yifeng.work.pojo.YFDrugConfigData 被定义为药品配置数据类。
 */
public class YFDrugConfigData {
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("freightRule")
    private YFFreightRule freightRule;
    @Expose
    @SerializedName("drugUsage")
    private YFDrugUsage drugUsage;
    @Expose
    @SerializedName("drugCategories")
    private List<YFDrugCategory> drugCategory;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public YFDrugUsage getDrugUsage() {
        return drugUsage;
    }

    public List<YFDrugCategory> getDrugCategory() {
        return drugCategory;
    }

    public YFFreightRule getFreightRule() {
        return freightRule;
    }

}
