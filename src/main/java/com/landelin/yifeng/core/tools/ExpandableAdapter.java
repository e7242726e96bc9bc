/*
 * Flattens groups of children into one RecyclerView list, where each group contributes an optional
 * header row followed by its child rows. Subclasses report counts and view types, and the final
 * adapter methods turn every flat position into a group and child index through findPosition.
 * Group view types are stored negated so onCreateViewHolder tells headers from children by sign
 * alone.
 */
package com.landelin.yifeng.core.tools;

import android.renderscript.Int2;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Provide a way to display data by group-item two levels.
 */
public abstract class ExpandableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Undoes the encoding in getItemViewType: -1 becomes group type 0 and -3 becomes group
            // type 2.
            return onCreateGroupViewHolder(parent, -(viewType + 1));
        } else {
            return onCreateChildViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        Int2 gci = findPosition(position);
        if (gci.y < 0) {
            onBindGroupViewHolder(holder, gci.x);
        } else {
            onBindChildViewHolder(holder, gci.x, gci.y);
        }
    }


    @Override
    public final int getItemViewType(int position) {
        Int2 gci = findPosition(position);
        if (gci.y < 0) {
            // Group type 0 encodes as -1, so group and child types must both be non-negative for
            // the sign test to hold.
            return -getGroupViewType(gci.x) - 1;
        } else {
            return getChildViewType(gci.x, gci.y);
        }
    }


    /**
     * Walks the groups while keeping a running row offset, and y is -1 for a header row. With
     * visible headers and child counts 2 and 3, position 4 passes group 0 (rows 0 to 2), giving x
     * 1 and y = 4-3-1 = 0. A position past the end returns (-1, -1).
     */
    public Int2 findPosition(int position) {
        Int2 result = new Int2(-1, -1);
        int offset = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            int groupHeaderCount = groupHeaderCount(i);
            int childCount = getChildCount(i);
            if (position < offset + childCount + groupHeaderCount) {
                result.x = i;
                result.y = position - offset - groupHeaderCount;
                break;
            }
            offset += childCount + groupHeaderCount;
        }
        return result;
    }


    private int groupHeaderCount(int groupPos) {
        //allow hide header for group
        return isVisibleGroup(groupPos) ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        int result = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            result += getChildCount(i) + groupHeaderCount(i);
        }
        return result;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPos);

    /**
     * Returning false drops the group's header row, so its children start at the group's offset
     * and never bind as a header.
     */
    public boolean isVisibleGroup(int groupPos) {
        return true;
    }

    public int getGroupViewType(int groupPos) {
        return 0;
    }

    public int getChildViewType(int groupPos, int childPos) {
        return 0;
    }

    public abstract void onBindGroupViewHolder(VH holder, int groupPos);

    public abstract void onBindChildViewHolder(VH holder, int groupPos, int childPos);

    public abstract VH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateChildViewHolder(ViewGroup parent, int viewType);
}
