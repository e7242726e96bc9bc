package com.landelin.hippo.view;

import android.graphics.Color;

/**
 * One entry of a sheet menu: its title, text colour and the action a click reports.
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
