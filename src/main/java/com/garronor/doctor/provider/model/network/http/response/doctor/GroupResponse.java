/*
 * Adds to the common response the ids of the doctors joined to a group chat, read from key
 * doctorIds as boxed Long values; the list is null when the key is absent.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 群聊创建或加人的结果：加入的医生
 */
public class GroupResponse extends XRResponse {

    @Expose
    @SerializedName("doctorIds")
    private List<Long> doctorIds;

    public List<Long> getDoctorIds() {
        return doctorIds;
    }

    public void setDoctorIds(List<Long> doctorIds) {
        this.doctorIds = doctorIds;
    }
}
