/*
 * Holds the outer feed of the topic section. It has display settings (open flag, label, cover
 * string, button text), a notice count and invite flag, and a topic list with two id markers.
 * Every value is stored and returned as given. Primitives default to false or 0 and references to
 * null when not set.
 */
package com.garronor.doctor.provider.model.network.http.response.secret;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;

import java.util.List;

/**
 * 脉象小密,最外层的脉象小密信息(分两块:公告和一些topic信息tab)
 */
public class SecretFeedsResponse extends HttpAccessResponse{

    /**
     * The accessors are isOpen and setOpen, so bean-style tooling names this property open.
     */
    private boolean isOpen;

    private String label;

    private String cover;

    private int noticeCount;

    private boolean showInvite;

    /**
     * Two separate long markers are kept, and nothing here derives one from the other or from
     * secretTopics; both read 0 when never set.
     */
    private long lastMajorId;

    private long lastMinorId;

    private List<SecretTopic> secretTopics;

    private String button;

    /**
     * Prints every field, wrapping the three string fields in single quotes, so a null label,
     * cover or button shows as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "SecretFeedsResponse{" +
                "isOpen=" + isOpen +
                ", label='" + label + '\'' +
                ", cover='" + cover + '\'' +
                ", noticeCount=" + noticeCount +
                ", showInvite=" + showInvite +
                ", lastMajorId=" + lastMajorId +
                ", lastMinorId=" + lastMinorId +
                ", secretTopics=" + secretTopics +
                ", button='" + button + '\'' +
                '}';
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    /**
     * The parameter is named count, but it sets noticeCount.
     */
    public void setNoticeCount(int count) {
        this.noticeCount = count;
    }

    public boolean isShowInvite() {
        return showInvite;
    }

    public void setShowInvite(boolean showInvite) {
        this.showInvite = showInvite;
    }

    public long getLastMajorId() {
        return lastMajorId;
    }

    public void setLastMajorId(long lastMajorId) {
        this.lastMajorId = lastMajorId;
    }

    public long getLastMinorId() {
        return lastMinorId;
    }

    public void setLastMinorId(long lastMinorId) {
        this.lastMinorId = lastMinorId;
    }

    public List<SecretTopic> getSecretTopics() {
        return secretTopics;
    }

    public void setSecretTopics(List<SecretTopic> secretTopics) {
        this.secretTopics = secretTopics;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
