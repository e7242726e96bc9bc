/*
 * Sends the doctor's decision on a patient request to the server and records the result locally.
 * Each action picks a department or personal variant by whether departId is positive. The variants
 * differ in the ids sent (patient id plus department, or the view model's own id with no
 * department) and in the table written (DEPT_REQUEST_PATIENT or REQUEST_PATIENT). On server
 * success, onResponseBackground sets the request status (1 approved, 2 ignored), persists it, then
 * sets local status 3 or 4 on the shared view model; on failure local status becomes 0. onResponse
 * then notifies the viewer.
 */
package com.garronor.privatedoctor.activities.patient.request;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.RequestDetailData;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.PatientService;

import java.sql.SQLException;

public class PatientRequestPresenter extends Presenter<PatientRequestViewer> {

    private static final String TAG = "PatientRequestPresenter";

    /**
     * Created once and used only by queryRequestDetail; the approve and ignore methods create a
     * fresh service on each call.
     */
    private PatientService patientService;

    public PatientRequestPresenter(PatientRequestViewer viewer) {
        super(viewer);
        patientService = XRWrapper.createService(PatientService.class);
    }

    public void queryRequestDetail(long requestId, long departId) {
        // A departId of zero or less is sent as null. For example, 0 becomes null, while 9 is sent
        // as 9.
        enqueue(patientService.requestDetail(requestId, departId > 0 ? departId : null),
                new RequestCallback<PatientRequestViewer, XRCommonResponse<RequestDetailData>>(
                        getViewer()) {
                    @Override public void onResponse(XRCommonResponse<RequestDetailData> response) {
                        // An unsuccessful or empty response delivers nothing, so the field list
                        // stays as it was.
                        if (!response.isSuccess() || response.getData() == null) {
                            return;
                        }
                        ((PatientRequestViewer) getViewer()).onQueryRequestDetail(response.getData().getFields());
                    }
                });
    }


    /**
     * A positive departId selects the department variant; approveRequest applies the same rule.
     */
    public void ignoreRequest(final RequestPatientVM vm, long departId) {
        if (departId > 0) {
            ignoreDeptPatientRequest(vm);
        } else {
            ignorePatientRequest(vm);
        }
    }

    /**
     * 患者请求同意
     */
    public void approveRequest(final RequestPatientVM vm, long departId) {
        if (departId > 0) {
            approveDeptPatientRequest(vm);
        } else {
            approvePatientRequest(vm);
        }
    }

    /**
     * 忽略科室患者请求（患者加入科室请求）
     */
    public void ignoreDeptPatientRequest(final RequestPatientVM vm) {
        // Department requests are identified by patient id plus department, not by the view
        // model's own id.
        enqueue(XRWrapper.createService(PatientService.class)
                        .ignorePatient(vm.getPatientId(), vm.getDepartIdValue()),
                new RequestCallback<PatientRequestViewer, XRResponse>(getViewer()) {

                    @Override public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        try {
                            // Request status 2 marks the request ignored. If the update throws,
                            // the exception is only logged and local status keeps its earlier
                            // value, even though request status is already 2.
                            if (response.isSuccess()) {
                                vm.setRequestStatus(2);
                                ((DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT))
                                        .update(new DeptRequestPatient(vm));
                                vm.setLocalStatus(4);
                            } else {
                                vm.setLocalStatus(0);
                            }
                        } catch (SQLException e) {
                            Logger.e2Sys(TAG, e);
                        }
                    }

                    @Override public void onResponse(XRResponse response) {
                        // The viewer is notified whether or not the server succeeded; the outcome
                        // is recorded only in the view model's local status.
                        getViewer().onIgnoredPatientRequest();
                    }

                    // Returning true reports background work to the base callback;
                    // onResponseBackground is where the database write happens.
                    @Override public boolean hasBackground() {
                        return true;
                    }
                });
    }

    private void ignorePatientRequest(final RequestPatientVM vm) {
        // A personal request is sent with the view model's own id and no department.
        enqueue(XRWrapper.createService(PatientService.class).ignorePatient(vm.getId(), null),
                new RequestCallback<PatientRequestViewer, XRResponse>(getViewer()) {

                    @Override public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        try {
                            if (response.isSuccess()) {
                                // Same steps as the department ignore, but the row is written
                                // through the REQUEST_PATIENT table.
                                vm.setRequestStatus(2);
                                ((RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT))
                                        .update(new RequestPatient(vm));
                                vm.setLocalStatus(4);
                            } else {
                                vm.setLocalStatus(0);
                            }
                        } catch (SQLException e) {
                            Logger.e2Sys(TAG, e);
                        }
                    }

                    @Override public void onResponse(XRResponse response) {
                        getViewer().onIgnoredPatientRequest();
                    }

                    @Override public boolean hasBackground() {
                        return true;
                    }
                });
    }

    private void approvePatientRequest(final RequestPatientVM vm) {
        enqueue(XRWrapper.createService(PatientService.class).approvePatient(vm.getId(), null),
                new RequestCallback<PatientRequestViewer, XRResponse>(getViewer()) {

                    @Override public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        try {
                            if (response.isSuccess()) {
                                // Request status 1 marks the request approved. createOrUpdate also
                                // inserts a row when none exists, unlike the ignore paths, which
                                // only update.
                                vm.setRequestStatus(1);
                                ((RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT))
                                        .createOrUpdate(new RequestPatient(vm));
                                vm.setLocalStatus(3);
                            } else {
                                vm.setLocalStatus(0);
                            }
                        } catch (SQLException e) {
                            Logger.e2Sys(TAG, e);
                        }
                    }

                    // As with ignoring, the viewer closes the screen regardless of success.
                    @Override public void onResponse(XRResponse response) {
                        getViewer().onApprovePatientRequest();
                    }

                    @Override public boolean hasBackground() {
                        return true;
                    }
                });
    }

    /**
     * 同意科室患者请求（患者加入科室请求）
     */
    public void approveDeptPatientRequest(final RequestPatientVM vm) {
        // Approval of a department join request is keyed by patient id and department.
        enqueue(XRWrapper.createService(PatientService.class)
                        .approvePatient(vm.getPatientId(), vm.getDepartIdValue()),
                new RequestCallback<PatientRequestViewer, XRResponse>(getViewer()) {

                    @Override public void onResponseBackground(XRResponse response) {
                        super.onResponseBackground(response);
                        try {
                            if (response.isSuccess()) {
                                DeptRequestPatientDao deptRequestPatientDao =
                                        (DeptRequestPatientDao) DatabaseHelper.getXDao(
                                                DaoAlias.DEPT_REQUEST_PATIENT);
                                // The status is set on the view model before the row is built, so
                                // the saved DeptRequestPatient carries status 1.
                                vm.setRequestStatus(1);
                                deptRequestPatientDao.createOrUpdate(new DeptRequestPatient(vm));
                                vm.setLocalStatus(3);
                            } else {
                                vm.setLocalStatus(0);
                            }
                        } catch (SQLException e) {
                            Logger.e2Sys(TAG, e);
                        }
                    }

                    @Override public void onResponse(XRResponse response) {
                        getViewer().onApprovePatientRequest();
                    }

                    @Override public boolean hasBackground() {
                        return true;
                    }
                });
    }

}
