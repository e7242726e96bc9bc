/*
 * An immutable value read by MoreMenuAdapter. The id becomes the row id, and the icon is a
 * drawable resource id. A null or empty subtitle is hidden by the adapter.
 */
package com.garronor.privatedoctor.activities.common;

/**
 * An item of a "more" (+) popup menu: its id, title, subtitle and icon.
 */
public class MoreMenuItem {

    private final long id;
    private final String title;
    private final String subTitle;
    private final int iconResId;

    public MoreMenuItem(long id, String title, String subTitle, int iconResId) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.iconResId = iconResId;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIconResId() {
        return iconResId;
    }
}
