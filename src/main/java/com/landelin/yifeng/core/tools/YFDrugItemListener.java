/*
 * Callbacks tied to a ViewHolder: a click or long click on a view given by its resource id, and a
 * data change.
 */
package com.landelin.yifeng.core.tools;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;

public interface YFDrugItemListener {
    void onViewClick(RecyclerView.ViewHolder holder, @IdRes int viewId);
    void onLongClick(RecyclerView.ViewHolder holder, @IdRes int viewId);
    void onDataChanged(RecyclerView.ViewHolder holder);
}
