/*
 * A service tool entry of three strings, name, pic and url, mapped by Gson to the JSON keys of the
 * same names.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 服务工具
 */
public class ServiceTool implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("pic")
    private String pic;

    /**
     * This has the same shape as Practice's pic and url, minus title and tip; here the label is
     * name.
     */
    @Expose
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
