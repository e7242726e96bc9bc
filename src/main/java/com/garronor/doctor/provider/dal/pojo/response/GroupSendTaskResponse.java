/*
 * One page of group-send tasks from the server; hasMore tells the caller whether another page can
 * be requested.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class GroupSendTaskResponse extends XRResponse {

    @Expose
    @SerializedName("tasks")
    private List<GroupSendTask> tasks;

    /**
     * Primitive, so a missing key reads as false and stops paging.
     */
    @Expose
    @SerializedName("hasMore")
    private boolean hasMore;

    public List<GroupSendTask> getTasks() {
        return tasks;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        // Unlike some other responses, this leaves out the inherited toString.
        return "GroupSendTaskResponse{" +
                "tasks=" + tasks +
                ", hasMore=" + hasMore +
                '}';
    }
}
