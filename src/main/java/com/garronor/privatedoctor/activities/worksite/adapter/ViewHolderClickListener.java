/*
 * Callback contract for row clicks; adapters here implement it and their holders call the
 * one-argument form.
 */
package com.garronor.privatedoctor.activities.worksite.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ViewHolderClickListener {
    void onViewHolderClick(RecyclerView.ViewHolder view);
    void onViewHolderClick(RecyclerView.ViewHolder view, View child);
}
