/*
 * Holds UTD settings parsed by Gson: landing, post and validate URLs, a list of URLs under
 * interceptUrl, and a string map read from the JSON key post. The getters return the parsed
 * objects themselves, so changes made through them alter this instance.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * UTD 参数
 */
public class XRUTDField extends XRPacketField {

    @SerializedName("landingUrl")
    private String landingUrl;

    @SerializedName("postUrl")
    private String postUrl;

    @SerializedName("validateUrl")
    private String validateUrl;

    @SerializedName("interceptUrl")
    private List<String> interceptUrl;

    /**
     * The JSON key is post, while the field and getter say account. The value must be a flat
     * string-to-string object, because a nested object as a value cannot be read as a String.
     */
    @SerializedName("post")
    private HashMap<String, String> account;

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public List<String> getInterceptUrl() {
        return interceptUrl;
    }

    public HashMap<String, String> getAccount() {
        return account;
    }

    public String getValidateUrl() {
        return validateUrl;
    }

    @Override
    public String toString() {
        return "XRUTDField{" +
                "landingUrl='" + landingUrl + '\'' +
                ", postUrl='" + postUrl + '\'' +
                ", interceptUrl=" + interceptUrl +
                ", account=" + account +
                ", validateUrl='" + validateUrl + '\'' +
                "} " + super.toString();
    }
}
