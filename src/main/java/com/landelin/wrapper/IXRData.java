/*
 * Wraps one message string so it can travel in a parcel. writeToParcel writes only the string and
 * the parcel constructor reads only the string, so the two must change together.
 */
package com.landelin.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class IXRData implements Parcelable {

    private String message;

    public IXRData(String message) {
        this.message = message;
    }

    protected IXRData(Parcel in) {
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework rebuilds instances from a parcel through this CREATOR, which calls the
     * protected parcel constructor.
     */
    public static final Creator<IXRData> CREATOR = new Creator<IXRData>() {
        @Override
        public IXRData createFromParcel(Parcel in) {
            return new IXRData(in);
        }

        @Override
        public IXRData[] newArray(int size) {
            return new IXRData[size];
        }
    };
}
