/*
 * Callbacks for the department settings screen: the settlement information read from the local
 * database, and the loaded trial service.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import com.garronor.doctor.provider.dal.pojo.SettlementInfo;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 科室收费服务设置页的视图
 */
public interface TrialServiceView extends Viewer {

    void showSettlementInfo(SettlementInfo settlementInfo);

    void showTrialService(TrialService trialService);
}
