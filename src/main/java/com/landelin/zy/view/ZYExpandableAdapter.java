/*
 * RecyclerView adapter base that flattens groups and their children into one list. Subclasses
 * supply group and child counts, view types and binding, and findPosition maps a flat position to
 * a group and child pair, with child -1 for a group header. The final overrides route view type,
 * creation and binding through that mapping. A group can hide its header through isVisibleGroup
 * while its children stay listed.
 */
package com.landelin.zy.view;

import android.renderscript.Int2;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class ZYExpandableAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public abstract VH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(VH groupViewHolder, int groupPosition);

    public abstract void onBindChildViewHolder(VH childViewHolder, int groupPosition,
                                               int childPosition);

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public int getGroupViewType(int groupPosition) {
        return 0;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return 0;
    }

    public boolean isVisibleGroup(int groupPosition) {
        return true;
    }

    // Group view types are encoded as negative values: -(groupType + 1)
    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Group type 0 arrives as -1 and is decoded back to 0; child types pass through unchanged,
        // so they must be non-negative to avoid being read as groups.
        if (viewType < 0) {
            return onCreateGroupViewHolder(parent, -(viewType + 1));
        } else {
            return onCreateChildViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // A negative child index from findPosition marks a group header row.
        Int2 pos = findPosition(position);
        if (pos.y < 0) {
            onBindGroupViewHolder(holder, pos.x);
        } else {
            onBindChildViewHolder(holder, pos.x, pos.y);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        Int2 pos = findPosition(position);
        if (pos.y < 0) {
            // -(type) - 1 equals -(type + 1), the encoding that onCreateViewHolder reverses.
            return -(getGroupViewType(pos.x)) - 1;
        } else {
            return getChildViewType(pos.x, pos.y);
        }
    }

    /**
     * Walks the groups from the start on each call. With two visible groups of 2 and 3 children,
     * flat 0 gives (0, -1), 2 gives (0, 1), 3 gives (1, -1) and 5 gives (1, 1); a position past
     * the end gives (-1, -1).
     */
    public Int2 findPosition(int flatPosition) {
        Int2 result = new Int2(-1, -1);
        int offset = 0;
        int count = getGroupCount();
        for (int i = 0; i < count; ++i) {
            int visGroupCount = groupHeaderCount(i);
            int childCount = getChildCount(i);
            if (flatPosition < offset + childCount + visGroupCount) {
                result.x = i;
                result.y = flatPosition - offset - visGroupCount;
                break;
            }
            offset += childCount + visGroupCount;
        }
        return result;
    }

    private int groupHeaderCount(int groupPosition) {
        if (isVisibleGroup(groupPosition)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final int getItemCount() {
        // Rows are visible headers plus all children; this must agree with the walk in
        // findPosition.
        int count = 0;
        int groups = getGroupCount();
        for (int i = 0; i < groups; ++i) {
            count += groupHeaderCount(i) + getChildCount(i);
        }
        return count;
    }
}
