/*
 * Wraps a JSON string as a request body, with the application/json media type in DEFAULT_ENCODING.
 */
package com.landelin.hippo.service.network.http.toolbox;

import com.landelin.hippo.service.network.http.RequestParams;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A JSON text sent as the body (application/json, UTF-8).
 */
public class JsonParams implements RequestParams {
    /**
     * Parsed once and shared by all instances.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=" + DEFAULT_ENCODING);
    private final String mJson;

    public JsonParams(String json) {
        mJson = json;
    }

    @Override
    public RequestBody getRequestBody() {
        return RequestBody.create(JSON, mJson);
    }

    @Override
    public boolean notEmpty() {
        // For null or empty text, HttpNetwork sends a zero-length body instead.
        return mJson != null && mJson.length() > 0;
    }
}
