/*
 * Gson parses the login configuration into a single string list from the "login" key, which is
 * null if the key is missing.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 登录配置
 */
public class LoginConfig {
    @SerializedName("login")
    private List<String> login;

    public List<String> getLogin() {
        return login;
    }
}
