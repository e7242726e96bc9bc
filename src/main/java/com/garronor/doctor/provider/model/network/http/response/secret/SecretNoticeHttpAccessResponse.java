/*
 * Carries the list of notices for the topic section, stored and returned by reference; toString
 * renders the list through each element's own toString.
 */
package com.garronor.doctor.provider.model.network.http.response.secret;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.secret.SecretNotice;

import java.util.List;

/**
 * 脉象小密，小密公告
 */
public class SecretNoticeHttpAccessResponse extends HttpAccessResponse{

    /**
     * Null until setSecretNotices is called, and toString then prints null.
     */
    private List<SecretNotice> secretNotices;

    @Override
    public String toString() {
        return "SecretNoticeHttpAccessResponse{" +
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
