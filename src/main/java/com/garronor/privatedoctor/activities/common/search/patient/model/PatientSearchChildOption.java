/*
 * Wraps one search result item of any payload type together with a row kind, so a selection list
 * can choose a layout for each row; the one-argument constructor leaves the payload null.
 */
package com.garronor.privatedoctor.activities.common.search.patient.model;

import com.landelin.hippo.ui.controls.select.ChildOption;

public class PatientSearchChildOption<T> implements ChildOption {

    private T data;
    private Type mType;

    public PatientSearchChildOption(Type type) {
        mType = type;
    }

    public PatientSearchChildOption(T data, Type type) {
        mType = type;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Type getPatientSearchType() {
        return mType;
    }

    @Override
    public int getType() {
        // The int view type is the enum position: PATIENT is 0, PATIENT_MESSAGE 1 and MORE 2, so
        // reordering the constants changes these values.
        return mType.ordinal();
    }

    /**
     * 常量样例. 该处可根据实际项目进行常量定义（决定 View 层的布局）
     */
    public static enum Type {
        PATIENT, // 患者
        PATIENT_MESSAGE, // 消息
        MORE // 更多

    }
}
