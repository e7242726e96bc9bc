/*
 * Does three reads for the time-sequence viewer: the patient preference, a history-patient check
 * and the patient list. The two database reads run on the io scheduler and report on the main
 * thread. Both share mOnError, which only logs, so a failed read leaves the viewer without a
 * callback. Each database subscription is handed to the base class's subscribe.
 */
package com.garronor.privatedoctor.activities.patient.all;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the patients newest first from the local tables (a department's when its id is above
 * zero), and whether any patient has become a history patient.
 */
public class TimeSequencePresenter extends Presenter<TimeSequenceViewer> {

    private static final String TAG = "TimeSequencePresenter";

    /**
     * The shared error handler for both database reads. Errors are logged and never passed to the
     * viewer.
     */
    private final Action1<Throwable> mOnError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Logger.w2Sys(TAG, throwable);
        }
    };

    public TimeSequencePresenter(TimeSequenceViewer viewer) {
        super(viewer);
    }

    public void getPatientPreference() {
        // No scheduler is set here, so the viewer is called on whatever thread Preferences
        // delivers on.
        Preferences.PREFERENCE.get(new Action1<Preference>() {
            @Override
            public void call(Preference preference) {
                getViewer().onGetPreference(preference);
            }
        });
    }

    public void checkHistoryPatient(final boolean dept) {
        subscribe(Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws SQLException {
                // The dept flag picks the department table or the doctor's own patient table.
                return dept ? ((DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT)).hasHistoryPatient()
                        : ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).hasHistoryPatient();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasHistory) {
                // Only true reaches the viewer. False sends no call, so the viewer keeps what it
                // already shows.
                if (hasHistory) {
                    getViewer().onShowHistoryPatient();
                }
            }
        }, mOnError));
    }

    public void loadPatient(final long departId, Preference preference) {
        subscribe(Observable.fromCallable(new Callable<List<BasePatient>>() {
            @Override
            public List<BasePatient> call() throws SQLException {
                // Any departId above zero reads the department table; zero or negative reads the
                // doctor's own patients. The same false argument goes to both queries.
                if (departId > 0) {
                    // The rows are copied into a new list typed as BasePatient, so both tables
                    // give the viewer the same list type.
                    return new ArrayList<BasePatient>(((DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT))
                            .queryTimeSequencePatients(false));
                }
                return new ArrayList<BasePatient>(((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT))
                        .queryTimeSequencePatients(false));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<BasePatient>>() {
            @Override
            public void call(List<BasePatient> patients) {
                getViewer().onPatientsLoaded(patients);
            }
        }, mOnError));
    }
}
