package com.garronor.privatedoctor.customview.recycleview;

import android.support.v7.widget.RecyclerView;

/**
 * Returning true from onItemClick is passed back through the gesture listener as the result of the
 * click handling.
 */
public interface OnRecycleViewItemClickListener {

    /**
     * 是否拦截item点击事件
     * @param viewHolder RecycleView.ViewHolder
     * @return boolean 是否拦截事件
     */
    public boolean onItemClick(RecyclerView.ViewHolder viewHolder);
}
