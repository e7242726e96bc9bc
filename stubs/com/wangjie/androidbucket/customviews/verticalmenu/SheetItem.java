/*
 * Stand-in for com.wangjie.androidbucket.customviews.verticalmenu.SheetItem of the AndroidBucket
 * library (not served by any registry): a small working replacement with the members this app
 * calls.
 */
package com.wangjie.androidbucket.customviews.verticalmenu;

import android.graphics.Color;

/**
 * One entry of a SheetComplexDialog: title, text colour and the action its click reports.
 */
public class SheetItem {
    private String title;
    private int textColor = Color.BLACK;
    private int action;

    public String getTitle() {
        return title;
    }

    public SheetItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public SheetItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getAction() {
        return action;
    }

    public SheetItem setAction(int action) {
        this.action = action;
        return this;
    }
}
