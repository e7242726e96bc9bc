package com.landelin.yifeng.core.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Callback of the {@link android.support.v7.widget.RecyclerView.ViewHolder ViewHolder} clicked.
 */
public interface HolderOnClickListener {

    /**
     * Called when a ViewHolder clicked.
     *
     * @param holder ViewHolder.
     */
    void onHolderClick(RecyclerView.ViewHolder holder, View view);
}
