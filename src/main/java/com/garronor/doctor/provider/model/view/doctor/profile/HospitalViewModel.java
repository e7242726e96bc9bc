/*
 * A hospital as a single name string, read from and written to the JSON key "name" by Gson and
 * null when that key is absent.
 */
package com.garronor.doctor.provider.model.view.doctor.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 医院
 */
public class HospitalViewModel implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
