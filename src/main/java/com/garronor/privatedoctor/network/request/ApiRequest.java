package com.garronor.privatedoctor.network.request;

import android.net.Uri;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.hippo.service.network.http.HippoRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.RequestParams;
import com.landelin.hippo.service.network.http.toolbox.GsonHippoHttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the app's API: the path ("/api/...") is sent to the API host, the JSON answer is
 * read into T. With form parameters and no method it is a POST.
 */
public class ApiRequest<T> extends GsonHippoHttpRequest<T> {

    private final Map<String, String> mUrlParams = new LinkedHashMap<>();

    public ApiRequest(String path, RequestParams params, Class<T> clazz, RequestListener<T> listener,
                      HippoResponse.ErrorListener errorListener) {
        this(HippoRequest.POST, path, clazz, params, listener, errorListener);
    }

    public ApiRequest(int method, String path, Class<T> clazz, RequestListener<T> listener,
                      HippoResponse.ErrorListener errorListener) {
        this(method, path, clazz, null, listener, errorListener);
    }

    public ApiRequest(int method, String path, Class<T> clazz, RequestParams params, RequestListener<T> listener,
                      HippoResponse.ErrorListener errorListener) {
        super(method, NetworkUtils.formatHostUrl(path), clazz, null, params, listener, errorListener);
    }

    /** Adds a query parameter to the URL. */
    public void addUrlParam(String key, String value) {
        mUrlParams.put(key, value);
    }

    @Override
    public String getUrl() {
        if (mUrlParams.isEmpty()) {
            return super.getUrl();
        }
        Uri.Builder builder = Uri.parse(super.getUrl()).buildUpon();
        for (Map.Entry<String, String> param : mUrlParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
