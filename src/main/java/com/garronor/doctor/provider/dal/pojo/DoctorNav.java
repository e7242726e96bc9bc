/*
 * Holds one entry of the doctor page navigation, read from JSON by Gson: a name, link, tip text
 * and logo. Every field has a built-in default.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 医生页导航
 */
public class DoctorNav{

    public DoctorNav(){

    }

    /**
     * Gson uses the public no-arg constructor, so these initial values remain whenever the JSON
     * leaves out a key.
     */
    @SerializedName("name")
    private String name = "我的等级";

    @SerializedName("url")
    private String url = "xr://document.center";

    @SerializedName("tip")
    private String tip = "LV 3";

    @SerializedName("logo")
    private String logo = "http://images.example/21deea47-c681-43ac-94e6-0277ae75c2d8";

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getTip() {
        return tip;
    }

    @Override
    public String toString() {
        return "DoctorNav{" +
                "name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", url='" + url + '\'' +
                ", tip='" + tip + '\'' +
                '}';
    }
}
