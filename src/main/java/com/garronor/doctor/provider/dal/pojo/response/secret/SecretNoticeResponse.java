/*
 * Holds the list of SecretNotice items for the secret-feed notice list.
 */
package com.garronor.doctor.provider.dal.pojo.response.secret;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.secret.SecretNotice;

import java.util.List;

/**
 * 秘密动态 查询消息提醒列表
 */
public class SecretNoticeResponse extends XRResponse{

    /**
     * Has no SerializedName or Expose, so Gson maps it through its naming policy, which by default
     * uses the plain field name secretNotices; it can also be set directly through
     * setSecretNotices.
     */
    private List<SecretNotice> secretNotices;

    @Override
    public String toString() {
        return "SecretNoticeResponse{" +
                "secretNotices=" + secretNotices +
                '}';
    }

    public List<SecretNotice> getSecretNotices() {
        return secretNotices;
    }

    public void setSecretNotices(List<SecretNotice> secretNotices) {
        this.secretNotices = secretNotices;
    }
}
