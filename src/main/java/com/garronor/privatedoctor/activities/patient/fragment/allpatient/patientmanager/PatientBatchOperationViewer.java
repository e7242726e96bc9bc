/*
 * Callbacks the presenter uses to deliver grouped patient lists and to report successful batch
 * archive and delete requests to the screen.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

    public interface PatientBatchOperationViewer extends Viewer {
        void onLoadOptionList(List<PatientGroupChooseOption> groupChooseOptionList);
        void onArchiveSuccess();
        void onDeletedSuccess();
}
