/*
 * A Gson-mapped pair of Integer status values read from the JSON keys normal and auth; it has no
 * database mapping and either value may be null.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

public class VerifyStatus {
    @SerializedName(value = "normal")
    private Integer normal;
    @SerializedName(value = "auth")
    private Integer auth;

    public VerifyStatus(Integer normal, Integer auth) {
        this.normal = normal;
        this.auth = auth;
    }

    public Integer getNormal() {
        return normal;
    }

    public void setNormal(Integer normal) {
        this.normal = normal;
    }

    public Integer getAuth() {
        return auth;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }
}
