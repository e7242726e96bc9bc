/*
 * Callbacks from TemplateCenterPresenter: the center data once it is loaded, and template lists,
 * which may arrive twice per load, local first and then refreshed from the server.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterData;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface TemplateCenterViewer extends Viewer {
	public void onTemplateCenterLoad(FollowUpCenterData data);
	public void onGetTemplates(List<TemplateViewModel> templates);
}
