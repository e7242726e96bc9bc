/*
 * Callbacks ClinicMonthPresenter uses to deliver loaded plans, report saves, continue paused
 * navigation, and close the screen after a delay.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface ClinicMonthViewer extends Viewer {

    void onClinicPlanChange(List<ClinicPlan> clinicPlans);

    void onSaveSuccess();

    void finish(long delay);

    void onSaveModifiedSuccess(int mode);
}
