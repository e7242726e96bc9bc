/*
 * Generic holder pairing a payload of any type with one Type value, reporting that value's ordinal
 * as the int ChildOption type.
 */
package com.garronor.privatedoctor.activities.patient.profile.record.model;

import com.landelin.hippo.ui.controls.select.ChildOption;

/**
 * Primary record child option.
 */

public class PrimaryRecordChildOption<T> implements ChildOption {

    public enum Type {
        PATIENT_CARD,
        TEXT,
        PICTURE,
        GROUP,
        PHONE,
        MORE
    }

    T data;

    Type childType;

    public PrimaryRecordChildOption(T data, Type childType) {
        this.data = data;
        this.childType = childType;
    }

    /**
     * 取这个question 的type 就 ok了
     */
    @Override
    public int getType() {
        // The ordinal follows declaration order: PATIENT_CARD is 0 and MORE is 5. Reordering or
        // inserting Type constants changes the numbers consumers see, and a null childType throws
        // here.
        return childType.ordinal();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(Type childType) {
        this.childType = childType;
    }

    public Type getChildType() {
        return childType;
    }
}
