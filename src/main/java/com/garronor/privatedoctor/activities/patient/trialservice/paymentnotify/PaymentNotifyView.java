package com.garronor.privatedoctor.activities.patient.trialservice.paymentnotify;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * The payment reminder screens of a patient and of a department patient.
 */
public interface PaymentNotifyView extends Viewer {

    /** 患者带着新的包月价格 */
    void onPriceChanged(BasePatient patient);

    void onNotifySuccess();

    void onTrialServiceLoaded(TrialService trialService);
}
