/*
 * Callback for a long press on a RecyclerView item, given the pressed item's ViewHolder.
 */
package com.garronor.privatedoctor.customview.recycleview;

import android.support.v7.widget.RecyclerView;

public interface OnRecycleViewItemLongClickListener {

    /**
     * 长按事件
     * @param viewHolder RecycleView.ViewHolder
     */
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder);
}
