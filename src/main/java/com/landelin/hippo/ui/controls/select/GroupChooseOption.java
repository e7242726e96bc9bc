/*
 * Group of checkable children under a serializable group key, parcelable so the whole group can
 * travel in intents. The child list is never null: the first constructor substitutes an empty
 * list, and the Parcel constructor rebuilds the list with the creator the subclass supplies.
 * writeToParcel writes the group value first and then the typed child list, the same order the
 * constructor reads.
 */
package com.landelin.hippo.ui.controls.select;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class GroupChooseOption<T extends ChildChooseOption, G extends Serializable> implements GroupOption<T>,
                ParcelSortable {
    private G group;

    private final List<T> childList;

    public GroupChooseOption(G group, List<T> childList) {
        this.group = group;
        // A list that is passed in is kept by reference, so items added through addItem also
        // appear in the caller's list.
        this.childList = childList == null ? new ArrayList<T>() : childList;
    }

    /**
     * Because of erasure the cast is not checked here. A parcel that holds another Serializable
     * type fails only later, where the group is used as G.
     */
    @SuppressWarnings("unchecked") public GroupChooseOption(Parcel in, Parcelable.Creator<T> creator) {
        this.group = (G) in.readSerializable();
        List<T> list = new ArrayList<T>();
        in.readTypedList(list, creator);
        childList = list;
    }

    /**
     * Counts the children that are both enabled and checked; a checked but disabled child is not
     * counted.
     */
    public int getSelectedItemCount() {
        int selectedItemCount = 0;
        for (T item : childList) {
            if (item.isEnable() && item.isChecked()) {
                selectedItemCount += 1;
            }
        }
        return selectedItemCount;
    }

    public G getGroup() {
        return group;
    }

    @Override public int getItemCount() {
        return childList.size();
    }

    @Override public void addItem(int position, T item) {
        this.childList.add(position, item);
    }

    @Override public void addItem(T item) {
        this.childList.add(item);
    }

    @Override public List<T> getItemList() {
        return childList;
    }

    @Override
    public T getChild(int groupPosition) {
        return childList.get(groupPosition);
    }

    @Override
    public int getSeq() {
        return 0;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(group);
        out.writeTypedList(childList);
    }

    /**
     * whether all option is selected
     */
    public boolean isAllChecked() {
        // An empty group counts as not all checked.
        if (childList.size() == 0) {
            return false;
        }

        // Unlike getSelectedItemCount, this also looks at disabled children, so a disabled
        // unchecked child makes the result false.
        for (T item : childList) {
            if (! item.isChecked()) {
                return false;
            }
        }
        return true;
    }
}
