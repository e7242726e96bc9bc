package com.garronor.privatedoctor.activities.clinic;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * View callbacks for the screen that sends the doctor's clinic plan to several patients.
 */
public interface ClinicPlanViewer extends Viewer {

    /**
     * Empty when the doctor has no clinic plan.
     */
    void onClinicPlanLoaded(String clinicPlan);

    void onSendSuccess();
}
