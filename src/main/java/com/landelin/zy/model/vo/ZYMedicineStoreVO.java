/*
 * Holds one medicine store as deserialized by Gson, including its banners, the ids of the medicine
 * types it offers and optionally the full type objects. A few getters derive display values
 * instead of returning fields: the remark text prefers an HTML-rendered attribute remark, and the
 * title joins two fields.
 */
package com.landelin.zy.model.vo;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.po.ZYBanner;

import java.util.List;

public class ZYMedicineStoreVO {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("provide")
    private String provide;

    @SerializedName("logo")
    private String logo;

    @SerializedName("remark")
    private String remark;

    @SerializedName("attributeRemark")
    private String attributeRemark;

    @SerializedName("url")
    private String url;

    /**
     * A single banner and a banner list are read from separate JSON keys and kept independently.
     */
    @SerializedName("banner")
    private ZYBanner banner;

    @SerializedName("banners")
    private List<ZYBanner> banners;

    /**
     * medicineTypeIds and medicineTypes come from separate keys; nothing in this class keeps them
     * consistent with each other.
     */
    @SerializedName("medicineTypeIds")
    private List<Long> medicineTypeIds;

    @SerializedName("medicineTypes")
    private List<ZYMedicineTypeVO> medicineTypes;

    public ZYMedicineStoreVO() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvide() {
        return provide;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the HTML-rendered attributeRemark when it is non-empty, otherwise the plain remark,
     * which may itself be null.
     */
    public CharSequence getAttributeRemark() {
        if (!TextUtils.isEmpty(attributeRemark)) {
            return Html.fromHtml(attributeRemark);
        }

        return remark;
    }

    public String getUrl() {
        return url;
    }

    public void setBanner(ZYBanner banner) {
        this.banner = banner;
    }

    public void setBanners(List<ZYBanner> banners) {
        this.banners = banners;
    }

    public ZYBanner getBanner() {
        return banner;
    }

    public List<ZYBanner> getBanners() {
        return banners;
    }

    public List<Long> getMedicineTypeIds() {
        return medicineTypeIds;
    }

    /**
     * Plain concatenation with no separator: name "A" and provide "B" give "AB", and a null part
     * is rendered as the text null.
     */
    public String getTitle() {
        return name + provide;
    }

    public List<ZYMedicineTypeVO> getMedicineTypes() {
        return medicineTypes;
    }

    public void setMedicineTypes(List<ZYMedicineTypeVO> medicineTypes) {
        this.medicineTypes = medicineTypes;
    }

    public void setMedicineTypeIds(List<Long> medicineTypeIds) {
        this.medicineTypeIds = medicineTypeIds;
    }
}
