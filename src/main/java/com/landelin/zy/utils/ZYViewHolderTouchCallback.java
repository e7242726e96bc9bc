/*
 * Listener for press and long-press on a view holder, each with an extra int; only the long-press
 * call returns a boolean.
 */
package com.landelin.zy.utils;

import android.support.v7.widget.RecyclerView;

public interface ZYViewHolderTouchCallback {

    void onViewHolderPressed(RecyclerView.ViewHolder holder, int extra);

    boolean onViewHolderLongPressed(RecyclerView.ViewHolder holder, int extra);
}
