/*
 * A read-only file storage packet with url, bucket and sign strings, each read by Gson from the
 * key of the same name.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;

public class XRFileCloudField extends XRPacketField {

    @SerializedName("url")
    private String url;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("sign")
    private String sign;

    public String getUrl() {
        return url;
    }

    public String getBucket() {
        return bucket;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Appends super.toString(). XRPacketField does not override it, so this adds Object's
        // class-name-and-hash text.
        return "XRFileCloudField{" +
                "url='" + url + '\'' +
                ", bucket='" + bucket + '\'' +
                ", sign='" + sign + '\'' +
                "} " + super.toString();
    }
}
