/*
 * Gson-mapped wrapper around one result value, with a modified flag and an optional department id
 * read from the "departId" JSON key.
 */
package com.landelin.wrapper.ws;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XRResult<T extends Serializable> implements Serializable {

    @SerializedName("modified")
    private boolean modified;

    @SerializedName("departId")
    private Long departmentId;

    @SerializedName("result")
    private T result;

    public XRResult() {
    }

    public boolean isModified() {
        return modified;
    }

    @Nullable
    public Long getDepartmentId() {
        return departmentId;
    }

    /**
     * Unboxes the id, giving -1 when the key was absent or null, so callers need no null check.
     */
    public long getDepartId() {
        return departmentId == null ? -1 : departmentId;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "XRResult{" +
                "modified=" + modified +
                ", departmentId=" + departmentId +
                ", result=" + result +
                '}';
    }
}
