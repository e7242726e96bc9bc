/*
 * Tree node for the selection flow, holding a display name, a returned value and an optional list
 * of child options. It is parcelable so it can travel in intent extras. The child list is created
 * lazily. hasChild is true when children exist or when the mHasChild flag marks them as still to
 * be fetched. The Parcel form holds the name, the value and the children but not mHasChild, so
 * that flag is false after unparceling.
 */
package com.landelin.hippo.ui.controls.select;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChooseOption implements Parcelable {
    public final static int TYPE_PARENT_ITEM = 0;
    public final static int TYPE_CHILD_ITEM = 1;

    private String mName;
    private String mValue;
    private List<ChooseOption> mItemList;

    private boolean mHasChild = false;

    public ChooseOption() {
        this("");
    }

    public ChooseOption(String name) {
        this(name, name);
    }

    public ChooseOption(String name, String value) {
        // A null or empty name is replaced by a fixed label. The value is stored as passed, even
        // when null.
        if (name == null || name.equals("")) {
            mName = "其他";
        } else {
            mName = name;
        }
        mValue = value;
    }

    private ChooseOption(Parcel in) {
        mName = in.readString();
        mValue = in.readString();
        mItemList = new ArrayList<ChooseOption>();
        // Children are read with this class's own CREATOR, so the whole subtree is rebuilt
        // recursively.
        in.readTypedList(mItemList, CREATOR);
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * The list is created on the first call, so callers can add to the returned list directly.
     */
    public List<ChooseOption> getItemList() {
        if (mItemList == null) {
            mItemList = new ArrayList<ChooseOption>();
        }
        return mItemList;
    }

    /**
     * Unlike getItemList, these two methods never create the list. getItem returns null while
     * there is no list, but throws for an out-of-range position on an existing list.
     */
    public int getItemCount() {
        if (mItemList != null) {
            return mItemList.size();
        } else {
            return 0;
        }
    }

    public ChooseOption getItem(int position) {
        if (mItemList != null) {
            return mItemList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Null items are ignored, in both addItem methods.
     */
    public void addItem(ChooseOption item) {
        if (item == null) {
            return;
        }
        if (mItemList == null) {
            mItemList = new ArrayList<ChooseOption>();
        }
        mItemList.add(item);
    }

    public void addItem(int position, ChooseOption item) {
        if (item == null) {
            return;
        }
        if (mItemList == null) {
            mItemList = new ArrayList<ChooseOption>();
        }
        mItemList.add(position, item);
    }

    public String getValue() {
        // Falls back to the name when no value is set; for example, new ChooseOption("A",
        // null).getValue() returns "A".
        return mValue == null ? mName : mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public boolean hasChild() {
        // Calling getItemList here creates the child list as a side effect.
        return getItemList().size() > 0 || mHasChild;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mValue);
        dest.writeTypedList(mItemList);
    }

    public static final Creator<ChooseOption> CREATOR = new Creator<ChooseOption>() {

        @Override public ChooseOption createFromParcel(Parcel parcel) {
            return new ChooseOption(parcel);
        }

        @Override public ChooseOption[] newArray(int size) {
            return new ChooseOption[size];
        }
    };

    public int getItemType() {
        // ExpandableSingleChooseAdapter uses this value to give options with children the parent
        // row layout and leaf options the child row layout.
        return hasChild() ? TYPE_PARENT_ITEM : TYPE_CHILD_ITEM;
    }

    public void setHasChild(boolean hasChild) {
        mHasChild = hasChild;
    }

    public void remove(ChooseOption option) {
        mItemList.remove(option);
    }
}
