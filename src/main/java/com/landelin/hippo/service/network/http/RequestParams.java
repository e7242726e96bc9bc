package com.landelin.hippo.service.network.http;

import java.nio.charset.Charset;

import okhttp3.RequestBody;

/**
 * Supplies the body for POST or PUT requests; the default charset is UTF-8.
 */
public interface RequestParams {
    public static final String DEFAULT_ENCODING = "UTF-8";
    public static final Charset DEFAULT_CHARSET = Charset.forName(DEFAULT_ENCODING);

    /**
     * Return the entity to be used in method such as POST or PUT.
     */
    public RequestBody getRequestBody();

    /**
     * Lets callers skip attaching a body when there is nothing to send.
     */
    public boolean notEmpty();
}
