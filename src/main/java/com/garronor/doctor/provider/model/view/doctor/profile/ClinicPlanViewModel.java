/*
 * Display model for a clinic plan, built empty, from the base ClinicPlan, or from the clinic
 * package's ClinicPlan.
 */
package com.garronor.doctor.provider.model.view.doctor.profile;

import com.garronor.doctor.provider.dal.pojo.ClinicPlan;

import java.io.Serializable;

/**
 * 医生的临床路径实体 VM
 */
public class ClinicPlanViewModel extends ClinicPlan implements Serializable,Cloneable  {

    public ClinicPlanViewModel(){}
    public ClinicPlanViewModel(ClinicPlan src) {
        super(src);
    }

    /**
     * Copies a plan as the clinic plan DAO stores it.
     */
    public ClinicPlanViewModel(com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan src) {
        // Copies only typ, day, part of day, service type and extra note, and every other
        // inherited field keeps its default.
        setTyp(src.getTyp()).setDay(src.getDay()).setPartOfDay(src.getPartOfDay())
                .setServiceType(src.getServiceType()).setExtraNote(src.getExtraNote());
    }
}
