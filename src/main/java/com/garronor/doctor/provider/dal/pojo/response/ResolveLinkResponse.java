/*
 * Result of resolving a link on the server, giving back its title and link as read-only strings,
 * each null when the server leaves it out.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 解析连接返回
 */
public class ResolveLinkResponse extends XRResponse {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("link")
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
