/*
 * Wraps any BasePatient subtype while itself extending BasePatient, so the wrapper can stand in
 * wherever a BasePatient is expected, with getId forwarded to the wrapped object.
 */
package com.garronor.doctor.provider.model.view.base.patient;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;

/**
 * Base view wrapper of BasePatient .
 */
public class BasePatientViewModel <T extends BasePatient> extends BasePatient{

    /**
     * Wrapped patient pojo
     */
    private T mBasePatient;

    public BasePatientViewModel(T basePatient){
        this.mBasePatient = basePatient;
    }

    @Override
    public Long getId() {
        // The wrapped patient must be non-null here, since it is dereferenced directly.
        return mBasePatient.getId();
    }
}
