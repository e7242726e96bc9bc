/*
 * A read-only dashboard packet holding a report string and a list of Dashboard items, which Gson
 * fills from the keys report and items because there are no setters.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Dashboard;

import java.util.List;

public class XRDashboardPacketField extends XRPacketField {

    @SerializedName("report")
    private String report;

    @SerializedName("items")
    private List<Dashboard> items;

    public String getReport() {
        return report;
    }

    /**
     * Returns the parsed list itself, or null when the items key is absent.
     */
    public List<Dashboard> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "XRDashboardPacketField{" +
                "report='" + report + '\'' +
                ", items=" + items +
                '}';
    }
}
