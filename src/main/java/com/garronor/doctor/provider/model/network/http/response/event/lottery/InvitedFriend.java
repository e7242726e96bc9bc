/*
 * Holds an invited friend's name, phone, avatar address and a certified flag, each mapped by Gson
 * from the key of the same name.
 */
package com.garronor.doctor.provider.model.network.http.response.event.lottery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 邀请的好友
 */
public class InvitedFriend implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * A plain string; nothing here checks that it is a valid address.
     */
    @Expose
    @SerializedName("avatar")
    private String avatar;

    /**
     * Primitive, so an absent key reads as false and the friend reads as not certified.
     */
    @Expose
    @SerializedName("certified")
    private boolean certified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }
}
