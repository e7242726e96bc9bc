/*
 * Read-only response carrying a list of DoctorIntro entries, null until filled, since the class
 * has no setter.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class DoctorIntrosResponse extends XRResponse {

    private List<DoctorIntro> intros;

    public List<DoctorIntro> getIntros() {
        return intros;
    }

}
