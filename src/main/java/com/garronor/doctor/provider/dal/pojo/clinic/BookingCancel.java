/*
 * Gson payload that pairs one clinic id with a list of booking ids, keyed as clinicId and bookIds.
 * The list can be set only through the constructor, because it has no getter or setter.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 名医门诊预约状态数据对象
 */
public class BookingCancel {
    @SerializedName("clinicId")
    private long clinicId;

    @SerializedName("bookIds")
    private List<Long> bookIds;


    /**
     * Stores the list reference it is given, so later changes to that list show up in the
     * serialized payload.
     */
    public BookingCancel(long clinicId,List<Long> bookIds) {
        this.clinicId = clinicId;
        this.bookIds = bookIds;
    }

    public long getClinicId() {
        return clinicId;
    }

    public void setClinicId(long clinicId) {
        this.clinicId = clinicId;
    }
}
