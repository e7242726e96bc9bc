/*
 * Loads a patient's timeline, diagnoses and most recent schedule event for a chat session and
 * hands them to a PatientDetailViewer. The network queries go through CaseBookService via enqueue.
 * Their callbacks replace the patient's stored rows in a background hook, then push results to the
 * viewer, falling back to the local database when the request fails or returns nothing. Local
 * reads run on the RxJava io scheduler and deliver on the Android main thread. setChatSessions
 * must be called first: each public method returns without doing anything while the session is
 * null.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import android.util.Pair;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.dao.PatientDiagnosisDao;
import com.garronor.doctor.provider.dal.dao.PatientTimelineDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.doctor.provider.model.casebook.PatientDiagnosisData;
import com.garronor.doctor.provider.model.casebook.PatientTimelineData;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.CaseBookService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter logic for patient timeliness, diagnosis and schedule events
 */
public class PatientDetailPresenter extends Presenter<PatientDetailViewer> {

    private final static String TAG = "PatientDetailPresenter";

    /**
     * Created once in the constructor from XRWrapper and shared by both network queries.
     */
    private CaseBookService mService;

    /**
     * Supplies the patient id and department ids for every query and store; loadScheduleEvent also
     * writes its result back into this object.
     */
    private PatientChatSessions mChatSessions;

    public PatientDetailPresenter(PatientDetailViewer viewer) {
        super(viewer);
        mService = XRWrapper.createService(CaseBookService.class);
    }

    public void setChatSessions(PatientChatSessions chatSessions) {
        mChatSessions = chatSessions;
    }

    /**
     * Query timeliness by online
     */
    public void queryTimeliness() {
        if (mChatSessions == null) { return; }
        // A non-positive department id is sent as null. For example, a session with dept id 0
        // queries without a department and later clears the rows stored under -1.
        final Long departmentId = mChatSessions.getDeptId() > 0 ? mChatSessions.getDeptId() : null;
        enqueue(mService.queryTimeliness(mChatSessions.getPatientId(), departmentId, null, 1, null), new RequestCallback<PatientDetailViewer, XRCommonResponse<PatientTimelineData>>(getViewer()) {
            @Override
            public boolean hasBackground() {
                // Returning true puts onResponseBackground in play, where the fetched timeline
                // replaces the stored rows; onResponse then builds the view models.
                return true;
            }

            @Override
            public void onResponseBackground(XRCommonResponse<PatientTimelineData> response) {
                if (response.isSuccess()) {
                    PatientTimelineData patientTimelineData = response.getData();
                    // A successful response with no data leaves the stored timeline untouched,
                    // unlike a null timeline inside the data, which still clears it below.
                    if (patientTimelineData == null) return;
                    List<PatientTimeline> timeline = patientTimelineData.getTimeline();
                    try {
                        PatientTimelineDao patientTimelineDao = (PatientTimelineDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_TIMELINE);
                        // This patient's rows of this department are cleared even when the
                        // returned timeline is null, leaving them empty rather than stale; other
                        // patients keep theirs. Rows with no department hold -1.
                        DeleteBuilder<PatientTimeline, Long> deleteBuilder = patientTimelineDao.deleteBuilder();
                        deleteBuilder.where().eq(PatientTimeline.FIELD_PATIENT_ID, mChatSessions.getPatientId())
                                .and().eq(PatientTimeline.FIELD_DEPARTMENT_ID, departmentId == null ? -1L : departmentId);
                        deleteBuilder.delete();
                        if (timeline != null) {
                            for (PatientTimeline pt : timeline) {
                                // Each entry is tagged with the same department id the delete
                                // matched on, which is null when the session has no department.
                                pt.serializable();
                                pt.setDepartmentId(departmentId);
                                patientTimelineDao.createOrUpdate(pt);
                            }
                        }
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(XRCommonResponse<PatientTimelineData> response) {
                // Every outcome ends in assembleTimeliness: the returned list on success,
                // otherwise null for a failed response, missing data or a null timeline, and null
                // makes assembleTimeliness read the cached rows instead.
                if (response.isSuccess()) {
                    PatientTimelineData patientTimelineData = response.getData();
                    if (patientTimelineData != null) {
                        assembleTimeliness(patientTimelineData.getTimeline());
                    } else {
                        assembleTimeliness(null);
                    }
                } else {
                    assembleTimeliness(null);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A network failure still shows the cached timeline, if there is one.
                assembleTimeliness(null);
            }

        });

    }

    /**
     * assemble patient timeliness, falling back to the local database when none are given.
     */
    private void assembleTimeliness(List<PatientTimeline> timeline) {
        if (mChatSessions == null) { return; }
        // observeOn(Schedulers.io()) moves the database work in map off the calling thread; the
        // second observeOn brings the result back to the main thread for the viewer.
        Observable.just(timeline).observeOn(Schedulers.io()).map(new Func1<List<PatientTimeline>, Pair<List<PatientTimelineViewModel>, Integer>>() {
            @Override
            public Pair<List<PatientTimelineViewModel>, Integer> call(List<PatientTimeline> patientTimelines) {
                int caseBookLength = 0;
                List<PatientTimelineViewModel> viewModels = new ArrayList<PatientTimelineViewModel>();
                // Null means no list came from the network, so the cached rows for this patient
                // and department are read instead; an SQLException leaves the list null and only
                // case books are shown.
                if (patientTimelines == null) { // not request
                    try {
                        PatientTimelineDao patientTimelineDao = (PatientTimelineDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_TIMELINE);
                        patientTimelines = patientTimelineDao.queryTimeliness(mChatSessions.getPatientId(),
                                mChatSessions.getDeptId(), 10L, false);
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                }

                try { // add case timeliness
                    PatientCaseBookDao patientCaseBookDao = (PatientCaseBookDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
                    // Case books go first in the list, and the count returned with it tells the
                    // viewer where they end. For example, 2 case books and 3 timeline entries give
                    // a list of 5 with count 2.
                    List<PatientCaseBook> caseBooks = patientCaseBookDao.queryCaseBooks(mChatSessions.getPatientId(), mChatSessions.getDepartmentId());
                    if (ValueUtils.isEmpty(caseBooks)) {
                        caseBookLength = 0;
                    } else {
                        caseBookLength = caseBooks.size();
                        for(PatientCaseBook caseBook : caseBooks) {
                            viewModels.add(new PatientTimelineViewModel(caseBook));
                        }
                    }
                } catch (SQLException e) {
                    // If the case book query fails the count stays 0 and the list holds only
                    // timeline entries.
                    Logger.w2Sys(TAG, e);
                }

                if (!ValueUtils.isEmpty(patientTimelines)) {
                    for (PatientTimeline patientTimeline : patientTimelines) {
                        viewModels.add(new PatientTimelineViewModel(patientTimeline));
                    }
                }

                return Pair.create(viewModels, caseBookLength);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<List<PatientTimelineViewModel>, Integer>>() {
            @Override
            public void call(Pair<List<PatientTimelineViewModel>, Integer> listIntegerPair) {
                getViewer().onTimeliness(listIntegerPair.first, listIntegerPair.second);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any exception thrown in map arrives here, and the viewer gets a null list with
                // count 0.
                getViewer().onTimeliness(null, 0);
            }
        });
    }

    /**
     * Shows the cached diagnoses first through loadDiagnosis, then requests fresh ones, so the
     * viewer's onDiagnosis may be called twice: once with cached data and once with network data.
     */
    public void queryDiagnosis() {
        if (mChatSessions == null) return;
        loadDiagnosis();
        enqueue(mService.queryDiagnosis(mChatSessions.getPatientId(), mChatSessions.getDepartmentId()), new RequestCallback<PatientDetailViewer, XRCommonResponse<PatientDiagnosisData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<PatientDiagnosisData> response) {
                if (response.isSuccess()) {
                    PatientDiagnosisData data = response.getData();
                    if (data != null) {
                        // Only a successful response with data reaches the viewer, and its list
                        // may itself be null; on failure the viewer keeps whatever loadDiagnosis
                        // delivered.
                        PatientDetailPresenter.this.getViewer().onDiagnosis(data.getDiagnosisList());
                    }
                }
            }

            @Override
            public void onResponseBackground(XRCommonResponse<PatientDiagnosisData> response) {
                if (response.isSuccess()) {
                    PatientDiagnosisData diagnosisData = response.getData();
                    if (diagnosisData != null) {
                        try {
                            PatientDiagnosisDao diagnosisDao = (PatientDiagnosisDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DIAGNOSIS);
                            // Stored diagnoses for this patient and department are cleared before
                            // the new list is checked, so an empty or null list from the server
                            // leaves none stored.
                            diagnosisDao.clear(mChatSessions.getPatientId(), mChatSessions.getDeptId());
                            List<PatientDiagnosis> diagnosisList = diagnosisData.getDiagnosisList();
                            if (ValueUtils.isEmpty(diagnosisList)) { return;}
                            long patientId = mChatSessions.getPatientId();
                            long deptId = mChatSessions.getDeptId();
                            for (PatientDiagnosis diagnosis : diagnosisList) {
                                // Each diagnosis is stamped with the session's ids before saving,
                                // overwriting any ids the response carried.
                                diagnosis.setPatientId(patientId);
                                diagnosis.setDepartmentId(deptId);
                                diagnosisDao.createOrUpdate(diagnosis);
                            }
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                    }
                }
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }

    private void loadDiagnosis() {
        if (mChatSessions == null) return;
        Observable.just(mChatSessions).observeOn(Schedulers.io()).map(new Func1<PatientChatSessions, List<PatientDiagnosis>>() {
            @Override
            public List<PatientDiagnosis> call(PatientChatSessions patientChatSessions) {
                try {
                    PatientDiagnosisDao diagnosisDao = (PatientDiagnosisDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_DIAGNOSIS);
                    // An SQLException is logged and null is returned, so the viewer then receives
                    // a null list.
                    return diagnosisDao.queryDiagnosis(patientChatSessions.getPatientId(), patientChatSessions.getDepartmentId());
                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PatientDiagnosis>>() {
            @Override
            public void call(List<PatientDiagnosis> patientDiagnosises) {
                getViewer().onDiagnosis(patientDiagnosises);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        });
    }

    /**
     * Looks up the patient's most recent schedule event on the io scheduler and stores it on the
     * session itself, then calls onScheduleEvent with no arguments, so the viewer must read the
     * event back from the session. Department sessions query by patient and department id, others
     * by patient id alone.
     */
    public void loadScheduleEvent() {
        if (mChatSessions == null) return;
        Observable.just(mChatSessions).observeOn(Schedulers.io()).map(new Func1<PatientChatSessions, Object>() {
            @Override
            public Object call(PatientChatSessions patientChatSessions) {
                if (patientChatSessions.isDept()) {
                    try {
                        DepartScheduleEventDao departScheduleEventDao = (DepartScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
                        patientChatSessions.setScheduleEvent(departScheduleEventDao.queryRecently(patientChatSessions.getPatientId(), patientChatSessions.getDeptId()));
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                } else {
                    try {
                        ScheduleEventDao scheduleEventDao = (ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT);
                        patientChatSessions.setScheduleEvent(scheduleEventDao.queryRecently(patientChatSessions.getPatientId()));
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                }
                // The mapped value carries no data; it only signals completion so the main-thread
                // subscriber runs. After an SQLException the session's event is left unchanged and
                // the viewer is still notified.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                getViewer().onScheduleEvent();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors reaching here are only logged; the viewer is not notified.
                Logger.w2Sys(TAG, throwable);
            }
        });
    }


}
