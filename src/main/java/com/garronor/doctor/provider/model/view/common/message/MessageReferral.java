/*
 * Holds a serializable referral record whose id fields are boxed Longs, so an absent value stays
 * null; the getters unbox them and return -1 in that case. The setters take a primitive long, so
 * once an id is set it cannot be cleared back to null through them. The name, thumbnail and
 * remarks strings pass through unchanged and may be null.
 */
package com.garronor.doctor.provider.model.view.common.message;

import java.io.Serializable;

public class MessageReferral implements Serializable {
    private Long referralId;
    private Long fromId;
    private String fromName;
    private Long targetId;
    private String targetName;
    private String thumbnail;
    private String name;
    private String remarks;

    /**
     * With referralId unset this returns -1, so -1 signals "no id" to callers and cannot be told
     * apart from a stored -1.
     */
    public long getReferralId() {
        return referralId == null ? -1 : referralId;
    }

    public void setReferralId(long referralId) {
        this.referralId = referralId;
    }

    public long getFromId() {
        return fromId == null ? -1 : fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public long getTargetId() {
        return targetId == null ? -1 : targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
