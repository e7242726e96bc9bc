/*
 * Loads the patient groups for one batch scene and sends the batch archive, delete and SMS
 * reminder requests for the activity. loadData(long, int) stores the department id and scene, then
 * picks the request, empty tip and title for that scene. Each list request builds
 * PatientGroupChooseOption groups and passes them to the viewer's onLoadOptionList, even when
 * there are none. Every request sends the department id only when it is positive and null
 * otherwise, and every failed response is shown as a toast of its message.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientBatchDeleteResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientListResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PatientBatchOperationPresenter extends Presenter<PatientBatchOperationViewer> {

    private String mTitleText;
    private String mEmptyTip;
    /**
     * Scene code from PatientBatchOperationActivity.Scenes. It also decides whether
     * requestBatchDeletePatients builds the WeChat group.
     */
    private int currentOp;
    /**
     * Zero until loadData runs; a value of zero or less is sent to the service as null.
     */
    private long departId;


    public PatientBatchOperationPresenter(PatientBatchOperationViewer viewer) {
        super(viewer);
    }

    /**
     * Must be called before the request methods, because they read departId and currentOp.
     */
    public void loadData(long deptId, int op) {
        this.departId = deptId;
        this.currentOp = op;
        loadData(currentOp);
    }

    /**
     * Sets the title and empty tip for the scene; an unknown code sends nothing and leaves both
     * null. The two phone scenes share one request and differ only in how the result is grouped.
     */
    private void loadData(int operation) {
        switch (operation) {
            case PatientBatchOperationActivity.Scenes.NOT_CONTACT: {
                requestNotContactPatients();
                mEmptyTip = "暂无久未联系的患者";
                mTitleText = getViewer().getResString(R.string.long_lost_patient);
                break;
            }
            case PatientBatchOperationActivity.Scenes.BATCH_DELETE_BY_PHONE: {
                requestBatchDeletePatients();
                mEmptyTip = "暂无手机号患者";
                mTitleText = getViewer().getResString(R.string.batch_delete);
                break;
            }
            case PatientBatchOperationActivity.Scenes.BATCH_REMIND_BY_PHONE: {
                // Reminders use the same phone-patient request as deletion; the WeChat group is
                // left out for this scene.
                requestBatchDeletePatients();
                mEmptyTip = "暂无手机号患者";
                mTitleText = getViewer().getResString(R.string.batch_send_msm);
                break;
            }
            case PatientBatchOperationActivity.Scenes.WX_UN_FOLLOW: {
                mTitleText = getViewer().getResString(R.string.un_follow_patient);
                mEmptyTip = "暂无取消关注微信的患者";
                requestUnFollowPatients();
                break;
            }
            default:
                break;
        }
    }

    public String getTitleText() {
        return mTitleText;
    }

    public int getCurrentOp() {
        return currentOp;
    }

    public long getDepartId() {
        return departId;
    }
    public String getEmptyTip() {
        return mEmptyTip;
    }


    /**
     * Builds a single group whose title ends with the patient count, so 7 patients give a title
     * ending in "| 7". A null or empty list yields no groups, and the activity then shows the
     * empty tip.
     */
    public void requestNotContactPatients() {
        enqueue(
                XRWrapper.createService(PatientService.class).notContactPatient(departId>0?departId:null),
                new RequestCallback<PatientBatchOperationViewer,PatientListResponse>(getViewer()) {
                    @Override
                    public void onResponse(PatientListResponse response) {
                        if (response.isSuccess()) {
                            List<PatientGroupChooseOption> groupChooseOptionList = new ArrayList<PatientGroupChooseOption>();
                            List<Patient> patientList = response.getPatients();
                            if (patientList != null && patientList.size() > 0) {
                                List<PatientChildChooseOption> list = new ArrayList<PatientChildChooseOption>();
                                for (Patient patient : patientList) {
                                    list.add(new PatientChildChooseOption(fillPatientData(patient)));
                                }
                                groupChooseOptionList.add(new PatientGroupChooseOption(String.format("久未联系的患者 | %d", patientList.size()), list));
                            }
                            getViewer().onLoadOptionList(groupChooseOptionList);
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * Builds up to two groups in a fixed order. Patients already added through WeChat come first,
     * kept only in BATCH_DELETE_BY_PHONE; the other phone patients follow. For example, 3 WeChat
     * and 5 other patients give two groups, "| 3" and "| 5", when deleting, but only the "| 5"
     * group when reminding.
     */
    public void requestBatchDeletePatients() {
        enqueue(
                XRWrapper.createService(PatientService.class).getPhonePatients(departId>0?departId:null),
                new RequestCallback<PatientBatchOperationViewer,PatientBatchDeleteResponse>(getViewer()) {
                    @Override
                    public void onResponse(PatientBatchDeleteResponse response) {
                        if (response.isSuccess()) {
                            List<PatientGroupChooseOption> groupChooseOptionList = new ArrayList<PatientGroupChooseOption>();
                            List<Patient> wxPhonePatients = response.getWxPhonePatients();
                            if (!ValueUtils.isEmpty(wxPhonePatients)&&currentOp==PatientBatchOperationActivity.Scenes.BATCH_DELETE_BY_PHONE) {
                                PatientGroupChooseOption wxAddedPatientOption = new PatientGroupChooseOption(String.format("已用微信加过我的患者 | %d", wxPhonePatients.size()));
                                for (Patient wxAddedPatient : wxPhonePatients) {
                                    wxAddedPatientOption.addItem(new PatientChildChooseOption(fillPatientData(wxAddedPatient)));
                                }
                                groupChooseOptionList.add(wxAddedPatientOption);
                            }

                            List<Patient> phonePatients = response.getPhonePatients();
                            if (!ValueUtils.isEmpty(phonePatients)) {
                                PatientGroupChooseOption notWxAddPatientOption = new PatientGroupChooseOption(String.format("未用微信加过我的患者 | %d", phonePatients.size()));
                                for (Patient phonePatient : phonePatients) {
                                    notWxAddPatientOption.addItem(new PatientChildChooseOption(fillPatientData(phonePatient)));
                                }
                                groupChooseOptionList.add(notWxAddPatientOption);
                            }
                            getViewer().onLoadOptionList(groupChooseOptionList);
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }

                    }
                }
        );
    }

    /**
     * Runs each deploy step only for the parts that are present. It returns the same, now
     * modified, instance so it can be wrapped inline.
     */
    @NotNull
    private Patient fillPatientData(@NotNull Patient patient) {
        if (patient.getProperty() != null) {
            patient.deployProperty();
        }
        if (patient.getBaseInfo() != null) {
            patient.deployBaseInfo();
        }
        if (patient.getSubInfo() != null) {
            patient.deploySubInfo();
        }
        return patient;
    }

    /**
     * A null or empty id list returns without sending a request. On success the viewer reloads the
     * current scene's list.
     */
    public void batchPatientArchive(List<Long> patientIds) {
        if (ValueUtils.isEmpty(patientIds)) {
            return;
        }
        enqueue(
                XRWrapper.createService(PatientService.class).batchArchivePatient(patientIds, departId>0?departId:null),
                new RequestCallback<PatientBatchOperationViewer,XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            getViewer().onArchiveSuccess();
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * Uses the same empty-list guard as archiving. On success it calls onDeletedSuccess, which
     * reloads the phone-patient list.
     */
    public void batchPatientDelete(List<Long> patientIdList) {
        if (ValueUtils.isEmpty(patientIdList)) {
            return;
        }
        enqueue(
                XRWrapper.createService(PatientService.class).batchDeletePatient(patientIdList, departId>0?departId:null),
                new RequestCallback<PatientBatchOperationViewer,XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            getViewer().onDeletedSuccess();
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Success only shows a toast; the list is not requested again.
     */
    public void batchPatientRemind(List<Long> patientIdList) {
        if (ValueUtils.isEmpty(patientIdList)) {
            return;
        }
        enqueue(
                XRWrapper.createService(PatientService.class).batchSmsRemind(patientIdList, departId>0?departId:null),
                new RequestCallback<PatientBatchOperationViewer,XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            getViewer().showToastMessage("已发送");
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }

                    }
                }
        );
    }
    /**
     * Follows the same pattern as requestNotContactPatients, using the unsubscribe request and its
     * own group title. An empty result gives an empty group list.
     */
    public void requestUnFollowPatients() {
        enqueue(
                XRWrapper.createService(PatientService.class).unsubscribePatient(departId>0?departId:null),
                new RequestCallback<PatientBatchOperationViewer,PatientListResponse>(getViewer()){
                    @Override
                    public void onResponse(PatientListResponse response) {
                        if (response.isSuccess()) {
                            List<PatientGroupChooseOption> groupChooseOptionList = new ArrayList<PatientGroupChooseOption>();
                            List<Patient> patientList = response.getPatients();
                            if (patientList != null && patientList.size() > 0) {
                                List<PatientChildChooseOption> list = new ArrayList<PatientChildChooseOption>();
                                for (Patient patient : patientList) {
                                    list.add(new PatientChildChooseOption(fillPatientData(patient)));
                                }
                                groupChooseOptionList.add(new PatientGroupChooseOption(String.format("取消关注微信的患者 | %d", patientList.size()), list));
                            }
                            getViewer().onLoadOptionList(groupChooseOptionList);
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                }
        );
    }
}
