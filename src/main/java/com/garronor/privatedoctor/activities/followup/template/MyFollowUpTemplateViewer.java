/*
 * Callbacks through which MyFollowUpTemplatePresenter hands loaded template lists and delete
 * success back to the activity.
 */
package com.garronor.privatedoctor.activities.followup.template;

import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * MyFollowUpTemplateActivity的viewer
 *
 */
interface MyFollowUpTemplateViewer extends Viewer {

    void onGetTemplates(List<TemplateViewModel> newTemplates);

    void onDeleteTemplateSuccess();

}
