/*
 * Forwards a doctor view model unchanged to KCFProvider.doctor as a static pass-through.
 */
package com.garronor.doctor.provider;

import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;

/**
 * KCF帮助类
 */
public class KCFHelper {

    public static void doctor(DoctorViewModel doctor) {
        KCFProvider.doctor(doctor);
    }
}
