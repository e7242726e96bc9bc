/*
 * Single-method callback that receives one RecyclerView view holder.
 */
package com.garronor.privatedoctor.core.support;

import android.support.v7.widget.RecyclerView;

public interface OnViewHolderCallback {

    void onViewHolder(RecyclerView.ViewHolder viewHolder);
}
