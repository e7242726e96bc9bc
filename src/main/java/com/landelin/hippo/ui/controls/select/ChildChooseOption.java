/*
 * Child option with a checked flag and an enabled flag that can be written to a Parcel and rebuilt
 * from one. The Parcel constructor reads the flags as ints in the order writeToParcel writes them:
 * checked first, then enabled, with 1 meaning true.
 */
package com.landelin.hippo.ui.controls.select;

import android.os.Parcel;

public abstract class ChildChooseOption implements ChildOption, ParcelSortable {
    private boolean isChecked;
    private boolean isEnable;

    public ChildChooseOption( boolean isChecked, boolean isEnable) {
        this.isChecked = isChecked;
        this.isEnable = isEnable;
    }

    public ChildChooseOption(Parcel in) {
        // Any value other than 1 reads back as false.
        this.isChecked = in.readInt() == 1;
        this.isEnable = in.readInt() == 1;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }


    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(isChecked ? 1:0);
        parcel.writeInt(isEnable ? 1:0);
    }

}
