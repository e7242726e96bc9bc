/*
 * Runs HippoRequests on a fixed pool of four worker threads and posts their callbacks to the main
 * thread through a Handler. For each request, onPreExecute is posted first. A worker then sends
 * the request with HttpNetwork, rejects non-2xx statuses, parses the body and calls
 * onResponseInBackground before posting onResponse. A HippoException at any of these steps is
 * posted to the error listener instead.
 */
package com.landelin.hippo.service.network.http;

import android.os.Handler;
import android.os.Looper;

import com.landelin.hippo.throwable.HippoException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a few worker threads: onPreExecute on the main thread, then the call and
 * parsing and onResponseInBackground on the worker, then onResponse, or onErrorResponse, on the
 * main thread.
 */
public class HippoRequestQueue {
    private static final int THREAD_COUNT = 4;

    private final HttpNetwork mNetwork;
    /**
     * Up to four requests run at once; later ones wait in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_COUNT);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HippoRequestQueue(HttpNetwork network) {
        mNetwork = network;
    }

    public static HippoRequestQueue newHippoRequestQueue(HttpNetwork network) {
        return new HippoRequestQueue(network);
    }

    public <T> void add(final HippoRequest<T> request) {
        final RequestListener<T> listener = request.getListener();
        if (listener != null) {
            // Posted, not called, so add may be used from any thread. The main looper runs
            // messages in order, so onPreExecute always comes before this request's onResponse or
            // onErrorResponse. The worker, and so onResponseInBackground, may already have run
            // before it.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPreExecute();
                }
            });
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HippoResponse response = mNetwork.performRequest(request);
                    // A 404 or a 500, for example, becomes a HippoException, so it takes the same
                    // error path as a network failure.
                    if (!response.isSuccess()) {
                        throw new HippoException("Status " + response.getStatusCode() + " from " + request.getUrl());
                    }
                    // Only HippoException reaches the error listener. Any other exception thrown
                    // in this task ends it without a callback.
                    final T result = request.parseResponse(response);
                    if (listener != null) {
                        // Runs on the worker, before onResponse is posted.
                        listener.onResponseInBackground(result);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(result);
                            }
                        });
                    }
                } catch (final HippoException e) {
                    // Without an error listener, the failure produces no callback.
                    final HippoResponse.ErrorListener errorListener = request.getErrorListener();
                    if (errorListener != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                errorListener.onErrorResponse(e);
                            }
                        });
                    }
                }
            }
        });
    }
}
