/*
 * Callbacks that ClinicWeekPresenter makes into the week screen after a database load or a save,
 * including pending navigation and delayed finish.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface ClinicWeekViewer extends Viewer {

    void loadingWeekClinic(List<ClinicPlan> clinicPlans);

    void onSaveSuccess();

    void finish(long delay);

    void onSaveModifiedSuccess(int saveMode);
}
