/*
 * Puts getHeaderCount header rows before getCount item rows in one RecyclerView list. Positions
 * below the header count are headers, and later positions are shifted down by that count to become
 * item indexes. Header view types are encoded as -type-1, so they are negative and stay apart from
 * item types, which must be 0 or more.
 */
package com.garronor.privatedoctor.activities.common;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class HeaderAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public abstract int getCount();

    public abstract int getHeaderCount();

    public abstract VH onCreateHeaderViewHolder(ViewGroup parent, int headerViewType);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(VH holder, int position);

    public abstract void onBindItemViewHolder(VH holder, int position);

    public int getHeaderViewType(int position) {
        return 0;
    }

    public int getViewType(int position) {
        return 0;
    }

    /**
     * Applies the same negative encoding that getItemViewType uses, so subclasses can compare
     * against it.
     */
    public int getCorrectHeaderViewType(int position) {
        return -position - 1;
    }

    /**
     * Expects an encoded view type, not a list position: only header types are negative.
     */
    public boolean isHeaderItem(int position) {
        return position < 0;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            return onCreateHeaderViewHolder(parent, -viewType - 1);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int count = getHeaderCount();

        if (position < count) {
            onBindHeaderViewHolder(holder, position);
            return;
        }

        // With 2 headers, flat position 5 binds item 3.
        onBindItemViewHolder(holder, position - count);
    }

    @Override
    public final int getItemViewType(int position) {
        int count = getHeaderCount();
        if (position < count) {
            return -getHeaderViewType(position) - 1;
        }
        return getViewType(position - count);
    }

    @Override
    public final int getItemCount() {
        return getCount() + getHeaderCount();
    }
}
