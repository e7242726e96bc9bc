/*
 * Callback for a long click on a ViewHolder, receiving both the holder and a View.
 */
package com.landelin.yifeng.core.tools;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Only care about long click.
 */
public interface ViewHolderLongClickListener {
    void onViewHolderLongClick(RecyclerView.ViewHolder holder, View view);
}
