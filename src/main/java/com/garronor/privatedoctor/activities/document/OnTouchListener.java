/*
 * Click and long-click callback for rows of a RecyclerView, given the row's holder.
 */
package com.garronor.privatedoctor.activities.document;

import android.support.v7.widget.RecyclerView;

interface OnTouchListener {

    void onClick(RecyclerView.ViewHolder holder);

    void onLongClick(RecyclerView.ViewHolder holder);

}
