/*
 * Holds the list of YFRemark entries read from the remarks key.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YFRemarkResponseData {

    /**
     * Package-private rather than private, so classes in this package can reach it directly as
     * well as through the accessors.
     */
    @Expose
    @SerializedName(value = "remarks")
    List<YFRemark> remarks;

    public List<YFRemark> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<YFRemark> remarks) {
        this.remarks = remarks;
    }

}
