/*
 * Describes one entry in a chat's "more input" panel. It combines fields that Gson fills from the
 * server (module, typ, link, name, picUrl, seq, position) with Android drawable and string
 * resource ids that only the constructors set. Every constructor sets typ and the resource ids.
 * The server fields stay null or 0 until Gson or the setters fill them.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 接口返回的更多功能
 */
public class InputMoreItem implements Serializable {
    /**
     * These keys come from the server. Features keeps lists of these items per chat kind.
     */
    @SerializedName("module")
    private String module;
    @SerializedName("typ")
    private int typ;
    @SerializedName("link")
    private String link;
    @SerializedName("name")
    private String name;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("seq")
    private int seq;
    @SerializedName("position")
    private int position;

    /**
     * These are local resource ids with no JSON key. Only the constructors set them, and there are
     * no setters for them.
     */
    @DrawableRes
    private int icon;
    @StringRes
    private int text;
    @DrawableRes
    private int checkedIcon;

    /**
     * Gives an icon-only item. text and checkedIcon are passed as 0.
     */
    public InputMoreItem(int typ, @DrawableRes int icon) {
        this(typ, 0, icon, 0);
    }

    public InputMoreItem(int typ, @StringRes int text, @DrawableRes int icon) {
        this(typ, text, icon, 0);
    }

    /**
     * All the other constructors delegate here. module, link, name and picUrl stay null, and seq
     * and position stay 0.
     */
    public InputMoreItem(int typ, @StringRes int text, @DrawableRes int icon, @DrawableRes int checkedIcon) {
        this.typ = typ;
        this.icon = icon;
        this.text = text;
        this.checkedIcon = checkedIcon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getSeq() {
        return seq;
    }

    public int getText() {
        return text;
    }

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCheckedIcon() {
        return checkedIcon;
    }
}
