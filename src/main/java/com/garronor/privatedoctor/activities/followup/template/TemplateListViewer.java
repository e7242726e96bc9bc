/*
 * Lets TemplateListPresenter hand each loaded page of templates to the activity, which appends it.
 */
package com.garronor.privatedoctor.activities.followup.template;

import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface TemplateListViewer extends Viewer {

    void onGetTemplates(List<FollowUpCenterVO> templates);

}
