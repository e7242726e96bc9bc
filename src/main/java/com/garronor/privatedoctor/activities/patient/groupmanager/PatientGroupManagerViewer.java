/*
 * Callbacks from the group manager presenter: groups loaded with the patient's memberships, and a
 * save that finished.
 */
package com.garronor.privatedoctor.activities.patient.groupmanager;

import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

interface PatientGroupManagerViewer extends Viewer {

    /** 全部分组，以及患者已在的分组 */
    void onGroups(List<? extends BasePatientGroup> groups, List<Long> patientGroupIds);

    void onGroupsSaved();
}
