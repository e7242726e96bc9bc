/*
 * Callbacks through which TreatmentCaseBookPresenter reports template, server and local case book
 * results. Unlike the text-record viewer, most of its success callbacks carry no record.
 */
package com.garronor.privatedoctor.activities.patient.book;

import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.dal.pojo.CasebookTemplate;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

public interface TreatmentCaseBookViewer extends Viewer {
    //模板加载成功回调
    void onTemplateLoad(CasebookTemplate template);
    //保存新病例回调
    void onNewSuccess();
    //读取某个详细的病例
    void onCasebookLoaded(Casebook casebook);
    //更新病例回调
    void onUpdateSuccess(PatientTimelineViewModel timelineViewModel);

    //删除诊疗记录成功回调
    void onDeleteSuccess();

    //加载同步的Casebook
    void onLoadSyncCasebook(PatientCaseBook caseBook);

    /**
     * Fired after a local insert and after a local update alike, with no record attached.
     */
    void onSaveSyncSuccess();

    void onDeleteSyncSuccess();
}
