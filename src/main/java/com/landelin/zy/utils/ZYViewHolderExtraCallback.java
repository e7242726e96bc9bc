/*
 * Listener receiving a view holder plus one int chosen by the caller.
 */
package com.landelin.zy.utils;

import android.support.v7.widget.RecyclerView;

public interface ZYViewHolderExtraCallback {

    void onViewHolder(RecyclerView.ViewHolder holder, int extra);
}
