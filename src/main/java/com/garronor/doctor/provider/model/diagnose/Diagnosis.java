/*
 * Diagnosis entry that adds to the ICD code, name and alias the timestamp of the patient's first
 * diagnosis, with a date string for display.
 */
package com.garronor.doctor.provider.model.diagnose;

import android.text.format.DateFormat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.ICD;

import java.io.Serializable;

/**
 * 诊断对象
 */
public class Diagnosis extends ICD implements Serializable {
    /**
     * 病患第一次诊断这个病的时间，时间戳
     */
    @Expose(serialize = false)
    @SerializedName("created")
    private Long created;

    public Diagnosis() {
        super();
    }

    /**
     * Copies only the code, name and alias; created stays null.
     */
    public Diagnosis(ICD icd) {
        super(icd.getCode(), icd.getName(), icd.getAlias());
    }

    /**
     * Copy constructor that also carries over the created timestamp.
     */
    public Diagnosis(Diagnosis diagnosis) {
        super(diagnosis.getCode(), diagnosis.getName(), diagnosis.getAlias());
        this.created = diagnosis.created;
    }

    public Long getCreated() {
        return created;
    }

    /**
     * Uses Android DateFormat to format year, month and day without zero padding, and returns an
     * empty string when created is null.
     */
    public CharSequence getCreatedString() {
        if (created != null) {
            return DateFormat.format("yyyy年M月d日", created.longValue());
        }
        return "";
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        return "Diagnosis{" +
                "created=" + created +
                "} " + super.toString();
    }
}
