/*
 * Loads, adds and deletes a patient's diagnoses for PatientDiagnosisActivity. loadPatientDiagnosis
 * reads only the local database, while deleteDiagnosis and addPatientDiagnose call
 * DiagnosisService through enqueue and show the server message as a toast when a request is not
 * successful. After a successful add, queryPatientDiagnose fetches the whole list from the server,
 * rewrites the local rows for that patient and department in its background callback, then hands
 * the server list to the viewer.
 */
package com.garronor.privatedoctor.activities.patient.diagnosis;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDiagnosisDao;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.casebook.PatientDiagnosisData;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.DiagnosisService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class PatientDiagnosisPresenter extends Presenter<PatientDiagnosisViewer> {

    private static final String TAG = "PatientDiagnosisPresent";

    public PatientDiagnosisPresenter(PatientDiagnosisViewer viewer) {
        super(viewer);
    }

    public void loadPatientDiagnosis(long patientId, final Long departId) {
        // observeOn placed before map moves the database query onto the IO scheduler.
        subscribe(Observable.just(patientId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, List<PatientDiagnosis>>() {
                    @Override
                    public List<PatientDiagnosis> call(Long patientId) {
                        try {
                            return ((PatientDiagnosisDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DIAGNOSIS)).queryDiagnosis(patientId, departId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                            // A query failure yields an empty list, so the screen shows no
                            // diagnoses rather than an error.
                            return new ArrayList<>();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PatientDiagnosis>>() {
                    @Override
                    public void call(List<PatientDiagnosis> diagnosisList) {
                        getViewer().onPatientDiagnosisLoad(diagnosisList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Other errors are only logged; the viewer is not told.
                        Logger.e2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * 删除诊断信息
     *
     * @param diagnosis
     */
    public void deleteDiagnosis(final PatientDiagnosis diagnosis) {
        // Nothing is sent for a null diagnosis; the adapter only calls this with an entry from its
        // list.
        if (diagnosis == null) return;
        enqueue(
                XRWrapper.createService(DiagnosisService.class).deletePatientDiagnose(
                        diagnosis.getPatientId(),
                        diagnosis.getId(),
                        diagnosis.getDeptId()
                ),
                new RequestCallback<PatientDiagnosisViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        // The row leaves the screen only on success; this method does not touch
                        // the local database.
                        if (response.isSuccess()) {
                            getViewer().onDeleteSuccess(diagnosis);
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * 添加病人诊断
     * @param diagnosis
     * @param patientId
     * @param departId
     */
    public void addPatientDiagnose(final Diagnosis diagnosis, final long patientId, final Long departId) {
        if (diagnosis == null) return;
        // The server receives an ICD built from just the picked name and code.
        ICD icd = new ICD();
        icd.setName(diagnosis.getName());
        icd.setCode(diagnosis.getCode());
        enqueue(
                XRWrapper.createService(DiagnosisService.class).addPatientDiagnose(
                        icd,
                        patientId,
                        departId
                ),
                new RequestCallback<PatientDiagnosisViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            // Instead of adding the new entry locally, the full list is fetched
                            // again so the screen and database reflect the server's copy.
                            queryPatientDiagnose(patientId, departId);
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * 拉取医生给患者的诊断信息
     * @param patientId
     * @param departId
     */
    public void queryPatientDiagnose(final long patientId, final Long departId) {
        enqueue(
                XRWrapper.createService(DiagnosisService.class).queryDiagnosis(patientId, departId),
                new RequestCallback<PatientDiagnosisViewer, XRCommonResponse<PatientDiagnosisData>>(getViewer()) {
                    @Override
                    public void onResponseBackground(XRCommonResponse<PatientDiagnosisData> response) {
                        if (response.isSuccess()) {
                            PatientDiagnosisData diagnosisData = response.getData();
                            if (diagnosisData != null) {
                                try {
                                    PatientDiagnosisDao diagnosisDao = (PatientDiagnosisDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DIAGNOSIS);
                                    // Existing rows for this patient and department are cleared
                                    // first, so diagnoses gone from the server do not survive
                                    // locally; an empty server list leaves none.
                                    diagnosisDao.clear(patientId, departId);
                                    List<PatientDiagnosis> diagnosisList = diagnosisData.getDiagnosisList();
                                    if (!ValueUtils.isEmpty(diagnosisList)) {
                                        for (PatientDiagnosis diag : diagnosisList) {
                                            // Each entry is stamped with the requested patient and
                                            // department so later local queries by those ids find
                                            // it.
                                            diag.setPatientId(patientId);
                                            diag.setDepartmentId(departId);
                                            diagnosisDao.createOrUpdate(diag);
                                        }
                                    }
                                } catch (SQLException e) {
                                    // A database failure is only logged; onResponse still shows
                                    // the server list.
                                    Logger.w2Sys(TAG, e);
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(XRCommonResponse<PatientDiagnosisData> response) {
                        if (response.isSuccess()) {
                            PatientDiagnosisData diagnosisData = response.getData();
                            // Missing data leaves the current list on screen, while a present but
                            // null list is cleared by onPatientDiagnosisLoad.
                            if (diagnosisData != null) {
                                getViewer().onPatientDiagnosisLoad(diagnosisData.getDiagnosisList());
                            }
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                }
        );
    }

}
