/*
 * Carries a list of quick-message texts that Gson reads from or writes to the JSON key
 * quickMessage. The modified flag has no setter, so it only takes a value through Gson's
 * reflective deserialization and otherwise stays false.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickMessage {
    private boolean modified;
    @SerializedName("quickMessage")
    private List<String> quickMessage;

    public boolean isModified() {
        return modified;
    }

    public List<String> getQuickMessage() {
        return quickMessage;
    }

    public QuickMessage(List<String> quickMessages) {
        this.quickMessage = quickMessages;
    }

    public void setQuickMessage(List<String> quickMessage) {
        this.quickMessage = quickMessage;
    }
}
