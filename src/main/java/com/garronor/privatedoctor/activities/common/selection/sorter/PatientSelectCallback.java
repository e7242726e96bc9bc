/*
 * Callback that receives the PatientSelectionFragment's result once patient selection is done.
 */
package com.garronor.privatedoctor.activities.common.selection.sorter;

import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;

/**
 * 患者选择完成的回调
 */
public interface PatientSelectCallback {
    void onSelectDone(PatientSelectionFragment.PatientSelectionResult result);
}
