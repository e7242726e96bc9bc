/*
 * Describes one format choice: formatValue is its index in Welfare.allFormat, and formatUrlkey
 * fills the format slot of the gift image URL.
 */
package com.garronor.privatedoctor.entities.welfare.common;

import java.io.Serializable;

public class WelfareFormat implements Serializable{

    private int formatValue;

    private String formatName;

    private String formatUrlkey;

    public int getFormatValue() {
        return formatValue;
    }

    /**
     * Setters return this to allow chaining, as in the static catalog setup.
     */
    public WelfareFormat setFormatValue(int formatValue) {
        this.formatValue = formatValue;
        return this;
    }

    public String getFormatName() {
        return formatName;
    }

    public WelfareFormat setFormatName(String formatName) {
        this.formatName = formatName;
        return this;
    }

    public String getFormatUrlkey() {
        return formatUrlkey;
    }

    public WelfareFormat setFormatUrlkey(String formatUrlkey) {
        this.formatUrlkey = formatUrlkey;
        return this;
    }
}
