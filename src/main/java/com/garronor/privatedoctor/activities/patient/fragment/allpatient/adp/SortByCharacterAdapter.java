/*
 * Stores the groups of a pinned expandable list and answers every adapter query from that one
 * list. Each group option holds its own children, so child counts, lookups and types are delegated
 * to the group. Groups can be replaced wholesale, added or replaced one at a time, removed or
 * located by name. Each change notifies the list so it redraws. Ids are plain positions and are
 * declared unstable, so views are matched by position only.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.adp;

import android.content.Context;

import com.landelin.hippo.ui.controls.select.ChildOption;
import com.landelin.hippo.ui.controls.select.GroupOption;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SortByCharacterAdapter<T extends ChildOption, P extends GroupOption<T>> extends PinnedBaseExpandableAdapter
        implements PinnedExpandableListView.PinnedExpandableHeaderAdapter {

	private List<P> groupOptionList;
	
	public SortByCharacterAdapter(Context context, PinnedExpandableListView listView) {
		this(context,listView,null);
	}

    public SortByCharacterAdapter(Context context, PinnedExpandableListView listView, List<P> groupOptionList) {
        super(context, listView);
		// A null list is swapped for an empty one, so later queries never have to check for null.
		this.groupOptionList = groupOptionList==null?new ArrayList<P>():groupOptionList;
    }

    public void setGroupOptionList(List<P> groupOptionList) {
        // The caller's list is kept by reference, so later edits to it show here without a notify.
        this.groupOptionList = groupOptionList==null?new ArrayList<P>():groupOptionList;
		this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupOptionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.getGroup(groupPosition).getItemCount();
    }

    @Override
    public P getGroup(int groupPosition) {
    	return groupOptionList.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return this.getGroup(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; with hasStableIds false the list does not rely on them
        // surviving a data change.
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
    	return this.getGroup(groupPosition).getType();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
    	return this.getChild(groupPosition, childPosition).getType();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
	
	public void addGroup(P opt) {

		for (int i = 0; i < groupOptionList.size(); i++) {
			P t = groupOptionList.get(i);
			// A group matches on both type and name; Utils.equals is used so names are compared
			// through a helper rather than with equals() called on a possibly null name.
			if (t.getType() == opt.getType() && Utils.equals(t.getName(), opt.getName())) {
				// A matching group is replaced in place and the list is not re-sorted, so a
				// changed seq does not move it.
				groupOptionList.set(i, opt);
				this.notifyDataSetChanged();
				return;
			}
		}

		groupOptionList.add(opt);

		// New groups are kept in ascending seq order: seqs 1 and 3, then adding 2, gives 1, 2, 3;
		// equal seqs keep insertion order because Collections.sort is stable.
		Collections.sort(groupOptionList, new Comparator<P>() {
			@Override
			public int compare(P lhs, P rhs) {
				return lhs.getSeq() - rhs.getSeq();
			}
        });

        notifyDataSetChanged();

	}
	
	/**
	 * Returns the stored group that matched, which may be a different object from opt, or null
	 * when nothing matched and no notify is sent.
	 */
	public P removeGroup(P opt) {
		for (int i = 0; i < groupOptionList.size(); i++) {
			P t = groupOptionList.get(i);
			if (t.getType() == opt.getType() && Utils.equals(t.getName(), opt.getName())) {
				groupOptionList.remove(i);
				notifyDataSetChanged();
				return t;
			}
		}
		return null;
	
	}

	public List<P> getGroupOptionList() {
		// Returns the live list, so changes made through it bypass notifyDataSetChanged.
		return groupOptionList;
	}
		
	/**
	 * Unlike addGroup and removeGroup, this matches on name alone and returns the first hit, or -1
	 * when no group has that name.
	 */
	public int indexOfKey(String key) {
		List<P> groupOptionList = this.getGroupOptionList();
		for (int i = 0; i < groupOptionList.size(); i++) {
			P d = groupOptionList.get(i);
			if (d.getName().equals(key)) {
				return i;
			}
		}
		return -1;
	}

    /**
     * Remove an child option.
     * @param childOption
     */
    public void removeChild(T childOption) {
        for (P groupOption: groupOptionList) {
            // Uses List.remove(Object), so only the first equal option in each group is removed,
            // and a group without it is left alone.
            groupOption.getItemList().remove(childOption);
        }
        // Refresh the list.
        notifyDataSetChanged();
    }

}
