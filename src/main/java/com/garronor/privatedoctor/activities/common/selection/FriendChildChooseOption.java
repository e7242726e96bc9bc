/*
 * A child option that wraps a friend or group data object for a chooser and can travel as a
 * Parcelable. The constructors default to FRIEND and selectable, and all of them pass false as the
 * parent's first flag. Parceling writes the parent's fields, then the data class, the data and the
 * type. The Parcel constructor reads them back in that same order, using the stored class's loader
 * to rebuild the data.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.os.Parcel;
import android.os.Parcelable;

import com.landelin.hippo.ui.controls.select.ChildChooseOption;
import com.landelin.hippo.ui.controls.select.ParcelSortable;

public class FriendChildChooseOption<T extends ParcelSortable> extends ChildChooseOption {

    public enum Type {
        FRIEND, GROUP
    }

    public static final Parcelable.Creator<FriendChildChooseOption> CREATOR = new Parcelable.Creator<FriendChildChooseOption>() {
        @Override
        public FriendChildChooseOption createFromParcel(Parcel in) {
            return new FriendChildChooseOption(in);
        }

        @Override
        public FriendChildChooseOption[] newArray(int size) {
            return new FriendChildChooseOption[size];
        }
    };

    /**
     * Parceled so the Parcel constructor can get the class loader it needs to read the data back.
     */
    private Class<T> clazz;

    private Type type;

    private T data;

    public FriendChildChooseOption(T data, Class<T> clazz) {
        this(data, clazz, Type.FRIEND);
    }

    public FriendChildChooseOption(T data, Class<T> clazz, Type type) {
        this(data, true, clazz, type);
    }

    public FriendChildChooseOption(T data, boolean selectable, Class<T> clazz, Type type) {
        super(false, selectable);
        this.data = data;
        this.clazz = clazz;
        this.type = type;
    }

    public FriendChildChooseOption(Parcel in) {
        super(in);
        // The type field is read last, after the data.
        clazz = (Class<T>) in.readSerializable();
        // The class must be read before the data, because its loader is needed to unparcel it.
        data = in.readParcelable(clazz.getClassLoader());
        type = (Type) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(clazz);
        dest.writeParcelable(data, flags);
        dest.writeSerializable(type);
    }

    @Override
    public int getType() {
        // The enum is exposed as its ordinal, so FRIEND is 0 and GROUP is 1. Reordering the enum
        // changes these values.
        return type.ordinal();
    }

    public Type getChildType(){
        return type;
    }

    @Override
    public String getPendKey() {
        // An option with no data yields an empty key rather than null.
        return data != null ? data.getPendKey() : "";
    }

    public T getData() {
        return data;
    }

}
