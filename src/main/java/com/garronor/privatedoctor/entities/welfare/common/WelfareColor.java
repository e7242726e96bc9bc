/*
 * Describes one colour choice: colorValue is its index in Welfare.allColors, color is a packed
 * ARGB int from Color.parseColor, and colorUrlkey is the piece put into the gift image URL.
 */
package com.garronor.privatedoctor.entities.welfare.common;

import java.io.Serializable;

public class WelfareColor implements Serializable{

    private int colorValue;

    private int color;

    private String colorName;

    private String colorUrlkey;

    public int getColorValue() {
        return colorValue;
    }

    /**
     * Every setter returns this so entries can be built in one chained expression.
     */
    public WelfareColor setColorValue(int colorValue) {
        this.colorValue = colorValue;
        return this;
    }

    public int getColor() {
        return color;
    }

    public WelfareColor setColor(int color) {
        this.color = color;
        return this;
    }

    public String getColorName() {
        return colorName;
    }

    public WelfareColor setColorName(String colorName) {
        this.colorName = colorName;
        return this;
    }

    public String getColorUrlkey() {
        return colorUrlkey;
    }

    public WelfareColor setColorUrlkey(String colorUrlkey) {
        this.colorUrlkey = colorUrlkey;
        return this;
    }
}
