/*
 * Carries a published comment and a flag telling whether it is the first comment, both stored as
 * given on top of HttpAccessResponse.
 */
package com.garronor.doctor.provider.model.network.http.response.secret;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.secret.SecretComment;

public class SecretCommentPublishHttpAccessResponse extends HttpAccessResponse {

    private SecretComment secretComment;
    /**
     * Its accessors are isFirstComment and setFirstComment, so bean-style tooling names this
     * property firstComment. It reads false when not set.
     */
    private boolean isFirstComment;

    @Override
    public String toString() {
        return "SecretCommentPublishHttpAccessResponse{" +
                "isFirstComment=" + isFirstComment +
                ", secretComment=" + secretComment +
                '}';
    }

    public boolean isFirstComment() {
        return isFirstComment;
    }

    public void setFirstComment(boolean firstComment) {
        isFirstComment = firstComment;
    }

    public SecretComment getSecretComment() {
        return secretComment;
    }

    public void setSecretComment(SecretComment secretComment) {
        this.secretComment = secretComment;
    }
}
