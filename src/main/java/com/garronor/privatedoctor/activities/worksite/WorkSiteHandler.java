/*
 * Click callbacks that the row layouts invoke through the handler binding variable;
 * WorkSiteAdapter implements them by routing to URLs or starting clinic screens.
 */
package com.garronor.privatedoctor.activities.worksite;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.model.view.worksite.ModuleItem;
import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;

/**
 * Desc: 「工作站」事件处理 Handler
 */

public interface WorkSiteHandler {

    void onModuleClick(com.garronor.doctor.provider.model.view.worksite.Module module);

    void onModuleItemClick(ModuleItem item);

    void onClinicClick(OfflineViewModel offline);

    void onClinicItemClick(Clinic.Feature item);

    void onClinicRecommendClick(OfflineViewModel model);

    void onClinicAddClick();
}
