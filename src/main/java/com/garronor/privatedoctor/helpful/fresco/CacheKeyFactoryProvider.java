package com.garronor.privatedoctor.helpful.fresco;

import android.net.Uri;

import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * The cache key factory of the app's Fresco pipeline. Image URLs are signed with a "sign"
 * parameter that changes from request to request (TencentRequestTransformer), so the key leaves
 * it out and one image keeps one cache entry.
 */
public class CacheKeyFactoryProvider {

    private static final String SIGN = "sign";

    public static CacheKeyFactory provide() {
        return new DefaultCacheKeyFactory() {
            @Override
            protected Uri getCacheKeySourceUri(Uri sourceUri) {
                return withoutSign(sourceUri);
            }
        };
    }

    static Uri withoutSign(Uri uri) {
        if (uri == null || uri.isOpaque() || uri.getQueryParameter(SIGN) == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!SIGN.equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build();
    }
}
