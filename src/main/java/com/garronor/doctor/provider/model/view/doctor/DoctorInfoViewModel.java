/*
 * Extends the doctor info result with a check for whether the doctor has an introduction worth
 * showing.
 */
package com.garronor.doctor.provider.model.view.doctor;

import com.garronor.doctor.provider.ws.result.XRDoctorInfoResult;
import com.landelin.hippo.utils.ValueUtils;

public class DoctorInfoViewModel extends XRDoctorInfoResult {

    public DoctorInfoViewModel(XRDoctorInfoResult other) {
        super(other);
    }

    /**
     * True when there is no intro object at all or when its content is empty.
     */
    public boolean isEmptyIntro() {
        return getIntro() == null || ValueUtils.isEmpty(getIntro().getContent());
    }
}
