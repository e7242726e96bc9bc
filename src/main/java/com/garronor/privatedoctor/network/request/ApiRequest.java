package com.garronor.privatedoctor.network.request;

import android.net.Uri;
import android.util.Pair;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.hippo.service.network.http.HippoRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.RequestParams;
import com.landelin.hippo.service.network.http.toolbox.GsonHippoHttpRequest;
import com.landelin.wrapper.XRNetConfig;
import com.landelin.wrapper.XRWrapper;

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
        super(method, formatUrl(path), clazz, loginHeaders(), params, listener, errorListener);
    }

    /** A path goes to the app's host over https, or over http when the app's HTTPS setting (XRDebugUtils, which XRWrapper's client reads too) is off. */
    private static String formatUrl(String path) {
        return XRWrapper.getNetConfig().isHttpsEnable() || Uri.parse(path).getHost() != null
                ? NetworkUtils.formatHostUrl(path) : NetworkUtils.getNoneSecurityDomain() + path;
    }

    /** The login headers that the app's API requests carry (as HttpMessageSyncUtil sends them). */
    @SuppressWarnings("unchecked")
    private static Pair<String, String>[] loginHeaders() {
        XRNetConfig config = XRWrapper.getNetConfig();
        return config.isLogin() ? new Pair[]{new Pair<>("XRLoginId", String.valueOf(config.getLoginId())),
                new Pair<>("XRToken", config.getToken()), new Pair<>("XRDid", config.getDeviceId())} : null;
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
