/*
 * Extends the row-click callbacks with a long-click callback that also reports the child view
 * pressed.
 */
package com.garronor.privatedoctor.activities.worksite.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 带点击长按事件的ViewHolder事件
 *
 */
public interface ViewHolderListener extends ViewHolderClickListener{
    void onViewHolderLongClick(RecyclerView.ViewHolder view, View child);
}
