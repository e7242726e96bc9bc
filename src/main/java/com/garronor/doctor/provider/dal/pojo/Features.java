/*
 * Gson parses the server's feature configuration into this object. It has one list of "more input"
 * items per chat kind, a list of disabled shares, chat patterns and debug switches. Callers
 * usually get a list through getInputMoreItems, which turns a TYPE_ chat-kind code into the
 * matching list. The object has getters only, so its values come from deserialization.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Features implements Serializable{

    /**
     * These chat-kind codes are the accepted inputs to getInputMoreItems. Each code picks exactly
     * one of the item lists below.
     */
    public static final int TYPE_PATIENT                = 0;
    public static final int TYPE_PATIENT_DEPT           = 1;
    public static final int TYPE_FRIEND                 = 2;
    public static final int TYPE_GROUP                  = 3;
    public static final int TYPE_MULTI_SEND             = 4;
    public static final int TYPE_MULTI_SEND_DEPT        = 5;
    public static final int TYPE_SUPPORT                = 6;
    @SerializedName("groupSend")
    private List<InputMoreItem> groupSendInputItemList;
    @SerializedName("patientChat")
    private List<InputMoreItem> patientChatInputItemList;
    @SerializedName("friendChat")
    private List<InputMoreItem> friendChatInputItemList;
    @SerializedName("groupChat")
    private List<InputMoreItem> groupChatInputItemList;
    @SerializedName("departPatientChat")
    private List<InputMoreItem> deptPatientChatInputItemList;
    @SerializedName("xiaoxingChat")
    private List<InputMoreItem> xiaoxingChatInputItemList;
    @SerializedName("departGroupSend")
    private List<InputMoreItem> departGroupSendInputItemList;
    /**
     * These are the names of disabled share targets. The value is null when the JSON has no
     * "disableShare" key.
     */
    @SerializedName("disableShare")
    private List<String> disableShares;
    @SerializedName("patterns")
    private ChatPattern patterns;
    /**
     * This holds the nested "debug" object. It stays null if the server omits it, so check it
     * before calling the DebugFeatures getters.
     */
    @SerializedName("debug")
    private DebugFeatures debug;

    public DebugFeatures getDebug() {
        return debug;
    }

    public List<InputMoreItem> getFriendChatInputItemList() {
        return friendChatInputItemList;
    }

    public List<InputMoreItem> getPatientChatInputItemList() {
        return patientChatInputItemList;
    }

    public List<InputMoreItem> getGroupChatInputItemList() {
        return groupChatInputItemList;
    }

    public List<InputMoreItem> getDeptPatientChatInputItemList() {
        return deptPatientChatInputItemList;
    }

    public List<InputMoreItem> getXiaoxingChatInputItemList() {
        return xiaoxingChatInputItemList;
    }

    public List<InputMoreItem> getGroupSendInputItemList() {
        return groupSendInputItemList;
    }

    public List<InputMoreItem> getDepartGroupSendInputItemList() {
        return departGroupSendInputItemList;
    }

    public List<String> getDisableShares() {
        return disableShares;
    }

    public ChatPattern getPatterns() {
        return patterns;
    }


    /**
     * Maps a chat-kind code to its list. For example, TYPE_SUPPORT (6) returns the "xiaoxingChat"
     * list and TYPE_MULTI_SEND_DEPT (5) returns "departGroupSend". Any other int, such as 7, falls
     * through to null. A listed code can also give null when its JSON key was missing.
     */
    public List<InputMoreItem> getInputMoreItems(int type) {
        switch (type) {
            case Features.TYPE_PATIENT:
                return getPatientChatInputItemList();
            case Features.TYPE_PATIENT_DEPT:
                return getDeptPatientChatInputItemList();
            case Features.TYPE_GROUP:
                return getGroupChatInputItemList();
            case Features.TYPE_FRIEND:
                return getFriendChatInputItemList();
            case Features.TYPE_SUPPORT:
                return getXiaoxingChatInputItemList();
            case Features.TYPE_MULTI_SEND:
                return getGroupSendInputItemList();
            case Features.TYPE_MULTI_SEND_DEPT:
                return getDepartGroupSendInputItemList();
        }
        return null;
    }


    /**
     * Holds the switches read from the "debug" object. They are boxed Booleans, so a key missing
     * from the JSON makes its getter return null, and unboxing that result into a boolean throws.
     * Null-check the result or compare it with Boolean.TRUE.
     */
    public static class DebugFeatures {
        @SerializedName("useHttpsForWeb")
        private Boolean shouldHttpsOpen;
        @SerializedName("useWnsForApi")
        private Boolean shouldWnsOpen;
        @SerializedName("useTlsForWs")
        private Boolean shouldTlsOpen;
        @SerializedName("useDnsForWs")
        private Boolean shouldDnsOpen;
        @SerializedName("enableLogging")
        private Boolean shouldLoggingOpen;

        /**
         * Each getter returns the raw Boolean without a default.
         */
        public Boolean isShouldDnsOpen() {
            return shouldDnsOpen;
        }

        public Boolean isShouldHttpsOpen() {
            return shouldHttpsOpen;
        }

        public Boolean isShouldLoggingOpen() {
            return shouldLoggingOpen;
        }

        public Boolean isShouldTlsOpen() {
            return shouldTlsOpen;
        }

        public Boolean isShouldWnsOpen() {
            return shouldWnsOpen;
        }
    }

}
