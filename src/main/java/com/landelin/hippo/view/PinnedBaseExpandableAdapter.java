/*
 * Works out the pinned list's header state from the row at the top, and keeps for each group
 * position whether the header's tap expanded that group. Subclasses still supply the header view,
 * fill it, and build the group and child rows.
 */
package com.landelin.hippo.view;

import android.content.Context;
import android.util.SparseIntArray;
import android.widget.BaseExpandableListAdapter;

/**
 * Base adapter of a PinnedExpandableListView: the header is pushed up at a group's last child,
 * hidden on a collapsed group's row, shown otherwise; subclasses make and fill the header.
 */
public abstract class PinnedBaseExpandableAdapter extends BaseExpandableListAdapter
        implements PinnedExpandableListView.PinnedExpandableHeaderAdapter {
    protected Context mContext;
    protected PinnedExpandableListView pinnedElv;
    /**
     * Keyed by group position, and unset groups read as 0. Statuses stay with their positions, not
     * with the groups, if groups are reordered.
     */
    private final SparseIntArray mGroupClickStatus = new SparseIntArray();

    public PinnedBaseExpandableAdapter(Context context, PinnedExpandableListView pinnedElv) {
        this.mContext = context;
        this.pinnedElv = pinnedElv;
    }

    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // Checked before the collapsed case. A group with no children has a count minus one of -1,
        // so its own row gives PUSHED_UP even when it is collapsed.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1 && !pinnedElv.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        mGroupClickStatus.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        return mGroupClickStatus.get(groupPosition, 0);
    }
}
