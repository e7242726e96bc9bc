/*
 * Flattens groups of children into one RecyclerView list, where each group may be preceded by a
 * single header row. findPosition maps a flat position to (group, child), with child -1 meaning
 * the header. Header view types are encoded as negative numbers and child types stay non-negative,
 * so onCreateViewHolder can tell them apart and decode them. Subclasses supply counts, holders and
 * binding; the final methods keep the mapping consistent.
 */
package com.garronor.privatedoctor.activities.common;

import android.renderscript.Int2;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class ExpandableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getGroupCount();
    public abstract int getChildCount(int groupPosition);

    public abstract VH onCreateGroupViewHolder(ViewGroup parent, int groupViewType);
    public abstract VH onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(VH holder, int groupPosition);
    public abstract void onBindChildViewHolder(VH holder, int groupPosition, int childPosition);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the header encoding: type -1 becomes group type 0, and -2 becomes 1.
        if (viewType < 0) {
            return onCreateGroupViewHolder(parent, -viewType - 1);
        }
        return onCreateChildViewHolder(parent,  viewType);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        Int2 groupChildPositions = findPosition(position);
        if (groupChildPositions.y < 0) {
            onBindGroupViewHolder(holder, groupChildPositions.x);
        } else {
            onBindChildViewHolder(holder, groupChildPositions.x, groupChildPositions.y);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        Int2 groupChildPositions = findPosition(position);
        if (groupChildPositions.y < 0) {
            // Encodes a header's group type as -type-1, for example 1 becomes -2. Child types must
            // be 0 or more, or they would collide with header types.
            return -getGroupViewType(groupChildPositions.x) - 1;
        }
        return getChildViewType(groupChildPositions.x, groupChildPositions.y);
    }

    /**
     * Walks the groups in order, adding header plus children. Example: both headers visible with 3
     * and 2 children. Flat 4 is past group 0's rows 0..3, so in group 1 y = 4-4-1 = -1, the
     * header; flat 5 gives child 0. A position past the end returns (-1,-1).
     */
    public Int2 findPosition(int adapterPosition) {
        Int2 re = new Int2(-1,-1);
        int groupCount = getGroupCount();
        int position = 0;
        for (int i = 0; i < groupCount; ++i) {
            int h = groupHeaderCount(i);
            int count = getChildCount(i);
            if (adapterPosition < position + count + h){
                re.x = i;
                re.y = adapterPosition - position - h;
                break;
            }
            position += (count + h);
        }
        return re;
    }

    private int groupHeaderCount(int groupPosition) {
        return  isVisibleGroup(groupPosition) ? 1 : 0;
    }

    public int getGroupViewType(int position) {
        return 0;
    }

    public int getChildViewType(int groupPosition, int position) {
        return 0;
    }

    public boolean isVisibleGroup(int groupPosition) {
        return true;
    }

    @Override
    public final int getItemCount() {
        // Sums the same header and child counts that findPosition walks, so both agree on where
        // each row sits.
        int groupCount = getGroupCount();
        int count = 0;
        for (int i = 0; i < groupCount; ++i) {
            count += getChildCount(i) + groupHeaderCount(i);
        }
        return count;
    }
}
