/*
 * Describes one module of the worksite list: a name, a "more" text and link, a ModuleItemList of
 * entries and a display mode. getItem and getItemCount give bounds-checked, null-tolerant access
 * to the entries, so callers need not test items for null themselves. equals compares every field,
 * using ValueUtils.equals for the reference fields, and WorkSiteViewModel reads showType to choose
 * how each module row is drawn.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.landelin.hippo.utils.ValueUtils;

/**
 * worksite列表的模块
 *
 */
public class Module {

    /**
     * Values for showType; WorkSiteViewModel turns TYPE_PIC into its own picture row type and any
     * other value, including TYPE_PIC_WITH_TEXT or 0, into its module row type.
     */
    public static final int TYPE_PIC_WITH_TEXT = 1;
    public static final int TYPE_PIC = 2;

    private String name;
    private String moreText;
    private String moreUrl;
    private ModuleItemList items;
    private int showType; //显示方式

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public ModuleItemList getItems() {
        return items;
    }

    /**
     *
     * @param i
     * @return 序号不对的话返回空
     */
    public ModuleItem getItem(int i) {

        // The range check goes through getItemCount, which yields 0 when items is null, so a null
        // list or an index such as -1 or size() returns null instead of throwing.
        return i >= 0 && i < getItemCount() ? items.get(i) : null;
    }

    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    public void setItems(ModuleItemList items) {
        this.items = items;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (this == o) return true;
        if (o instanceof Module) {
            Module temp = (Module) o;
            // showType, a primitive, is compared first, before the four ValueUtils.equals checks
            // on name, moreText, moreUrl and items.
            return this.showType == temp.showType &&
                    ValueUtils.equals(this.name, temp.name) &&
                    ValueUtils.equals(this.moreText, temp.moreText) &&
                    ValueUtils.equals(this.moreUrl, temp.moreUrl) &&
                    ValueUtils.equals(this.items, temp.items);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Module{" +
                "name='" + name + '\'' +
                ", moreText='" + moreText + '\'' +
                ", moreUrl='" + moreUrl + '\'' +
                ", items=" + items +
                ", showType=" + showType +
                '}';
    }
}
