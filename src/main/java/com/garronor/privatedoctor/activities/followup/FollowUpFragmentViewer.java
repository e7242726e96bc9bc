/*
 * Callbacks through which the follow-up presenter hands the fragment a replacement plan list or a
 * plan the server confirmed deleted.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.pojo.followup.PatientFollowUp;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 随访计划界面视图.
 */
interface FollowUpFragmentViewer extends Viewer {
    void onGotFollowUp(List<PatientFollowUp> patientFollowUp);

    void onDeleteSuccess(PatientFollowUp patientFollowUp);
}
