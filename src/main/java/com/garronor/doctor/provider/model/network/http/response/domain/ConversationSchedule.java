/*
 * Extends the base schedule event with a department id and a notification id, read from keys
 * departId and notifyId.
 */
package com.garronor.doctor.provider.model.network.http.response.domain;

import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 会话中的日程，科室日程带科室与通知ID
 */
public class ConversationSchedule extends BaseScheduleEvent {

    /**
     * Primitive long, so an absent key reads as 0, the same as an explicit 0; notifyId behaves the
     * same.
     */
    @Expose
    @SerializedName("departId")
    private long departId;

    @Expose
    @SerializedName("notifyId")
    private long notifyId;

    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }
}
