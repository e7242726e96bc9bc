/*
 * Response callback base; the pre-execute and background hooks default to no-ops.
 */
package com.landelin.hippo.service.network.http;

public abstract class RequestListener<T> {
    public abstract void onResponse(T response);

    public void onPreExecute() {
    }

    public void onResponseInBackground(T response){}
}
