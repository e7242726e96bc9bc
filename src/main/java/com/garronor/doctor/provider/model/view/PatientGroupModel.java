/*
 * A patient group as a numeric gid and a name. It is built by the two-argument constructor or by
 * Gson from the keys "gid" and "name".
 */
package com.garronor.doctor.provider.model.view;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 患者分组
 */
public class PatientGroupModel implements Serializable {

    /**
     * A primitive long, so a missing "gid" key leaves 0, not null.
     */
    @Expose
    @SerializedName("gid")
    private long gid;

    @Expose
    @SerializedName("name")
    private String name;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PatientGroupModel(long gid, String name) {
        this.gid = gid;
        this.name = name;
    }
}
