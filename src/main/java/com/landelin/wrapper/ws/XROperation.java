/*
 * Enumerates the four write operations a packet can carry. Gson maps each constant to and from its
 * JSON name. Parceling writes the constant's enum name, which the creator turns back into a
 * constant with valueOf.
 */
package com.landelin.wrapper.ws;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum XROperation implements Parcelable {

    @SerializedName("create")
    CREATE("create"),

    @SerializedName("update")
    UPDATE("update"),

    @SerializedName("delete")
    DELETE("delete"),

    @SerializedName("saveOrUpdate")
    SAVE_OR_UPDATE("saveOrUpdate");

    private String name;

    XROperation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * True for every constant except DELETE.
     */
    public boolean isCreateOrUpdate() {
        return this == UPDATE || this == SAVE_OR_UPDATE || this == CREATE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes name(), not the JSON name field, because valueOf on the reading side accepts only
        // the constant name.
        parcel.writeString(this.name());
    }

    public static final Creator<XROperation> CREATOR = new Creator<XROperation>() {

        @Override
        public XROperation createFromParcel(Parcel parcel) {
            return XROperation.valueOf(parcel.readString());
        }

        @Override
        public XROperation[] newArray(int size) {
            return new XROperation[size];
        }
    };
}
