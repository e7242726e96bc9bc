/*
 * Callbacks through which TreatmentBookFragmentPresenter reports success to the UI. Errors reach
 * the user through the toast methods inherited from Viewer.
 */
package com.garronor.privatedoctor.activities.patient.book;

import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

public interface TreatmentBookFragmentViewer extends Viewer {
    //新建文本治疗记录并成功
    void onNewSuccess(PatientTimelineViewModel model);

    //更新治疗记录成功
    void onUpdateSuccess(PatientTimelineViewModel model);

    //删除诊疗记录成功回调
    void onDeleteSuccess(PatientTimelineViewModel model);

    /**
     * Receives the local record found by id.
     */
    void onLoadSyncCasebook(PatientCaseBook caseBook);

    /**
     * Called after a local insert and after a local update alike.
     */
    void onSaveSyncSuccess(PatientCaseBook book);

    void onDeleteSyncSuccess(PatientCaseBook book);
}
