package com.garronor.privatedoctor.entities;

import java.io.Serializable;

/**
 * Setters return this so calls can be chained.
 */
public class MenuItem implements Serializable {

    public static final String TAG = "MenuItem";
    /**
     * -1 marks an item with no icon.
     */
    private int iconResId = -1; //图像资源Id
    private String menuName; //菜单名
    private int count;

    private int action; //点击item的行为

    /**
     * @return the iconResId
     */
    public int getIconResId() {
        return iconResId;
    }

    /**
     * @param iconResId the iconResId to set
     */
    public MenuItem setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    /**
     * @return the menuName
     */
    public String getMenuName() {
        return menuName;
    }

    /**
     * @param menuName the menuName to set
     */
    public MenuItem setMenuName(String menuName) {
        this.menuName = menuName;
        return this;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public MenuItem setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * @return the action
     */
    public int getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public MenuItem setAction(int action) {
        this.action = action;
        return this;
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                "iconResId=" + iconResId +
                ", menuName='" + menuName + '\'' +
                ", count=" + count +
                ", action=" + action +
                '}';
    }
}
