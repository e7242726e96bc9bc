/*
 * Callbacks PatientInteractPresenter uses to deliver the loaded session and saved patient records
 * on the main thread.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.core.base.Viewer;

public interface PatientInteractViewer extends Viewer {

    /**
     * Receives null when no session could be built.
     */
    void onPatientChatSessions(PatientChatSessions members);

    void onUpdatePatient(Patient patient);

    void onUpdateDeptPatient(DeptPatient deptPatient);
}
