/*
 * Callback pair: onDown gets the touched item's ViewHolder, and onUp fires on release.
 */
package com.garronor.privatedoctor.customview.recycleview;

import android.support.v7.widget.RecyclerView;

public interface OnRecycleViewTouchListener {

    public void onDown(RecyclerView.ViewHolder viewHolder);

    public void onUp();
}
