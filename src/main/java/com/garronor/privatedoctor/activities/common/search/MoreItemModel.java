package com.garronor.privatedoctor.activities.common.search;

/**
 * The "view more" row of a search result group: its text and whether the group is expanded.
 */
public class MoreItemModel {

    private final String text;
    private final boolean expand;

    public MoreItemModel(String text, boolean expand) {
        this.text = text;
        this.expand = expand;
    }

    public String getText() {
        return text;
    }

    public boolean isExpand() {
        return expand;
    }
}
