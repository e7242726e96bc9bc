/*
 * Holds popup data parsed by Gson: an id, a time, and picture, link, button and notice strings.
 * Every field is a boxed or reference type, so any key absent from the JSON reads back as null.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;

/**
 * 弹窗
 */
public class XRPopupField extends XRPacketField {

    @SerializedName("id")
    private Long id;

    /**
     * A Long rather than a long, so callers must handle null before doing arithmetic on it.
     */
    @SerializedName("time")
    private Long time;

    @SerializedName("pic")
    private String pic;

    @SerializedName("url")
    private String url;

    @SerializedName("button")
    private String button;

    @SerializedName("notice")
    private String notice;

    public Long getId() {
        return id;
    }

    public Long getTime() {
        return time;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getButton() {
        return button;
    }

    public String getNotice() {
        return notice;
    }

    @Override
    public String toString() {
        // Ends with super.toString(), which here is Object's class-name-and-hash form.
        return "XRPopupField{" +
                "id=" + id +
                ", time=" + time +
                ", pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                ", button='" + button + '\'' +
                ", notice='" + notice + '\'' +
                "} " + super.toString();
    }
}
