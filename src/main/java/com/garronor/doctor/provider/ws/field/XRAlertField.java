/*
 * Carries an alert with an icon, text, a link and a display time in milliseconds, each mapped by
 * Gson to the JSON key of the same name. Unlike most of its sibling packet fields it has setters,
 * so code can build and fill one as well as parse it.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are protected rather than private, so subclasses can read and set them directly.
 */
public class XRAlertField extends XRPacketField {

    /**
     * 图标
     */
    @SerializedName("icon")
    protected String icon;

    /**
     * 内容
     */
    @SerializedName("text")
    protected String text;

    /**
     * 点击链接
     */
    @SerializedName("url")
    protected String url;

    /**
     * 显示时间
     */
    @SerializedName("displayTimeMillis")
    protected long displayTimeMillis;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A primitive long, so a payload without displayTimeMillis leaves it at 0 rather than null.
     */
    public long getDisplayTimeMillis() {
        return displayTimeMillis;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDisplayTimeMillis(long displayTimeMillis) {
        this.displayTimeMillis = displayTimeMillis;
    }

    @Override
    public String toString() {
        // Prints every field and leaves out the base class's toString.
        return "XRAlertField{" +
                "icon='" + icon + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", displayTimeMillis=" + displayTimeMillis +
                '}';
    }
}
