/*
 * Patient message manager whose behaviour all comes from the generic base, bound to PatientMessage
 * entities with Long ids through the class token.
 */
package com.garronor.doctor.provider.bll.patient;

import com.garronor.doctor.provider.bll.BaseMessageManager;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.landelin.hippo.controls.ABInteractor;

/**
 * 类说明：病人消息管理
 *
 */
public class PatientMessageManager extends BaseMessageManager<PatientMessage, Long> implements ABInteractor {
    public PatientMessageManager() {
        super(PatientMessage.class);
    }
}
