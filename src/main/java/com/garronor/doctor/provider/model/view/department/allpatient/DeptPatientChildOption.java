/*
 * Child entry in the chat-opening selector that carries one DeptPatient; DeptPatientGroupOption in
 * this package collects these children under a string group label.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import android.os.Parcel;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.landelin.hippo.ui.controls.select.ChildChooseOption;

/**
 * 打开聊天选择时的子选项
 */
public class DeptPatientChildOption extends ChildChooseOption {

    private DeptPatient patient;

    public DeptPatientChildOption(DeptPatient patient) {
        super(false,true);
        this.patient = patient;
    }

    /**
     * Rebuilds only through the parent from the Parcel; the patient field is not read here, so
     * getPatient returns null after this constructor.
     */
    public DeptPatientChildOption(Parcel p) {
        super(p);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getPendKey() {
        return null;
    }

    public DeptPatient getPatient() {
        return patient;
    }

}
