/*
 * Holds one titled text item with an id and creation time, passed between Android components as
 * Parcelable or Serializable. The parcel constructor must read fields in the same order
 * writeToParcel writes them: id, title, content, created.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 医生简介的一项
 */
public class DoctorIntro implements Serializable, Parcelable {

    private Long id;

    private String title;

    private String content;

    private Long created;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Long getCreated() {
        return created;
    }

    public DoctorIntro() {
    }

    protected DoctorIntro(Parcel in) {
        // readValue and writeValue keep the boxed Long nullable, which readLong and writeLong
        // would not.
        id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        content = in.readString();
        created = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the parcel constructor in step shifts every field
        // on read.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeValue(created);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<DoctorIntro> CREATOR = new Creator<DoctorIntro>() {
        @Override
        public DoctorIntro createFromParcel(Parcel in) {
            return new DoctorIntro(in);
        }

        @Override
        public DoctorIntro[] newArray(int size) {
            return new DoctorIntro[size];
        }
    };
}
