/*
 * Carries one SecretTopic for a topic detail, stored and returned by reference. It has the same
 * shape as the publish reply, but its toString prints only its own field, not the inherited ones.
 */
package com.garronor.doctor.provider.model.network.http.response.secret;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;

public class SecretTopicDetailHttpAccessResponse extends HttpAccessResponse{

    private SecretTopic secretTopic;

    @Override
    public String toString() {
        return "SecretTopicDetailHttpAccessResponse{" +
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
