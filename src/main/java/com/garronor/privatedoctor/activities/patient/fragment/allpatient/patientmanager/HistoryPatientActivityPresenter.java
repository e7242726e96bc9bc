/*
 * Talks to the patient web service for the history-patient screen and turns its answers into calls
 * on HistoryPatientViewer. initData stores the department id, which the list, restore and delete
 * requests reuse: they send it when it is positive and send null otherwise. The list request sorts
 * patients by subscribe status into up to three titled groups. The restore, delete and clear
 * requests report success through the viewer, whose implementation reloads the list, and they
 * report failure with the server's message.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientListResponse;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.util.ArrayList;
import java.util.List;

public class HistoryPatientActivityPresenter extends Presenter<HistoryPatientViewer> {

    /**
     * Set by initData. Until then it is 0, which the requests treat the same as having no
     * department.
     */
    private long departId;

    public HistoryPatientActivityPresenter(HistoryPatientViewer viewer) {
        super(viewer);
    }

    public void initData(long departId) {
        this.departId = departId;
        requestHistoryPatients();
    }

    public long getDepartId() {
        return departId;
    }

    public void requestHistoryPatients() {
        // A non-positive id becomes null, so no department id is passed to the service.
        enqueue(XRWrapper.createService(PatientService.class).historyPatients(departId > 0 ? departId : null), new RequestCallback<HistoryPatientViewer, PatientListResponse>(getViewer()) {
            @Override
            public void onResponse(PatientListResponse response) {
                // On failure the viewer shows the server's message in a dialog, and the current
                // list is left as it is.
                if(response.isSuccess()) {
                    List<PatientGroupChooseOption> patientGroups = new ArrayList<>();
                    List<Patient> patients = response.getPatients();
                    // A successful reply with no patients still reaches onLoadedPatients with an
                    // empty list, which shows the no-result view.
                    if(!ValueUtils.isEmpty(patients)) {
                        List<PatientChildChooseOption> msg_unfollow = new ArrayList<>();
                        List<PatientChildChooseOption> msg_not_return = new ArrayList<>();
                        List<PatientChildChooseOption> msg_reject = new ArrayList<>();

                        for (Patient  patient : patients) {
                            // Each deploy step runs only when its source object is present.
                            if(patient.getProperty() != null) {
                                patient.deployProperty();
                            }
                            if(patient.getBaseInfo() != null) {
                                patient.deployBaseInfo();
                            }
                            if(patient.getSubInfo() != null) {
                                patient.deploySubInfo();
                            }

                            // Narrowed to int so it can drive the switch. Statuses other than 6, 7
                            // and 4 match no case, and the patient appears in no group.
                            int status = (int) patient.getSubscribeStatus();
                            switch (status) {
                                case 6:
                                    msg_unfollow.add(new PatientChildChooseOption(patient));
                                    break;
                                case 7:
                                    msg_not_return.add(new PatientChildChooseOption(patient));
                                    break;
                                case 4:
                                    msg_reject.add(new PatientChildChooseOption(patient));
                                    break;
                            }
                        }
                        // Groups are added in the fixed order 6, 7, 4, and only when non-empty.
                        // Each title ends with its count; for example, two patients with status 7
                        // give a title ending in "| 2".
                        if(msg_unfollow.size() > 0) {
                            patientGroups.add(new PatientGroupChooseOption(String.format("取消关注微信的患者 | %d" , msg_unfollow.size()), msg_unfollow));
                        }
                        if(msg_not_return.size() > 0) {
                            patientGroups.add(new PatientGroupChooseOption(String.format("久未联系的患者 | %d", msg_not_return.size()), msg_not_return));
                        }
                        if(msg_reject.size() > 0) {
                            patientGroups.add(new PatientGroupChooseOption(String.format("屏蔽消息的患者 | %d", msg_reject.size()), msg_reject));
                        }
                    }
                    HistoryPatientActivityPresenter.this.getViewer().onLoadedPatients(patientGroups);
                } else {
                    HistoryPatientActivityPresenter.this.getViewer().showInfoDialog(response.getMsg());
                }
            }
        });

    }

    public void restorePatient(long patientId) {
        // A non-positive id returns without a request, so the viewer gets no callback at all.
        if(patientId <= 0) {
            return;
        }
        enqueue(XRWrapper.createService(PatientService.class).recoverHistoryPatient(patientId, departId > 0 ? departId : null), new RequestCallback<HistoryPatientViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()) {
                    // The activity answers this by requesting the list again.
                    HistoryPatientActivityPresenter.this.getViewer().onRestoredPatient();
                } else {
                    HistoryPatientActivityPresenter.this.getViewer().showInfoDialog(response.getMsg());
                }
            }
        });
    }

    public void deletePatient(long patientId) {
        // As in restorePatient, a non-positive id is dropped with no request and no callback.
        if(patientId <= 0) {
            return;
        }
        enqueue(XRWrapper.createService(PatientService.class).deletePatient(patientId, departId > 0 ? departId : null), new RequestCallback<HistoryPatientViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()) {
                    HistoryPatientActivityPresenter.this.getViewer().onDeletedPatient();
                } else {
                    HistoryPatientActivityPresenter.this.getViewer().showInfoDialog(response.getMsg());
                }
            }
        });
    }

    public void clearUpPatients() {
        // Unlike the other requests, this one sends no department id.
        enqueue(XRWrapper.createService(PatientService.class).clearUpPatients(), new RequestCallback<HistoryPatientViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()) {
                    HistoryPatientActivityPresenter.this.getViewer().onClearDone();
                } else {
                    // Failure here is shown as a toast, not as a dialog.
                    HistoryPatientActivityPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
