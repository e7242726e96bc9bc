/*
 * Callbacks that EducationResourcePresenter drives: showResources then refreshEmptyState after
 * each load, showDeleteSuccess after a delete, and onShareResult after a send.
 */
package com.garronor.privatedoctor.activities.patient.article;

import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.core.base.BaseViewer;

import java.util.List;

/**
 * The doctor's own resource library: the list, deletes and sends.
 */
public interface EducationResourceView extends BaseViewer {

    void showResources(List<PatientEducationResourceViewModel> resources);

    void refreshEmptyState();

    void showDeleteSuccess();

    void onShareResult(boolean success, String message);
}
