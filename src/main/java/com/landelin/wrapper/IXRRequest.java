/*
 * A Parcelable that carries one int request code. writeToParcel and the Parcel constructor,
 * reached through CREATOR, must write and read the same fields in the same order.
 */
package com.landelin.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class IXRRequest implements Parcelable {

    private int code;

    public IXRRequest(int code) {
        this.code = code;
    }

    protected IXRRequest(Parcel in) {
        code = in.readInt();
    }

    public int getCode() {
        return code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances from a Parcel;
     * newArray only allocates empty slots.
     */
    public static final Creator<IXRRequest> CREATOR = new Creator<IXRRequest>() {
        @Override
        public IXRRequest createFromParcel(Parcel in) {
            return new IXRRequest(in);
        }

        @Override
        public IXRRequest[] newArray(int size) {
            return new IXRRequest[size];
        }
    };
}
