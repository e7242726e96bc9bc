/*
 * Default dosing instruction for a drug: dose, specification, route and frequency, plus an
 * optional free-text usage. Its checks test which parts are present, and its display method builds
 * a summary from them. The class is Serializable, so it can travel inside a serialized YFDrug.
 */
package com.landelin.yifeng.work.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YFDefaultUsage implements Serializable {
    @Expose
    @SerializedName("dose")
    private String dose;
    @Expose
    @SerializedName("specifications")
    private String specifications;
    @Expose
    @SerializedName("route")
    private String route;
    @Expose
    @SerializedName("frequency")
    private String frequency;
    @Expose
    @SerializedName("usage")
    private String usage;

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public boolean isOk() {
        // Requires all four structured parts to be non-empty; the free-text usage field is not
        // considered.
        return !TextUtils.isEmpty(dose) && !TextUtils.isEmpty(specifications) && !TextUtils.isEmpty(route) && !TextUtils.isEmpty(frequency);
    }

    public boolean isUsageEmpty() {
        // Ignores dose and usage: this is true when specifications, route and frequency are all
        // null or empty, even if dose is set.
        return TextUtils.isEmpty(specifications) && TextUtils.isEmpty(route) && TextUtils.isEmpty(frequency);
    }

    public String getUsageString() {
        // A non-empty free-text usage takes priority over the structured parts.
        if(!TextUtils.isEmpty(usage)){
            return usage;
        }
        // Each present part is prefixed with "-" in a fixed order. For dose "2" and route "oral"
        // the builder holds "-2-oral" before the leading dash is removed.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(dose)) {
            builder.append("-");
            builder.append(dose);
        }
        if (!TextUtils.isEmpty(specifications)) {
            builder.append("-");
            builder.append(specifications);
        }
        if (!TextUtils.isEmpty(route)) {
            builder.append("-");
            builder.append(route);
        }
        if (!TextUtils.isEmpty(frequency)) {
            builder.append("-");
            builder.append(frequency);
        }
        if (builder.length() > 0) {
            // Drops the leading separator. The length check keeps deleteCharAt from throwing when
            // no part was present, which returns "".
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "YFDefaultUsage{" +
                "dose='" + dose + '\'' +
                ", specifications='" + specifications + '\'' +
                ", route='" + route + '\'' +
                ", frequency='" + frequency + '\'' +
                ", usage='" + usage + '\'' +
                '}';
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
