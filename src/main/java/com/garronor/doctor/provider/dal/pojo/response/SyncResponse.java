/*
 * Result of a message sync holding the raw BaseMessage array, null when the server sends none.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 消息同步的返回结果
 */
public class SyncResponse extends XRResponse {

    @Expose
    @SerializedName("messages")
    private BaseMessage[] messages;

    /**
     * Marks the response successful from the start, so an instance that no later data overrides
     * reads as a success.
     */
    public SyncResponse() {
        this.setSuccess(true);
    }

    public BaseMessage[] getMessages() {
        return messages;
    }
}
