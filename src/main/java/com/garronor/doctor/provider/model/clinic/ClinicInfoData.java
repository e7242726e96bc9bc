/*
 * Holds a list of clinic info records behind one getter; nothing here assigns it, so it may be
 * null.
 */
package com.garronor.doctor.provider.model.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;

import java.util.List;

/**
 * [出诊信息]
 */
public class ClinicInfoData {

    private List<ClinicInfo> clinicInfos;

    public List<ClinicInfo> getClinicInfos() {
        return clinicInfos;
    }

    @Override
    public String toString() {
        return "ClinicPlanData{" +
                "clinicInfos=" + clinicInfos +
                '}';
    }
}
