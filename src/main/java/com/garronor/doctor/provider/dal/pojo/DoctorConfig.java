/*
 * Holds doctor configuration read by Gson, with a single read-only defaultThumbnail value.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 医生配置项
 */
public class DoctorConfig {

    @SerializedName("defaultThumbnail")
    private String defaultThumbnail;

    public DoctorConfig() {
        super();
    }

    public String getDefaultThumbnail() {
        return defaultThumbnail;
    }
}
