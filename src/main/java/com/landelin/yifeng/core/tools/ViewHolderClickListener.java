/*
 * Callback that receives only the clicked ViewHolder, without any view inside it.
 */
package com.landelin.yifeng.core.tools;

import android.support.v7.widget.RecyclerView;

/**
 * Only care about click.
 */
public interface ViewHolderClickListener {
    void onViewHolderClick(RecyclerView.ViewHolder holder);
}
