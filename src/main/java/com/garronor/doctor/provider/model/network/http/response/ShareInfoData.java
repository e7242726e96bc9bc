/*
 * Gson model for a share payload whose shareInfo object holds a title, a description, a picture
 * URL, a link and the array of patient ids that the share is limited to. Every field is read-only
 * through getters.
 */
package com.garronor.doctor.provider.model.network.http.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  患者限定分享信息
 */

public class ShareInfoData {

    @Expose
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ShareInfoData.
     */
    public class ShareInfo {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("desc")
        private String desc;

        @Expose
        @SerializedName("picUrl")
        private String picUrl;

        @Expose
        @SerializedName("patientIds")
        private long[] patientIds;

        @Expose
        @SerializedName("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        /**
         * Returns the stored array itself, so changes a caller makes show up in this object.
         */
        public long[] getPatientIds() {
            return patientIds;
        }

        public String getLink() {
            return link;
        }
    }

}
