/*
 * Turns a HippoRequest into an OkHttp call, runs it synchronously on the calling thread, and
 * returns the status code with the whole body. Headers, body and method come from the request's
 * getters. I/O failures become HippoException; the status code is not checked here.
 */
package com.landelin.hippo.service.network.http;

import android.util.Pair;

import com.landelin.hippo.throwable.HippoException;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a HippoRequest with OkHttp and reads the whole response.
 */
public class HttpNetwork {

    /**
     * Subclasses may return another client; by default this is the shared one from OkHttpExecutor.
     */
    protected OkHttpClient getClient() {
        return OkHttpExecutor.getOkHttpClient();
    }

    public HippoResponse performRequest(HippoRequest<?> request) throws HippoException {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        Pair<String, String>[] headers = request.getHeaders();
        if (headers != null) {
            for (Pair<String, String> header : headers) {
                builder.addHeader(header.first, header.second);
            }
        }
        RequestParams params = request.getParams();
        // Null parameters, or parameters that report empty, give a zero-length body with no media
        // type. OkHttp requires a body for POST and PUT, so one is always present.
        RequestBody body = params != null && params.notEmpty() ? params.getRequestBody()
                : RequestBody.create(null, new byte[0]);
        switch (request.getMethod()) {
            case HippoRequest.POST:
                builder.post(body);
                break;
            case HippoRequest.PUT:
                builder.put(body);
                break;
            case HippoRequest.DELETE:
                builder.delete(body);
                break;
            // Used for GET and for any unknown method number; OkHttp's GET carries no body, so the
            // body above is not used.
            default:
                builder.get();
                break;
        }
        // try-with-resources closes the response, after its body has been read fully into memory.
        try (Response response = getClient().newCall(builder.build()).execute()) {
            // Non-2xx responses are returned too; HippoRequestQueue checks isSuccess.
            return new HippoResponse(response.code(), response.body().bytes());
        } catch (IOException e) {
            throw new HippoException("Request " + request.getUrl() + " failed", e);
        }
    }
}
