package com.landelin.hippo.service.network.http;

import com.landelin.hippo.throwable.HippoException;

import java.nio.charset.Charset;

/**
 * Status code and body of an HTTP response.
 */
public class HippoResponse {

    /**
     * Told on the main thread when a request fails: no connection, a status other than 2xx, or a
     * body that can't be parsed.
     */
    public interface ErrorListener {
        void onErrorResponse(HippoException exception);
    }

    private final int mStatusCode;
    private final byte[] mData;

    public HippoResponse(int statusCode, byte[] data) {
        mStatusCode = statusCode;
        mData = data;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public byte[] getData() {
        return mData;
    }

    public String getString(Charset charset) {
        return new String(mData, charset);
    }

    public boolean isSuccess() {
        return mStatusCode >= 200 && mStatusCode < 300;
    }
}
