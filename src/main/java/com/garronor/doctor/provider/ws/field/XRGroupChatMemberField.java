/*
 * Carries a group chat id and the ids of its participants, parsed by Gson, with no setters or
 * toString of its own.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XRGroupChatMemberField extends XRPacketField {

    @SerializedName("groupChatId")
    private long groupChatId;

    /**
     * Boxed Long elements. The list itself is null when participants is missing from the JSON.
     */
    @SerializedName("participants")
    private List<Long> participants;

    public long getGroupChatId() {
        return groupChatId;
    }

    public List<Long> getParticipants() {
        return participants;
    }
}
