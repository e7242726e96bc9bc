/*
 * GETs /d with fixed id and ttl values plus dn set to the domain, and returns the raw body
 * unparsed.
 */
package com.landelin.wrapper.http.work.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DNSService {
    /**
     * DNS
     *
     * @param domain
     * @return
     */
    @GET("/d?id=1731&ttl=1")
    Call<ResponseBody> refresh(@Query("dn") String domain);

}
