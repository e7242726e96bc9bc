/*
 * Holds the list of DeptMessage objects carried under the JSON key messages, with a getter, a
 * setter and a toString.
 */
package com.garronor.doctor.provider.model.common;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;

import java.util.List;

public class MessageData {

    /**
     * The explicit name keeps the JSON key fixed even if the field is renamed.
     */
    @SerializedName("messages")
    private List<DeptMessage> messages;


    public List<DeptMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<DeptMessage> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "MessageData{" +
                "messages=" + messages +
                '}';
    }
}
