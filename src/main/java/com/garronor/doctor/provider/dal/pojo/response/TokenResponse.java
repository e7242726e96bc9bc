/*
 * Response holding a single token string, mapped from key token and null when absent.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

public class TokenResponse extends XRResponse {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
