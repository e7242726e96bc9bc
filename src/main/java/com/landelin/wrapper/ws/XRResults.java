/*
 * Same shape as XRResult but for a results value, and its department id comes from the
 * "departmentId" key rather than "departId".
 */
package com.landelin.wrapper.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XRResults<T extends Serializable> implements Serializable {

    @SerializedName("modified")
    private boolean modified;

    @SerializedName("departmentId")
    private Long departmentId;

    @SerializedName("results")
    private T results;

    public XRResults() {
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * May return null; getDepartId gives a primitive with a -1 default.
     */
    public Long getDepartmentId() {
        return departmentId;
    }

    /**
     * Returns -1 when departmentId is null, otherwise its long value.
     */
    public long getDepartId() {
        return departmentId == null ? -1 : departmentId;
    }

    public T getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "XRResults{" +
                "modified=" + modified +
                ", departmentId=" + departmentId +
                ", results=" + results +
                '}';
    }
}
