/*
 * Wraps one SecretTopic under the JSON key secretTopic, readable through getSecretTopic; the
 * getter returns null when the payload omits the key, and toString then prints secretTopic=null.
 */
package com.garronor.doctor.provider.dal.pojo.response.secret;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;

/**
 * 秘密动态详情响应
 */
public class SecretDetailResponse extends XRResponse{

    @SerializedName(value = "secretTopic")
    @Expose
    private SecretTopic secretTopic;

    @Override
    public String toString() {
        return "SecretDetailResponse{" +
                "secretTopic=" + secretTopic +
                '}';
    }

    public SecretTopic getSecretTopic() {
        return secretTopic;
    }
}
