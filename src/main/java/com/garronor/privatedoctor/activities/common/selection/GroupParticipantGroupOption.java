/*
 * Parcelable group header for the participant picker: it wraps a group key and its child options.
 * It returns that same key as both display name and pend key, and it is the parent type that the
 * presenter's loadData builds and sorts.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.os.Parcel;
import android.os.Parcelable;

import com.landelin.hippo.ui.controls.select.GroupChooseOption;

import java.util.List;

public class GroupParticipantGroupOption extends GroupChooseOption<GroupParticipantChildOption, String> {

    /**
     * Rebuilds instances through the parcel constructor, which hands child decoding to
     * GroupParticipantChildOption.CREATOR. The write side only calls the superclass, so both read
     * and write order live in GroupChooseOption.
     */
    public static final Parcelable.Creator<GroupParticipantGroupOption> CREATOR = new Parcelable.Creator<GroupParticipantGroupOption>() {
        @Override
        public GroupParticipantGroupOption createFromParcel(Parcel source) {
            return new GroupParticipantGroupOption(source);
        }

        @Override
        public GroupParticipantGroupOption[] newArray(int size) {
            return new GroupParticipantGroupOption[size];
        }
    };

    public GroupParticipantGroupOption(String group, List<GroupParticipantChildOption> childList) {
        super(group, childList);
    }

    public GroupParticipantGroupOption(Parcel source) {
        super(source, GroupParticipantChildOption.CREATOR);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName() {
        return getGroup();
    }

    @Override
    public String getPendKey() {
        // Matches the key that the presenter used to bucket children, so a group's pend key equals
        // its children's shared pend key.
        return getGroup();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
