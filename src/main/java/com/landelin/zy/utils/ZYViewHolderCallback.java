/*
 * Listener told which view holder's item was clicked.
 */
package com.landelin.zy.utils;

import android.support.v7.widget.RecyclerView;

public interface ZYViewHolderCallback {

    void onViewHolderClick(RecyclerView.ViewHolder holder);
}
