/*
 * Wraps a patient view model so it sorts by pinyin on its display name, copying the info type and
 * VIP flag from the source after the copy constructor.
 */
package com.garronor.doctor.provider.model.view.patient;

import com.landelin.hippo.controls.collection.PinyinKeySortable;

/**
 * 带拼音的 视图对象，主要用于拼音排序.
 */
public class PatientSortPinyingViewModel extends PatientViewModel implements PinyinKeySortable {
    public PatientSortPinyingViewModel(PatientViewModel patientViewModel) {
        super(patientViewModel);
        setInfoType(patientViewModel.getInfoType());
        setIsVip(patientViewModel.isVip());
    }

    @Override
    public String getPendKey() {
        return getDisplayName();
    }

}
