/*
 * Parcelable result that carries an int code and an optional IXRData payload across process or
 * Binder boundaries. The Parcel constructor reads the two fields in the same order that
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.landelin.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

public class IXRResponse implements Parcelable {

    private int code;
    private IXRData data;

    public IXRResponse() {

    }

    public IXRResponse(int code) {
        this.code = code;
    }

    public IXRResponse(int code, IXRData data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public IXRData getData() {
        return data;
    }

    public void setData(IXRData data) {
        this.data = data;
    }

    /**
     * The read order must match writeToParcel: code first, then data. The class loader of IXRData
     * is passed so the nested Parcelable can be found.
     */
    protected IXRResponse(Parcel in) {
        code = in.readInt();
        data = in.readParcelable(IXRData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IXRResponse> CREATOR = new Creator<IXRResponse>() {
        @Override
        public IXRResponse createFromParcel(Parcel in) {
            return new IXRResponse(in);
        }

        @Override
        public IXRResponse[] newArray(int size) {
            return new IXRResponse[size];
        }
    };

    /**
     * Known values for code; any other int passes through unchanged.
     */
    public static final class CODE {

        public static final int CODE_STATE_CHANGED = 1;

        public static final int CODE_ON_CONNECTION = 2;
    }

}
