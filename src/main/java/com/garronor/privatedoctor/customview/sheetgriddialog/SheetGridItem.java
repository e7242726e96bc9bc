/*
 * A serializable value for one grid cell that holds content text, an icon resource id and a title;
 * each setter returns this, so calls can be chained, as in new
 * SheetGridItem().setTitle(t).setPicResId(id).
 */
package com.garronor.privatedoctor.customview.sheetgriddialog;

import java.io.Serializable;

public class SheetGridItem implements Serializable {

    private String content; //内容

    /**
     * Stays 0 until setPicResId is called, since int fields default to zero.
     */
    private int picResId; //图标id

    private String title;

    public String getContent() {
        return content;
    }

    public SheetGridItem setContent(String content) {
        this.content = content;
        return this;
    }

    public int getPicResId() {
        return picResId;
    }

    public SheetGridItem setPicResId(int picResId) {
        this.picResId = picResId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SheetGridItem setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        return "SheetGridItem{" +
                "content='" + content + '\'' +
                ", picResId=" + picResId +
                ", title='" + title + '\'' +
                '}';
    }
}
