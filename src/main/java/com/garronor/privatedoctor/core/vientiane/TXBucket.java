package com.garronor.privatedoctor.core.vientiane;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public enum  TXBucket {

    PUBLIC("pubimg.example", "public"),
    PRIVATE("privimg.example", "private"),
    ;

    private String host;
    private String bucket;

    private TXBucket(String host, String bucket) {
        this.host = host;
        this.bucket = bucket;
    }

    public String getHost() {
        return host;
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * Matches the URL host against the host field of each bucket; returns null for
     * an empty URL or any other host.
     */
    @Nullable
    public static TXBucket bucketOf(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if(uri != null) {
                // The comparison ignores case.
                if (PUBLIC.host.equalsIgnoreCase(uri.getHost())) {
                    return PUBLIC;
                }
                if (PRIVATE.host.equalsIgnoreCase(uri.getHost())) {
                    return PRIVATE;
                }
            }
        }
        return null;
    }
}
