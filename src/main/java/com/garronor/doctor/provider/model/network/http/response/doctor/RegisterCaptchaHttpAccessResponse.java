/*
 * Holds a registration captcha: whether one is required, its key and its image as Base64 text. The
 * image is stored as text and only decoded into bytes when getCaptchaImage is called.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import android.util.Base64;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.landelin.hippo.utils.ValueUtils;

public class RegisterCaptchaHttpAccessResponse extends HttpAccessResponse {
    
    private String captchaImage;
    
    private String captchaKey;
    
    private boolean useCaptcha;
    
    public byte[] getCaptchaImage() {
        // Decodes on every call with default flags, using the platform charset for getBytes. It
        // returns null when ValueUtils.isEmpty reports the text empty, and Base64.decode throws
        // IllegalArgumentException on malformed input.
        return ValueUtils.isEmpty(captchaImage) ? null : Base64.decode(captchaImage.getBytes(), Base64.DEFAULT);
    }

    public void setCaptchaImage(String captchaImage) {
        this.captchaImage = captchaImage;
    }

    public boolean isUseCaptcha() {
        return useCaptcha;
    }

    public void setUseCaptcha(boolean useCaptcha) {
        this.useCaptcha = useCaptcha;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }

}
