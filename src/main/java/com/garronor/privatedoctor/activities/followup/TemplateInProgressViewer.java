/*
 * Receives the in-progress plan list from TemplateInProgressPresenter; the list may be null.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgress;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface TemplateInProgressViewer extends Viewer {
    public void onGotTemplate(List<TemplateInProgress> inProgresses);
}
