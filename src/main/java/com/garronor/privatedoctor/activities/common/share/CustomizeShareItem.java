/*
 * Holds one entry for the share menu: a display name with either a share platform or a click
 * callback, depending on which constructor built it. Either way the other field stays null. The
 * callback is transient, so it is lost when the item is serialized, while the name and platform
 * survive.
 */
package com.garronor.privatedoctor.activities.common.share;

import com.garronor.doctor.provider.model.SharePlatform;

import java.io.Serializable;

/**
 * <p/>
 * 对应平台
 */
public class CustomizeShareItem implements Serializable {
    /**
     * 名称
     */
    private String               name;

    /**
     * 平台
     */
    private SharePlatform        sharePlatform;

    /**
     * Builds a platform-backed item; the click callback stays null.
     */
    public CustomizeShareItem(String name, SharePlatform sharePlatform) {
        this.name = name;
        this.sharePlatform = sharePlatform;
    }

    /**
     * 点击动作, kept out of the Intent extra.
     */
    private transient OnCustomizeMenuItemClick onCustomizeMenuItemClick;

    /**
     * Builds a callback-backed item with no platform, so getSharePlatform() returns null for it.
     */
    public CustomizeShareItem(String name, OnCustomizeMenuItemClick onCustomizeMenuItemClick) {
        this.name = name;
        this.onCustomizeMenuItemClick = onCustomizeMenuItemClick;
    }

    /**
     * Null for platform items, and also null on a copy read back from serialized form.
     */
    public OnCustomizeMenuItemClick getOnCustomizeMenuItemClick() {
        return onCustomizeMenuItemClick;
    }

    /** 自定义选项的点击 */
    public interface OnCustomizeMenuItemClick {
        void onClick();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SharePlatform getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(SharePlatform sharePlatform) {
        this.sharePlatform = sharePlatform;
    }
}
