/*
 * Orders patients newest first by comparing creation times in reverse, so a sort puts the
 * latest-created patient first.
 */
package com.garronor.privatedoctor.activities.patient.common;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;

import java.util.Comparator;

/**
 * 以创建时间为标准的患者对比器
 */
public class PatientComparator implements Comparator<BasePatient> {

    @Override
    public int compare(BasePatient o1, BasePatient o2) {
        // 创建时间更晚的排在前面
        return o2.getCreated().compareTo(o1.getCreated());
    }

}
