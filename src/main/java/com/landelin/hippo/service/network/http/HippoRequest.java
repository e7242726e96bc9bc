/*
 * Holds everything needed to send one HTTP call, namely the method number, URL, optional header
 * pairs and optional body parameters, plus a listener for the result and one for failures.
 * HttpNetwork reads the getters to build the call. HippoRequestQueue calls parseResponse on a
 * worker thread and passes the result or the HippoException to those listeners.
 */
package com.landelin.hippo.service.network.http;

import android.util.Pair;

import com.landelin.hippo.throwable.HippoException;

/**
 * An HTTP request of the HippoRequestQueue; its subclass turns the response body into T.
 * Methods are numbered as GET 0, POST 1, PUT 2, DELETE 3.
 */
public abstract class HippoRequest<T> {
    /**
     * HttpNetwork's switch sends any number other than these as GET.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    private final int mMethod;
    private final String mUrl;
    /**
     * May be null for no extra headers. Each pair is added as name then value, so repeated names
     * are sent as repeated headers.
     */
    private final Pair<String, String>[] mHeaders;
    private final RequestParams mParams;
    /**
     * Either listener may be null; the queue then skips that callback.
     */
    private final RequestListener<T> mListener;
    private final HippoResponse.ErrorListener mErrorListener;

    public HippoRequest(int method, String url, Pair<String, String>[] headers, RequestParams params,
                        RequestListener<T> listener, HippoResponse.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mHeaders = headers;
        mParams = params;
        mListener = listener;
        mErrorListener = errorListener;
    }

    /**
     * Runs on a worker thread, and only for 2xx responses. Throwing HippoException sends the
     * request to the error listener.
     */
    protected abstract T parseResponse(HippoResponse response) throws HippoException;

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Pair<String, String>[] getHeaders() {
        return mHeaders;
    }

    public RequestParams getParams() {
        return mParams;
    }

    public RequestListener<T> getListener() {
        return mListener;
    }

    public HippoResponse.ErrorListener getErrorListener() {
        return mErrorListener;
    }

    @Override
    public String toString() {
        // Shows the method as its number, e.g. 1 for POST.
        return getClass().getSimpleName() + "[" + mMethod + " " + mUrl + "]";
    }
}
