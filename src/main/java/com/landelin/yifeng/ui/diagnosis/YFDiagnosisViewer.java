/*
 * View contract for the diagnosis presenter, which delivers the fetched history through
 * onDiagnosisHistory.
 */
package com.landelin.yifeng.ui.diagnosis;

import com.landelin.yifeng.ui.Viewer;
import com.landelin.yifeng.work.pojo.YFDiagnosisHistory;

public interface YFDiagnosisViewer extends Viewer {

    void onDiagnosisHistory(YFDiagnosisHistory yfDiagnosisHistory);

}
