/*
 * Callbacks through which DirectorTrialServicePresenter gives the trial-service settlement screen
 * its settlement info (possibly null), the director flag, the practice list and query failures;
 * onGetTrialService is also part of this contract.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementInfo;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.view.worksite.Practice;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface DirectorTrialServiceViewer extends Viewer {

    void onQuerySettlementInfo(DepartmentSettlementInfo settlementInfo);

    void refreshDirectorContent(boolean isDirector);

    void onGetPractice(List<Practice> practices);

    void onQueryFailed();

    void onGetTrialService(TrialService trialService) ;
}
