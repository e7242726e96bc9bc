/*
 * Models a prescription chat message made of a title, a summary, a detail text, a list of info
 * lines and an optional link, all mapped by Gson. Each is-Visible method reports whether its part
 * has content, so a view can decide from the data alone whether to show that section.
 */
package com.garronor.doctor.provider.model;

import android.text.TextUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 处方消息
 */
public class Prescription implements Serializable {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("detail")
    private String detail;

    @Expose
    @SerializedName("infos")
    private List<String> infos;

    @Expose
    @SerializedName("link")
    private PrescriptionLink link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<String> getInfos() {
        return infos;
    }

    public void setInfos(List<String> infos) {
        this.infos = infos;
    }

    public PrescriptionLink getLink() {
        return link;
    }

    public void setLink(PrescriptionLink link) {
        this.link = link;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so a title of only spaces still
     * counts as visible; summary and detail follow the same rule.
     */
    public boolean isTitleVisible() {
        return !TextUtils.isEmpty(title);
    }

    public boolean isSummaryVisible() {
        return !TextUtils.isEmpty(summary);
    }

    public boolean isDetailVisible() {
        return !TextUtils.isEmpty(detail);
    }

    /**
     * False for a null list as well as an empty one, so callers need no null check of their own
     * before asking.
     */
    public boolean isInfosVisible() {
        return infos != null && !infos.isEmpty();
    }

    /**
     * Only the url decides: a link with a url but empty text counts as visible, while text with no
     * url does not.
     */
    public boolean isLinkVisible() {
        return link != null && !TextUtils.isEmpty(link.getUrl());
    }

    /**
     * The nested object under key link, holding the link's display text and its address.
     */
    public static class PrescriptionLink implements Serializable {

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("url")
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class PrescriptionInfo implements Serializable {

    }
}
