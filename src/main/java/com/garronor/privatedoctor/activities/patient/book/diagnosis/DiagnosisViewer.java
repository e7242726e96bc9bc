/*
 * Callbacks through which DiagnosisPresenter hands results to the diagnosis screen. Search results
 * arrive on the Android main thread.
 */
package com.garronor.privatedoctor.activities.patient.book.diagnosis;

import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.model.diagnose.DiagnosisHistory;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface DiagnosisViewer extends Viewer {

    /** 病人、医生、科室的诊断历史 */
    void onHistory(DiagnosisHistory history);

    /** ICD10 搜索结果 */
    void onSearchResult(List<ICD> icds);
}
