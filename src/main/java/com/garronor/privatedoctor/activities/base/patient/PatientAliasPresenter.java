/*
 * Loads and saves a patient's alias. Reads use the department table when deptId is positive and
 * the personal patient table otherwise, run on an io scheduler, and report back on the main thread
 * through the viewer's load callbacks. A save sends the alias to the patient service. After a
 * successful response it writes the updated object to the matching local table, then reports the
 * outcome with onSaveResult.
 */
package com.garronor.privatedoctor.activities.base.patient;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientAliasPresenter extends Presenter<PatientAliasViewer> {

    private static final String TAG = "PatientAliasPresenter";

    public PatientAliasPresenter(PatientAliasViewer viewer) {
        super(viewer);
    }
    public void loadPatient(final long deptId, final long patientId){
        // Zero or negative, including the activity's -1 default, means a personal patient.
        if(deptId > 0){
            loadDeptPatientId(deptId, patientId);
        }else{
            loadPatient(patientId);
        }
    }

    private void loadPatient(final long patientId){
        Observable.create(new XROnSubscriber<Patient>() {
            @Override
            public Patient call() throws Throwable {
                // May deliver null if no row matches; the activity ignores a null patient.
                return ((PatientDao)DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryByPatientId(patientId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Patient>() {
                    @Override
                    public void onNext(Patient patient) {
                        PatientAliasPresenter.this.getViewer().onPatientLoad(patient);
                    }
                });
    }

    private void loadDeptPatientId(final long deptId, final long patientId){
        Observable.create(new XROnSubscriber<DeptPatient>() {
            @Override
            public DeptPatient call() throws Throwable {
                return ((DeptPatientDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT)).queryByPatientId(deptId, patientId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<DeptPatient>() {
                    @Override
                    public void onNext(DeptPatient patient) {
                        PatientAliasPresenter.this.getViewer().onDeptPatientLoad(patient);
                    }

                });
    }

    public void savePatientAlias(final long deptId, final BasePatient patient){
        Map<String, Object> params = new HashMap<>();
        params.put("alias", patient.getAlias());
        // A non-positive department id is sent as null, so the request carries no department.
        enqueue(XRWrapper.createService(PatientService.class).infoPatient(params, patient.getId(), deptId > 0 ? deptId:null),
                new RequestCallback<PatientAliasViewer, XRResponse>(getViewer()){
            @Override
            public void onResponseBackground(XRResponse patientResponse) {
                super.onResponseBackground(patientResponse);
                // Only a successful response updates the local row, so a failed save leaves the
                // stored alias unchanged.
                if (patientResponse.isSuccess()) {
                    try {
                        // The cast assumes a DeptPatient whenever deptId is positive. The activity
                        // keeps this by saving the object it loaded with the same id.
                        if(deptId > 0){
                            ((DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT)).update((DeptPatient)patient);
                        }else{
                            ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).update((Patient) patient);
                        }
                    } catch (SQLException e) {
                        // A local write error is only logged; onResponse still reports the
                        // server's result to the viewer.
                        Logger.w(TAG, "Patient Save", e);
                    }
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                // On failure a log line is written and onSaveResult(false) is reported to the
                // viewer.
                if (response.isSuccess()) {
                    PatientAliasPresenter.this.getViewer().onSaveResult(true);
                } else {
                    Logger.d(TAG, response.getMsg());
                    PatientAliasPresenter.this.getViewer().onSaveResult(false);
                }
            }

            @Override
            public boolean hasBackground(){
                // Returning true goes with the onResponseBackground override above, where the
                // local table is written.
                return true;
            }
        });
    }
}
