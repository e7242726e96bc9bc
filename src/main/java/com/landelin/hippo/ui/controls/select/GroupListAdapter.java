/*
 * Expandable list adapter over GroupOption groups, each group showing its own children, with group
 * and child view types taken from getType. A group is identified by its type plus its name:
 * addGroup replaces a group with the same pair in place, or else appends the new group and
 * re-sorts by getSeq. removeGroup deletes the first match. Each of these changes calls
 * notifyDataSetChanged so the list redraws. Subclasses create the views.
 */
package com.landelin.hippo.ui.controls.select;

import android.widget.BaseExpandableListAdapter;

import com.landelin.hippo.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GroupListAdapter<T extends ChildOption, P extends GroupOption<T>> extends BaseExpandableListAdapter {

    /**
     * Never null, because both the constructor and the setter substitute an empty list.
     */
    private List<P> groupOptionList;


    public GroupListAdapter() {
        this(null);
    }


    public GroupListAdapter(List<P> groupOptionList) {
        this.groupOptionList = groupOptionList == null ? new ArrayList<P>() : groupOptionList;
    }

    public void setGroupOptionList(List<P> groupOptionList) {
        this.groupOptionList = groupOptionList == null ? new ArrayList<P>() : groupOptionList;
        // The list is kept by reference, so changes a caller makes directly redraw only once
        // notifyDataSetChanged runs.
        notifyDataSetChanged();
    }

    @Override public int getGroupCount() {
        return groupOptionList.size();
    }

    @Override public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getItemCount();
    }

    @Override
    public P getGroup(int groupPosition) {
        return groupOptionList.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChild(childPosition);
    }

    @Override public boolean hasStableIds() {
        // Ids are plain positions that shift when groups or children are added or removed, so they
        // are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Subclasses must make getGroupTypeCount and getChildTypeCount cover every value getType
     * returns, because the list uses these types to choose recycled views.
     */
    @Override public int getGroupType(int groupPosition) {
        return getGroup(groupPosition).getType();
    }

    @Override public int getChildType(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getType();
    }

    public void addGroup(P newGroupOption) {
        for (int i = 0; i < groupOptionList.size(); i++) {
            GroupOption model = groupOptionList.get(i);
            if (model.getType() == newGroupOption.getType() && Utils.equals(model.getName(),
                newGroupOption.getName())) {
                // A match on both type and name swaps in the new group at the same index and skips
                // the sort, so the old group's position is kept.
                groupOptionList.set(i, newGroupOption);
                this.notifyDataSetChanged();
                return;
            }
        }
        groupOptionList.add(newGroupOption);
        // Sorts ascending by getSeq; for example, seqs 2 and 1 end up in the order 1, 2.
        // Collections.sort is stable, so groups with equal seq keep their insertion order.
        Collections.sort(groupOptionList, new Comparator<P>() {
            @Override public int compare(P lhs, P rhs) {
                return lhs.getSeq() - rhs.getSeq();
            }
        });
        this.notifyDataSetChanged();
    }

    public P removeGroup(P groupOption) {
        for (int i = 0; i < groupOptionList.size(); i++) {
            GroupOption model = groupOptionList.get(i);
            if (model.getType() == groupOption.getType() && Utils.equals(model.getName(),
                groupOption.getName())) {
                groupOptionList.remove(i);
                this.notifyDataSetChanged();
                // Returns the removed group, or null when no group matches.
                return (P) model;
            }
        }
        return null;
    }

    public List<P> getGroupOptionList() {
        return groupOptionList;
    }

    public int indexOfKey(String key) {
        List<P> groupModelList = getGroupOptionList();
        for (int i = 0; i < groupModelList.size(); i++) {
            // Matches by name only, ignoring type, and returns the first matching index, or -1
            // when there is none.
            if (groupModelList.get(i).getName().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the child from every group that holds it, one occurrence per group, matched by
     * equals. A group left empty stays in the list.
     */
    public void removeChild(T child) {
        for (P groupOption : groupOptionList) {
            groupOption.getItemList().remove(child);
        }
        notifyDataSetChanged();
    }
}
