/*
 * Pairs a contact's name with a phone number for JSON mapping under the keys name and phone.
 */
package com.garronor.doctor.provider.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 通讯录中的姓名与电话
 */
public class PhoneNamePair implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("phone")
    private String phone;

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

    /**
     * The only constructor, so Java callers must supply both values up front; either may be null,
     * and the setters can change them later.
     */
    public PhoneNamePair(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
