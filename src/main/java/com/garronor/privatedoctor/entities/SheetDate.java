/*
 * Carries one date label: highlighted text, a unit string, a time span in milliseconds and a
 * background resource id. Each setter returns this, so a label can be built in one chained
 * expression. All fields start as null or 0 until set.
 */
package com.garronor.privatedoctor.entities;

import java.io.Serializable;

public class SheetDate implements Serializable {

    private String highlight;

    private String unit;

    private long deltaMillis;

    /**
     * Android resource id; it remains 0 until set, and 0 is never a valid resource.
     */
    private int backgroundResId;

    public String getHighlight() {
        return highlight;
    }

    public SheetDate setHighlight(String highlight) {
        this.highlight = highlight;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public SheetDate setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public long getDeltaMillis() {
        return deltaMillis;
    }

    public SheetDate setDeltaMillis(long deltaMillis) {
        this.deltaMillis = deltaMillis;
        return this;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public SheetDate setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        return this;
    }

    @Override
    public String toString() {
        return "SheetDate{" +
                "highlight='" + highlight + '\'' +
                ", unit='" + unit + '\'' +
                ", deltaMillis=" + deltaMillis +
                ", backgroundResId=" + backgroundResId +
                '}';
    }
}
