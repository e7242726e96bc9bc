/*
 * Receives the chosen YFDiagnosis through onDiagnosisSelected.
 */
package com.landelin.yifeng.ui.diagnosis;

import com.landelin.yifeng.work.pojo.YFDiagnosis;

public interface YFDiagnosisSubscriber {

    void onDiagnosisSelected(YFDiagnosis diagnosis);
}
