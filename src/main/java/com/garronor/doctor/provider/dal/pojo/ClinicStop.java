/*
 * Re-exposes the clinic package's ClinicStop under the pojo package, adding only constructors and
 * a parcel creator.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;

/**
 * 门诊停诊时段(门诊计划包里的同一数据)
 */
public class ClinicStop extends com.garronor.doctor.provider.dal.pojo.clinic.ClinicStop {

    public ClinicStop() {
    }

    protected ClinicStop(Parcel in) {
        super(in);
    }

    /**
     * Android reads a static field named CREATOR to unparcel a type; this one rebuilds ClinicStop
     * through the protected Parcel constructor and allocates typed arrays.
     */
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
