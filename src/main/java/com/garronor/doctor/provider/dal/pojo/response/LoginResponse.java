/*
 * Result of a successful login, carrying the token, session key, push provider code, server time
 * and Doctor profile, all read-only once Gson fills them.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 登录成功后服务器返回的数据类型
 */
public class LoginResponse extends XRResponse {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("sessionKey")
    private String sessionKey;

    /**
     * Push provider code as sent by the server; a missing key reads as 0.
     */
    @Expose
    @SerializedName("pushProvider")
    private int pushProvider;

    /**
     * Boxed, so it stays null if the server omits it, and callers that unbox it must check for
     * null first.
     */
    @Expose
    @SerializedName("serverTime")
    private Long serverTime;

    @Expose
    @SerializedName("doctor")
    private Doctor doctor;

    /**
     * Explicit no-argument constructor, which Gson uses to create the instance before it fills the
     * fields.
     */
    public LoginResponse() {

    }

    public String getToken() {
        return token;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getPushProvider() {
        return pushProvider;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "token='" + token + '\'' +
                ", sessionKey='" + sessionKey + '\'' +
                ", pushProvider=" + pushProvider +
                ", serverTime=" + serverTime +
                ", doctor=" + doctor +
                "} " + super.toString();
    }
}
