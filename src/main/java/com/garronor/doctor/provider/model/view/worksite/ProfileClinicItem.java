/*
 * Holds a text label with a text color and a background color, both packed ARGB ints. The
 * constructors and the set overloads all chain down to their three-argument form, defaulting the
 * text color to 0xff999999 and the background to 0. updateItem instead takes a preset color pair
 * from a type constant; for any type other than TYPE_CLINIC_PLAN or TYPE_SCHEDULE it replaces only
 * the text and keeps the current colors.
 */
package com.garronor.doctor.provider.model.view.worksite;

public class ProfileClinicItem {

    public static final int TYPE_CLINIC_PLAN = 0;
    public static final int TYPE_SCHEDULE = 1;

    private String text;
    /**
     * Exposed as getTextColor and setTextColor rather than under the field's own name.
     */
    private int color;
    private int bgColor;

    public ProfileClinicItem() {
        this(null);
    }

    public ProfileClinicItem(String text) {
        this(text, 0xff999999);
    }

    public ProfileClinicItem(String text, int color) {
        this(text, color, 0);
    }

    public ProfileClinicItem(String text, int color, int bgColor) {
        this.text = text;
        this.color = color;
        this.bgColor = bgColor;
    }

    public void set(String text, int color, int bgColor) {

        this.text = text;
        this.color = color;
        this.bgColor = bgColor;
    }

    public void set(String text, int color) {

        this.set(text, color, 0);
    }

    public void set(String text) {

        this.set(text, 0xff999999);
    }

    public void updateItem(String text, int type) {

        this.text = text;

        if (type == TYPE_CLINIC_PLAN) {
            color = 0xff82abdb;
            bgColor = 0xffe8f2ff;
        } else if (type == TYPE_SCHEDULE) {
            color = 0xffffffff;
            bgColor = 0xff69a4ff;
        }

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return color;
    }

    public void setTextColor(int color) {
        this.color = color;
    }
}
