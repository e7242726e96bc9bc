/*
 * Carries the secret feed list together with the state of its entry point: the open flag, label,
 * cover, notice count, invite-button flag, button text, the IDs under lastMajorId and lastMinorId,
 * and the SecretTopic list. Each field is read from a JSON key spelled like the field and is
 * exposed through a getter only. Absent keys leave booleans false, numbers 0, and the strings and
 * the list null.
 */
package com.garronor.doctor.provider.dal.pojo.response.secret;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;

import java.util.List;

/**
 * 秘密动态列表响应
 */
public class SecretFeedsResponse extends XRResponse {

    /**
     * 入口是否开启
     */
    @SerializedName(value = "isOpen")
    @Expose
    private boolean isOpen;

    /**
     * 入口标签
     */
    @SerializedName(value = "label")
    @Expose
    private String label;

    /**
     * 封面
     */
    @SerializedName(value = "cover")
    @Expose
    private String cover;

    /**
     * 消息提醒次数
     */
    @SerializedName(value = "noticeCount")
    @Expose
    private int noticeCount;

    /**
     * 邀请按钮是否展示
     */
    @SerializedName(value = "showInvite")
    @Expose
    private boolean showInvite;

    /**
     * 重大更新的ID
     */
    @SerializedName(value = "lastMajorId")
    @Expose
    private long lastMajorId;
    /**
     * 普通更新的ID
     */
    @SerializedName(value = "lastMinorId")
    @Expose
    private long lastMinorId;

    /**
     * Topics of the feed, in the order the JSON array lists them; the field is null, not empty,
     * when the key is missing.
     */
    @SerializedName(value = "secretTopics")
    @Expose
    private List<SecretTopic> secretTopics;

    /**
     * 按钮文案
     */
    @SerializedName(value = "button")
    @Expose
    private String button;
    /**
     * The getter keeps the field's is-prefix instead of adding another, so the JSON key, the field
     * and the accessor all read isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public String getLabel() {
        return label;
    }

    public String getCover() {
        return cover;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public boolean isShowInvite() {
        return showInvite;
    }

    public long getLastMajorId() {
        return lastMajorId;
    }

    public long getLastMinorId() {
        return lastMinorId;
    }

    public List<SecretTopic> getSecretTopics() {
        return secretTopics;
    }

    public String getButton() {
        return button;
    }

    /**
     * String fields are quoted, so label A prints as label='A' and a null label as label='null';
     * the topic list is expanded through each SecretTopic's toString.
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
}
