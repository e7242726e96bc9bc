package com.landelin.hippo.service.network.http.toolbox;

import com.landelin.hippo.service.network.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Form fields sent as multipart/form-data, in the order they were first put.
 */
public class MultipartRequestParams implements RequestParams {
    private final Map<String, String> mParams = new LinkedHashMap<>();

    /**
     * Replaces an earlier value of the key; a null value is left out.
     */
    public void putExtra(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    public void putExtra(String key, int value) {
        putExtra(key, String.valueOf(value));
    }

    @Override
    public RequestBody getRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    @Override
    public boolean notEmpty() {
        return !mParams.isEmpty();
    }
}
