/*
 * Holds a score popup parsed by Gson: a score plus picture, button and link strings, with getters
 * only. Any missing key leaves its field null.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;

/**
 * 积分弹窗
 */
public class XRScoresField extends XRPacketField {

    /**
     * A boxed Long, so a packet without score yields null. Unboxing it straight into a long throws
     * NullPointerException.
     */
    @SerializedName("score")
    private Long score;

    @SerializedName("pic")
    private String pic;

    @SerializedName("button")
    private String button;

    @SerializedName("url")
    private String url;

    public Long getScore() {
        return score;
    }

    public String getPic() {
        return pic;
    }

    public String getButton() {
        return button;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "XRScoresField{" +
                "score=" + score +
                ", pic='" + pic + '\'' +
                ", button='" + button + '\'' +
                ", url='" + url + '\'' +
                "} " + super.toString();
    }
}
