/*
 * Reports whether a settlement password passed validation, read from the JSON key isValid; when
 * that key is absent, isValid() returns false.
 */
package com.garronor.doctor.provider.dal.pojo.response.settlement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 验证结算密码响应
 */
public class PasswordValidateResponse extends XRResponse {

    @SerializedName(value = "isValid")
    @Expose
    private boolean isValid;

    public boolean isValid() {
        return isValid;
    }
}
