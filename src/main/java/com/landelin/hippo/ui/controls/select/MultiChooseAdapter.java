/*
 * Adapts a list of groups, each holding checkable children, to an expandable list view, and counts
 * enabled and checked children across the whole list. The list is kept by reference.
 * setGroupOptionList swaps it and redraws. setAllChecked changes the children in place, then
 * redraws and calls the listener. The group and child views are left to subclasses, since this
 * class doesn't implement the view methods of BaseExpandableListAdapter.
 */
package com.landelin.hippo.ui.controls.select;

import android.widget.BaseExpandableListAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Expandable list of groups (G, keyed by their group value K) of checkable children (C).
 * Counts and "all checked" leave out disabled children, which setAllChecked doesn't touch.
 */
public abstract class MultiChooseAdapter<C extends ChildChooseOption, K extends Serializable,
        G extends GroupChooseOption<C, K>> extends BaseExpandableListAdapter {

    /**
     * Told when a child's check box changes.
     */
    public interface OnCheckStatusChangeListener {
        /**
         * setAllChecked calls this once after changing every enabled child, not once for each
         * child.
         */
        void onCheckStatusChange();
    }

    /**
     * getGroupCount treats null here as no groups.
     */
    private List<G> mGroupOptionList;
    private OnCheckStatusChangeListener mCheckStatusChangeListener;

    /**
     * The list is stored as given, so later changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public MultiChooseAdapter(List<G> groupOptionList) {
        mGroupOptionList = groupOptionList;
    }

    public List<G> getGroupOptionList() {
        return mGroupOptionList;
    }

    public void setGroupOptionList(List<G> groupOptionList) {
        mGroupOptionList = groupOptionList;
        notifyDataSetChanged();
    }

    public void setOnCheckStatusChangeListener(OnCheckStatusChangeListener listener) {
        mCheckStatusChangeListener = listener;
    }

    public OnCheckStatusChangeListener getCheckStatusChangeListener() {
        return mCheckStatusChangeListener;
    }

    /**
     * Index of the group whose value is key, -1 when there is none.
     */
    public int indexOfKey(K key) {
        // A linear scan that calls equals on each group's value, so an equal key that is a
        // different object still matches; when two groups share a value, the first one wins.
        for (int i = 0; i < getGroupCount(); i++) {
            if (mGroupOptionList.get(i).getGroup().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Enabled children in all groups.
     */
    public int getAllChildCount() {
        // Disabled children are skipped, so this is the total that isAllChecked compares the
        // checked count against.
        int count = 0;
        for (G group : mGroupOptionList) {
            for (C child : group.getItemList()) {
                if (child.isEnable()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Enabled and checked children in all groups.
     */
    public int getSelectedCount() {
        int count = 0;
        for (G group : mGroupOptionList) {
            // Each group supplies its own checked count, and this method only adds them up.
            count += group.getSelectedItemCount();
        }
        return count;
    }

    public boolean isAllChecked() {
        int all = getAllChildCount();
        // Example: two groups with 3 enabled children each and 6 of them checked gives true; a
        // list with no enabled children gives false, so an empty list never reads as all checked.
        return all > 0 && getSelectedCount() == all;
    }

    public void setAllChecked(boolean checked) {
        for (G group : mGroupOptionList) {
            for (C child : group.getItemList()) {
                if (child.isEnable()) {
                    child.setChecked(checked);
                }
            }
        }
        notifyDataSetChanged();
        // The listener is called only after every child has changed, so it reads the final counts.
        if (mCheckStatusChangeListener != null) {
            mCheckStatusChangeListener.onCheckStatusChange();
        }
    }

    @Override
    public int getGroupCount() {
        return mGroupOptionList == null ? 0 : mGroupOptionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions come from the list view and must be within the current list.
        return mGroupOptionList.get(groupPosition).getItemCount();
    }

    @Override
    public G getGroup(int groupPosition) {
        return mGroupOptionList.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return mGroupOptionList.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the view doesn't treat them
        // as fixed when the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they identify a child only together with its
        // group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Disabled children can be clicked too; being enabled matters only to the counts and to
        // setAllChecked.
        return true;
    }
}
