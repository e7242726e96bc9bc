/*
 * Presenter base for the all-patient screens, typed to a viewer that receives the loaded patient
 * list.
 */
package com.garronor.privatedoctor.activities.base.patient;

import com.garronor.privatedoctor.core.base.Presenter;

public abstract class BaseAllPatientPresenter<T extends BaseAllPatientViewer> extends Presenter<T> {

    public BaseAllPatientPresenter(T viewer) {
        super(viewer);
    }
}
