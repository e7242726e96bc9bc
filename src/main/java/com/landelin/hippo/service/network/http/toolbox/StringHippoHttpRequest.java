/*
 * Returns the raw response body as text in the encoding named at construction, and sends no extra
 * headers.
 */
package com.landelin.hippo.service.network.http.toolbox;

import com.landelin.hippo.service.network.http.HippoRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.RequestParams;

import java.nio.charset.Charset;

/**
 * A request whose response is text in the given encoding.
 */
public class StringHippoHttpRequest extends HippoRequest<String> {
    private final Charset mCharset;

    public StringHippoHttpRequest(int method, String encoding, String url, RequestParams params,
                                  RequestListener<String> listener, HippoResponse.ErrorListener errorListener) {
        super(method, url, null, params, listener, errorListener);
        // Resolved here, so an unknown encoding name fails with an unchecked exception when the
        // request is built, not when the response arrives.
        mCharset = Charset.forName(encoding);
    }

    @Override
    protected String parseResponse(HippoResponse response) {
        // Decoding does not throw: malformed bytes are replaced, so this never raises
        // HippoException.
        return response.getString(mCharset);
    }
}
