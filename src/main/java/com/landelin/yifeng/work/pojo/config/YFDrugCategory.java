/*
 * Gson model of a category entry in the drug configuration, with a string id and a name. It is
 * Serializable, so it can be passed between screens.
 */
package com.landelin.yifeng.work.pojo.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One drug category of the drug configuration.
 */
public class YFDrugCategory implements Serializable {
    /**
     * The id is kept as a String, so numeric ids from the JSON must arrive quoted for Gson to read
     * them here.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
