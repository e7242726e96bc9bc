/*
 * A header in the friend chooser: a key string plus the child options grouped under it. getName
 * and getPendKey both return that key, so anything sorting or indexing by name or pendKey sees the
 * header's key, while type and sequence are fixed at zero. Parcelling is delegated to
 * GroupChooseOption, which rebuilds the children through FriendChildChooseOption.CREATOR.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.os.Parcel;
import android.os.Parcelable;

import com.landelin.hippo.ui.controls.select.GroupChooseOption;

import java.util.List;

public class FriendGroupChooseOption extends GroupChooseOption<FriendChildChooseOption, String> {

    public FriendGroupChooseOption(String group, List<FriendChildChooseOption> optionList) {
        super(group, optionList);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName() {
        return getGroup();
    }

    public static final Parcelable.Creator<FriendGroupChooseOption> CREATOR = new Parcelable.Creator<FriendGroupChooseOption>() {
        @Override
        public FriendGroupChooseOption createFromParcel(Parcel source) {
            return new FriendGroupChooseOption(source);
        }

        @Override
        public FriendGroupChooseOption[] newArray(int size) {
            return new FriendGroupChooseOption[size];
        }
    };

    private FriendGroupChooseOption(Parcel source) {
        super(source, FriendChildChooseOption.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSeq() {
        return 0;
    }

    @Override
    public String getPendKey() {
        return getGroup();
    }
}
