/*
 * Wraps a GroupParticipant as a selectable child row of the participant chooser, with its checked
 * and enabled flags kept by the base class. It travels in a Parcel with the base fields first and
 * the participant after them as a Serializable. CREATOR rebuilds it in that same order.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.os.Parcel;
import android.os.Parcelable;

import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.landelin.hippo.ui.controls.select.ChildChooseOption;
import com.landelin.hippo.utils.string.StringUtils;

/**
 * A member of a group chat in the participant chooser, filed under the first letter of its name.
 */
public class GroupParticipantChildOption extends ChildChooseOption {

    public static final Parcelable.Creator<GroupParticipantChildOption> CREATOR = new Parcelable.Creator<GroupParticipantChildOption>() {
        @Override
        public GroupParticipantChildOption createFromParcel(Parcel in) {
            return new GroupParticipantChildOption(in);
        }

        @Override
        public GroupParticipantChildOption[] newArray(int size) {
            return new GroupParticipantChildOption[size];
        }
    };

    private final GroupParticipant participant;

    public GroupParticipantChildOption(boolean isChecked, boolean isEnable, GroupParticipant participant) {
        super(isChecked, isEnable);
        this.participant = participant;
    }

    /**
     * Reads back in the order writeToParcel wrote, base fields from super and then the
     * participant; swapping the order on either side would misread the stream.
     */
    private GroupParticipantChildOption(Parcel in) {
        super(in);
        participant = (GroupParticipant) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(participant);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * The section key: participants whose names start with the same character share one header.
     */
    @Override
    public String getPendKey() {
        return StringUtils.getFirstChar(participant.getName());
    }

    public GroupParticipant getParticipant() {
        return participant;
    }
}
