/*
 * Enum of the four selectable patient sorters; each constant's sort builds a fresh sorter instance
 * per call and delegates to it. Each constant carries a display label and an alias string. Parcels
 * store the constant's identifier, and valueOfAlias maps a stored alias back to a constant.
 */
package com.garronor.privatedoctor.activities.common.selection.sorter;

import android.os.Parcel;
import android.os.Parcelable;

import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientSet;

import java.io.Serializable;
import java.util.List;

/**
 * 患者分组/排序器
 */
public enum PatientSorter  implements Parcelable, PatientGroupSortable, Serializable {

    BY_GROUP("按分组", "group") {
        @Override
        public PatientSet sort(List<PatientItem> list, long filter) {
            return new PatientGroupSorter().sort(list, filter);
        }
    },
    BY_CHARACTER("按字母", "alphabetical") {
        @Override
        public PatientSet sort(List<PatientItem> list, long filter) {
            return new PatientCharacterSorter().sort(list, filter);
        }
    },
    BY_TIME("按添加时间", "created") {
        @Override
        public PatientSet sort(List<PatientItem> list, long filter) {
            return new PatientTimeSorter().sort(list, filter);
        }
    },
    BY_PAYMENT("按付费状态", "vip") {
        @Override
        public PatientSet sort(List<PatientItem> list, long filter) {
            return new PatientPaymentSorter().sort(list, filter);
        }
    };

    public static final Parcelable.Creator<PatientSorter> CREATOR = new Parcelable.Creator<PatientSorter>() {
        @Override
        public PatientSorter createFromParcel(Parcel in) {
            // Reads the identifier written by writeToParcel; valueOf throws on a string that names
            // no constant.
            return PatientSorter.valueOf(in.readString());
        }

        @Override
        public PatientSorter[] newArray(int size) {
            return new PatientSorter[size];
        }
    };
    private String alias;
    /**
     * Public display label, distinct from name(), which returns the constant's identifier used for
     * parceling.
     */
    public String name;

    PatientSorter(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    /**
     * Unknown and null aliases both fall back to BY_GROUP, since alias.equals(null) is false for
     * every constant.
     */
    public static PatientSorter valueOfAlias(String alias) {
        for (PatientSorter sorter : values()) {
            if (sorter.alias.equals(alias)) {
                return sorter;
            }
        }
        return BY_GROUP;
    }
}
