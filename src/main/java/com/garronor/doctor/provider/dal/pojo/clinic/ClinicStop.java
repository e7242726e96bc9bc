package com.garronor.doctor.provider.dal.pojo.clinic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门诊停诊时段
 */
public class ClinicStop implements Parcelable {

    private long startTime;

    private long endTime;

    public ClinicStop() {
    }

    protected ClinicStop(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    public static final Creator<ClinicStop> CREATOR = new Creator<ClinicStop>() {
        @Override
        public ClinicStop createFromParcel(Parcel source) {
            return new ClinicStop(source);
        }

        @Override
        public ClinicStop[] newArray(int size) {
            return new ClinicStop[size];
        }
    };
}
