/*
 * Runs a patient keyword search off the main thread and delivers the matches as one group option
 * to the viewer. init must be called first: a department id other than -1 selects the
 * department-patient DAO, and -1 selects the DAO for all patients. queryPatient lets only one
 * search run at a time. A keyword that arrives during a search is stored and only flagged, and the
 * running search's onNext starts one follow-up search with the newest keyword. The database work
 * runs on the io scheduler, while the flags and viewer callbacks are handled on the Android main
 * thread.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientDetailSearchPresenter extends Presenter<PatientDetailSearchViewer>{
    private static final String TAG = "PatientDetailSearchPresenter";

    /**
     * True when init received an id other than -1; doQuery then searches only that department's
     * patients.
     */
    private boolean mIsDept;
    private long mDeptId;

    /**
     * True while a search runs, so the guard in queryPatient skips calls made during it.
     */
    private boolean mIsQuerying;

    /**
     * Read by the background task when it runs, not when the query is posted, so a follow-up
     * search picks up the newest keyword.
     */
    private String mLastKeyword;

    /**
     * Set when a keyword arrives while a search runs; onNext checks it to decide whether to search
     * again.
     */
    private boolean mIsKeywordChange;

    public PatientDetailSearchPresenter(PatientDetailSearchViewer viewer) {
        super(viewer);
    }

    public void queryPatient(String keyword) {
        // Stored before the guard so a keyword typed mid-search is not lost: if a search for "a"
        // is running and "ab" then "abc" arrive, only "abc" is searched after "a" completes.
        mLastKeyword = keyword;
        mIsKeywordChange = true;
        if (mIsQuerying) {
            return ;
        }
        mIsKeywordChange = false;
        doQuery();
    }
    private void doQuery() {
        // Set on the calling thread before the background work starts, so the next queryPatient
        // call sees it at once.
        mIsQuerying = true;
        mIsKeywordChange = false;
        Observable.create(new XROnSubscriber<PatientSearchGroupOption>() {
            @Override
            public PatientSearchGroupOption call() throws Throwable {
                // The group gets its title from a string resource and the PATIENT type, and it is
                // created before the lookup so an empty group can be returned.
                PatientSearchGroupOption option = new PatientSearchGroupOption(getViewer().getResString(R.string.patient), PatientSearchGroupOption.Type.PATIENT);
                if (mIsDept) {
                    List<DeptPatient> patientList = ((DeptPatientDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT)).findPatientsByLike(mDeptId
                            , mLastKeyword, Long.MAX_VALUE);
                    // A null list gives an empty group, so the viewer shows its empty view rather
                    // than an error.
                    if (patientList == null) {
                        return option;
                    }

                    for (DeptPatient deptPatient:patientList) {
                        PatientSearchChildOption<BasePatient> child = new PatientSearchChildOption<>(PatientSearchChildOption.Type.PATIENT);
                        child.setData(deptPatient);
                        option.addItem(child);
                    }
                } else {
                    List<Patient> patientList = ((PatientDao)DatabaseHelper.getXDao(DaoAlias.PATIENT)).findPatientsByLike(mLastKeyword);
                    if (patientList == null) {
                        return option;
                    }

                    for (Patient deptPatient:patientList) {
                        PatientSearchChildOption<BasePatient> child = new PatientSearchChildOption<>(PatientSearchChildOption.Type.PATIENT);
                        child.setData(deptPatient);
                        option.addItem(child);
                    }
                }
                return  option;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<PatientSearchGroupOption>() {
                    @Override
                    public void onNext(PatientSearchGroupOption patientSearchGroupOption) {
                        // Cleared before the viewer call, so a queryPatient made from inside that
                        // callback can start its own search.
                        mIsQuerying = false;
                        getViewer().onQueryRetrieved(patientSearchGroupOption);
                        // On error no follow-up runs, even if a keyword is pending; that keyword
                        // waits for the next queryPatient call.
                        if (mIsKeywordChange) {
                            doQuery();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsQuerying = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * -1 is the value the activities pass when their intent carries no department id.
     */
    public void init(long deptId) {
        mDeptId = deptId;
        mIsDept = mDeptId != -1;
    }

    public boolean isDept() {
        return mIsDept;
    }
    public long getDeptId(){
        return mDeptId;
    }


}
