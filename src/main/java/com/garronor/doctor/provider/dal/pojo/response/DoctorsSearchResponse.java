package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

/**
 * 搜索医生的结果
 */
public class DoctorsSearchResponse extends XRResponse {

    @SerializedName("contacts")
    private List<DoctorContact> contacts;

    public List<DoctorContact> getContacts() {
        return contacts;
    }
}
