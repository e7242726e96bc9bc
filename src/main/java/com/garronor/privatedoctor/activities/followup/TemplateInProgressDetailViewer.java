/*
 * Callbacks for the detail screen: the loaded entries for a template, and the list position of an
 * entry whose plan was deleted.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgressDetail;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface TemplateInProgressDetailViewer extends Viewer {
    public void onGotTemplate(List<TemplateInProgressDetail> inProgressDetails);

    public void onDeleteSuccess(int position);
}
