/*
 * Models the document center page as one object of independent sections, each a nested type or
 * list that Gson fills by key. The department and subDepartment sections share one shape: a title,
 * a targetAPI string and a list of DocumentVO items. Any section the server leaves out stays null,
 * so every getter may return null.
 */
package com.garronor.doctor.provider.model.network.http.response.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 患教资料中心
 */
public class DocumentCenterData implements Serializable {

    @Expose
    @SerializedName("banner")
    private Banner banner;

    @Expose
    @SerializedName("department")
    private Department department;

    /**
     * Same type as department, so isEmpty answers for both blocks by the same rule.
     */
    @Expose
    @SerializedName("subDepartment")
    private Department subDepartment;

    /**
     * This section carries only a targetAPI string, with no title or items.
     */
    @Expose
    @SerializedName("friendsShare")
    private TargetApi friendsShare;

    /**
     * SerializedName fixes the JSON key, so the Java field can be renamed freely, but the key
     * string must stay exactly as the server sends it.
     */
    @Expose
    @SerializedName("shareStar")
    private List<ShareStar> shareStar;

    @Expose
    @SerializedName("hotwords")
    private List<String> hotwords;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public Department getSubDepartment() {
        return subDepartment;
    }

    public void setSubDepartment(Department subDepartment) {
        this.subDepartment = subDepartment;
    }

    public TargetApi getFriendsShare() {
        return friendsShare;
    }

    public void setFriendsShare(TargetApi friendsShare) {
        this.friendsShare = friendsShare;
    }

    public List<ShareStar> getShareStar() {
        return shareStar;
    }

    public void setShareStar(List<ShareStar> shareStar) {
        this.shareStar = shareStar;
    }

    public List<String> getHotwords() {
        return hotwords;
    }

    public void setHotwords(List<String> hotwords) {
        this.hotwords = hotwords;
    }

    /**
     * A banner image address and the link it leads to, both plain strings with no checks here.
     */
    public static class Banner implements Serializable {

        @Expose
        @SerializedName("picUrl")
        private String picUrl;

        @Expose
        @SerializedName("link")
        private String link;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Wraps one targetAPI string read from a nested object; a bare JSON string in this position
     * makes Gson fail to parse.
     */
    public static class TargetApi implements Serializable {

        @Expose
        @SerializedName("targetAPI")
        private String targetAPI;

        public String getTargetAPI() {
            return targetAPI;
        }

        public void setTargetAPI(String targetAPI) {
            this.targetAPI = targetAPI;
        }
    }

    /**
     * Not the Department nested in DepartmentsResponse despite the name: this one carries a title,
     * a targetAPI and the DocumentVO items instead of counts.
     */
    public static class Department implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("targetAPI")
        private String targetAPI;

        @Expose
        @SerializedName("items")
        private List<DocumentVO> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTargetAPI() {
            return targetAPI;
        }

        public void setTargetAPI(String targetAPI) {
            this.targetAPI = targetAPI;
        }

        public List<DocumentVO> getItems() {
            return items;
        }

        public void setItems(List<DocumentVO> items) {
            this.items = items;
        }

        /**
         * True for a null list as well as an empty one; for example, both items [] and an absent
         * items key give true.
         */
        public boolean isEmpty() {
            return items == null || items.isEmpty();
        }
    }

    /**
     * One featured sharer, identified by creatorId, with display name, thumbnail address and
     * hospital as strings.
     */
    public static class ShareStar implements Serializable {

        /**
         * Primitive long, so a missing creatorId reads as 0 and can't be told apart from an
         * explicit 0.
         */
        @Expose
        @SerializedName("creatorId")
        private long creatorId;

        @Expose
        @SerializedName("creatorName")
        private String creatorName;

        @Expose
        @SerializedName("creatorThumbnail")
        private String creatorThumbnail;

        @Expose
        @SerializedName("creatorHospital")
        private String creatorHospital;

        public long getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(long creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getCreatorThumbnail() {
            return creatorThumbnail;
        }

        public void setCreatorThumbnail(String creatorThumbnail) {
            this.creatorThumbnail = creatorThumbnail;
        }

        public String getCreatorHospital() {
            return creatorHospital;
        }

        public void setCreatorHospital(String creatorHospital) {
            this.creatorHospital = creatorHospital;
        }
    }
}
