/*
 * Represents one entry inside a module: name, tip text, logo, link, a corner-badge flag and a
 * display style. Two predicates wrap the raw checks: isTipEmpty treats a null and an empty tip
 * alike through TextUtils.isEmpty, and isShowFlag reports a badge whenever flag differs from
 * TYPE_EMPTY. equals compares all six fields, and ModuleItemList compares its elements with
 * ValueUtils.equals.
 */
package com.garronor.doctor.provider.model.view.worksite;

import android.text.TextUtils;

import com.landelin.hippo.utils.ValueUtils;

public class ModuleItem {

    /**
     * Badge values for flag; 0 means no badge, and any other value, not only TYPE_NEW or TYPE_HOT,
     * makes isShowFlag return true.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_HOT = 2;

    /**
     * Values for showType; they reuse the numbers 1 and 2 of TYPE_NEW and TYPE_HOT, so the two
     * groups are told apart only by the field they are stored in.
     */
    public static final int TYPE_PIC_TEXT = 1;
    public static final int TYPE_PIC = 2;

    private String name;
    private String tip;
    private String logo;
    private String url;
    private int flag; //图标的角标，为0，说明不显示。
    private int showType; //显示样式

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isTipEmpty() {

        return TextUtils.isEmpty(tip);
    }

    public boolean isShowFlag() {

        return flag != TYPE_EMPTY;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // There is no explicit null test, but instanceof is false for null, so equals(null) still
        // returns false.
        if (o instanceof ModuleItem) {
            ModuleItem other = (ModuleItem) o;
            return flag == other.flag && showType == other.showType
                    && ValueUtils.equals(name, other.name)
                    && ValueUtils.equals(tip, other.tip)
                    && ValueUtils.equals(logo, other.logo)
                    && ValueUtils.equals(url, other.url);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "ModuleItem{" +
                "name='" + name + '\'' +
                ", tip='" + tip + '\'' +
                ", logo='" + logo + '\'' +
                ", url='" + url + '\'' +
                ", flag=" + flag +
                ", showType=" + showType +
                '}';
    }
}
