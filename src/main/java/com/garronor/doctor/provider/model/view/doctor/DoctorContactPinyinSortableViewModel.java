/*
 * Copies a doctor contact into a model that a pinyin-sorted list can order, using the contact's
 * name as its sort key.
 */
package com.garronor.doctor.provider.model.view.doctor;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.landelin.hippo.controls.collection.PinyinKeySortable;

public class DoctorContactPinyinSortableViewModel extends DoctorContact implements  PinyinKeySortable {
    public DoctorContactPinyinSortableViewModel(DoctorContact other) {
        super(other);
    }

    @Override
    public String getPendKey() {
        return getName();
    }

}
