/*
 * Response telling the client whether a captcha is required and, if so, its key and Base64-encoded
 * image, which getCaptchaImageBytes decodes for display.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

public class CaptchaResponse extends XRResponse {

    @Expose
    @SerializedName("useCaptcha")
    private boolean useCaptcha;

    /**
     * 验证码KEY
     */
    @Expose
    @SerializedName("captchaKey")
    private String captchaKey;

    @Expose
    @SerializedName("captchaImage")
    private String captchaImage;

    public boolean isUseCaptcha() {
        return useCaptcha;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public String getCaptchaImage() {
        return captchaImage;
    }

    /**
     * Base64 解码后的验证码图片，无图片时返回 null
     */
    @Nullable
    public byte [] getCaptchaImageBytes() {

        // TextUtils.isEmpty is true for both null and an empty string, so either case yields null
        // rather than an empty array.
        if (!TextUtils.isEmpty(captchaImage)) {
            // Base64.decode throws IllegalArgumentException on malformed input, and that exception
            // propagates to the caller.
            return Base64.decode(captchaImage.getBytes(), Base64.DEFAULT);
        }

        return null;
    }

    @Override
    public String toString() {
        // Appends the inherited toString so the base response fields appear in logs too.
        return "CaptchaResponse{" +
                "useCaptcha=" + useCaptcha +
                ", captchaKey='" + captchaKey + '\'' +
                ", captchaImage='" + captchaImage + '\'' +
                "} " + super.toString();
    }
}
