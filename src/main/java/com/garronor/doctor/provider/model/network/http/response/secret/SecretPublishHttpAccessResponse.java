/*
 * Carries the SecretTopic returned after publishing a topic, stored and returned by reference.
 */
package com.garronor.doctor.provider.model.network.http.response.secret;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;

/**
 * 脉象小密，发表话题。话题成立或话题审核中
 */
public class SecretPublishHttpAccessResponse extends HttpAccessResponse{


    private SecretTopic secretTopic;

    @Override
    public String toString() {
        // Unlike its sibling responses, this prepends super.toString() and a ]]] separator, so the
        // logged text shows the inherited fields first and then the topic.
        return super.toString() + "]]]" + "SecretPublishHttpAccessResponse{" +
                "secretTopic=" + secretTopic +
                '}';
    }

    public SecretTopic getSecretTopic() {
        return secretTopic;
    }

    public void setSecretTopic(SecretTopic secretTopic) {
        this.secretTopic = secretTopic;
    }
}
