/*
 * Decodes the response body as text in RequestParams.DEFAULT_CHARSET and maps it onto the class
 * given at construction, using the shared Gson from GsonHelper. A parse failure is rethrown as
 * HippoException, so HippoRequestQueue reports it to the error listener like a network failure.
 */
package com.landelin.hippo.service.network.http.toolbox;

import android.util.Pair;

import com.google.gson.JsonParseException;
import com.landelin.hippo.service.network.http.HippoRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.RequestParams;
import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.io.json.GsonHelper;

/**
 * A request whose JSON response (UTF-8) is read into a T with Gson.
 */
public class GsonHippoHttpRequest<T> extends HippoRequest<T> {
    /**
     * A Class, not a Type, so generic targets lose their type arguments here.
     */
    private final Class<T> mClass;

    public GsonHippoHttpRequest(int method, String url, Class<T> clazz, Pair<String, String>[] headers,
                                RequestParams params, RequestListener<T> listener,
                                HippoResponse.ErrorListener errorListener) {
        super(method, url, headers, params, listener, errorListener);
        mClass = clazz;
    }

    @Override
    protected T parseResponse(HippoResponse response) throws HippoException {
        try {
            // An empty body gives null instead of an exception, and that null is passed on to the
            // listener.
            return GsonHelper.getGsonInstance().fromJson(response.getString(RequestParams.DEFAULT_CHARSET), mClass);
        } catch (JsonParseException e) {
            // The message names the URL; the cause keeps Gson's error.
            throw new HippoException("Bad JSON from " + getUrl(), e);
        }
    }
}
