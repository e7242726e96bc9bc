/*
 * Gson-mapped clinic data whose getters never return null: a missing default banner or item list
 * is replaced by a new empty object, which is not stored back.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Clinic {

    public Banner getClinicDefault() {
        return clinicDefault == null ? new Banner() : clinicDefault;
    }

    @SerializedName("default")
    private Banner clinicDefault;

    private List<ClinicItem> items;

    public List<ClinicItem> getItems() {
        return items == null ? new ArrayList<ClinicItem>() : items;
    }

    public void setItems(List<ClinicItem> items) {
        this.items = items;
    }
}
