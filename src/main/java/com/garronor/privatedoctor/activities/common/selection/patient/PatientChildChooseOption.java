/*
 * Wraps one patient as a child entry of a multi-choose list and answers key, avatar, creation time
 * and display name from that patient. An entry built from a Parcel restores only the parent's
 * state and holds no patient.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.activities.common.selection.patient.view.IAvatarSearchable;
import com.landelin.hippo.ui.controls.select.ChildChooseOption;

/**
 * 多选列表的子选项
 */
@SuppressLint("ParcelCreator")
public class PatientChildChooseOption<T extends BasePatient>
    extends ChildChooseOption
    implements IAvatarSearchable {

    private T patient;

    public PatientChildChooseOption(T patient) {
        super(false, true);
        this.patient = patient;
    }

    /**
     * Only the parent reads the Parcel, so patient stays null here.
     */
    public PatientChildChooseOption(Parcel in) {
        super(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getPendKey() {
        return patient.getPendKey();
    }

    public T getPatient() {
        return patient;
    }

    @Override
    public String getAvatar() {
        return patient.getThumbnail();
    }

    /**
     * Falls back to 0 when no patient is held, as after the Parcel constructor.
     */
    public long getCreated() {
        return patient == null ? 0 : patient.getCreated();
    }

    /**
     * Falls back to an empty name when no patient is held.
     */
    public String getDisplayName() {
        return patient == null ? "" : patient.getDisplayName();
    }
}
