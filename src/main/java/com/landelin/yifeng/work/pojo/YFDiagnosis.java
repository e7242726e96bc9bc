/*
 * Diagnosis entry that extends the ICD record with a creation timestamp, readable from JSON and
 * passable through a Parcel. The Parcel constructor reads fields in the same order writeToParcel
 * writes them: first the parent's fields, then created. Display helpers turn the timestamp and
 * code into text.
 */
package com.landelin.yifeng.work.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.provider.po.YFICD;

public class YFDiagnosis extends YFICD implements Parcelable {
    @Expose(serialize = false)
    @SerializedName("created")
    private Long created;

    public YFDiagnosis() {
    }

    protected YFDiagnosis(Parcel in) {
        super(in);
        // Must follow super(in) so the read order matches writeToParcel. readValue restores a null
        // created as null.
        created = (Long) in.readValue(Long.class.getClassLoader());
    }

    public YFDiagnosis(YFICD icd) {
        // Built from a plain ICD record, so created stays null.
        super(icd);
    }

    public YFDiagnosis(YFDiagnosis execute) {
        super(execute);
        this.created = execute.created;
    }

    /**
     * Declared as a Creator of the parent type, but it always builds YFDiagnosis instances and
     * arrays.
     */
    public static final Creator<YFICD> CREATOR = new Creator<YFICD>() {
        @Override
        public YFICD createFromParcel(Parcel in) {
            return new YFDiagnosis(in);
        }

        @Override
        public YFICD[] newArray(int size) {
            return new YFDiagnosis[size];
        }
    };

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public CharSequence getCreateString() {
        if (created != null) {
            return DateFormat.format("yyyy年M月d日", created);
        } else {
            return "";
        }
    }

    public CharSequence getCodeString() {
        // Only null is treated as missing, so an empty code produces "()".
        if (getCode() != null) {
            return String.format("(%s)", getCode());
        } else {
            return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields. writeValue handles a null Long.
        dest.writeValue(created);
    }

    @Override
    public String toString() {
        return "YFDiagnosis{" +
                "created=" + created +
                "} " + super.toString();
    }
}
