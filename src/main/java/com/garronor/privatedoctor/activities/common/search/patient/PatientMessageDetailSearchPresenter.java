/*
 * Searches stored chat messages by keyword on a background thread and pairs each message with the
 * patient it belongs to, returning one group of message rows. init must be called first, because a
 * department id other than -1 switches to the department message and patient DAOs.
 * queryPatientMessage uses the same single-flight guard as the patient search. While a search is
 * running, a new keyword is only stored and flagged, and the running search's onNext starts one
 * more search with the latest keyword. Messages whose patient cannot be found are left out, so the
 * group may hold fewer rows than the DAO returned.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientMessageModel;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientMessageDetailSearchPresenter extends Presenter<PatientMessageDetailSearchViewer> {
    private static final String TAG = "PatientMessageDetailSearchPresenter";

    /**
     * True only when init got an id other than -1.
     */
    private boolean mIsDept;
    private long mDeptId;

    /**
     * True while a search is running; a new keyword then waits for that search to finish.
     */
    private boolean mIsQuerying;

    /**
     * Read inside the background task, so a follow-up search uses whatever keyword arrived last.
     */
    private String mLastKeyword;

    /**
     * Marks that a keyword came in during a running search; onNext reruns doQuery when it is set.
     */
    private boolean mIsKeywordChange;

    public PatientMessageDetailSearchPresenter(PatientMessageDetailSearchViewer viewer) {
        super(viewer);
    }

    public void queryPatientMessage(String keyword) {
        // Saved before the busy check so that a keyword typed mid-search still gets searched once
        // the current search ends.
        mLastKeyword = keyword;
        mIsKeywordChange = true;
        if (mIsQuerying) {
            return;
        }
        mIsKeywordChange = false;
        doQuery();
    }

    private void doQuery() {
        // Set before the work is scheduled, so calls made in the meantime only update the keyword.
        mIsQuerying = true;
        mIsKeywordChange = false;
        Observable.create(new XROnSubscriber<PatientSearchGroupOption>() {
            @Override
            public PatientSearchGroupOption call() throws Throwable {
                // The group is built first with the PATIENT_MESSAGE type, so a null DAO result
                // still returns a valid empty group.
                PatientSearchGroupOption option = new PatientSearchGroupOption(getViewer().getResString(R.string.chat_history), PatientSearchGroupOption.Type.PATIENT_MESSAGE);

                // Read on the background thread for each search; only the non-department branch
                // uses it to tell the doctor's side of a message from the patient's.
                long doctorId = ApplicationManager.getLoginUser().getLoginId();
                if (mIsDept) {
                    DeptMessageDao deptMessageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                    DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                    List<DeptMessage> patientMessageList = deptMessageDao.findPatientMessageByLike(mDeptId, mLastKeyword, 1, Long.MAX_VALUE);
                    // A null message list ends the search with an empty group rather than an
                    // error.
                    if (patientMessageList == null) {
                        return option;
                    }
                    for (DeptMessage deptMessage : patientMessageList) {
                        // In a department search the patient is taken from the message's
                        // recipient, or from its sender when the recipient is not a patient.
                        DeptPatient deptPatient = deptPatientDao.queryByPatientId(mDeptId, deptMessage.getTo());
                        if (null == deptPatient) {
                            deptPatient = deptPatientDao.queryByPatientId(mDeptId, deptMessage.getFrom());
                        }
                        if (null == deptPatient) {
                            // A message where neither side is a patient of this department is
                            // skipped.
                            continue;
                        }
                        PatientMessageModel model = new PatientMessageModel(deptPatient, deptMessage);
                        // Each child carries the patient and the message together, which the
                        // activities later unwrap to open the chat.
                        PatientSearchChildOption<PatientMessageModel> patientSearchChild = new PatientSearchChildOption<>(model, PatientSearchChildOption.Type.PATIENT_MESSAGE);
                        option.addItem(patientSearchChild);
                    }

                } else {
                    PatientMessageDao patientMessageDao = (PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                    PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
                    List<PatientMessage> patientMessageList = patientMessageDao.findPatientMessageByLike(mLastKeyword, 1, Long.MAX_VALUE);
                    if (patientMessageList == null) {
                        return option;
                    }
                    for (PatientMessage patientMessage : patientMessageList) {
                        // The patient is whichever side of the message is not the logged-in doctor
                        Patient patient = patientDao.queryByPatientId(patientMessage.getFrom() == doctorId ? patientMessage.getTo() : patientMessage.getFrom());
                        if (null == patient) {
                            // Messages whose patient record is missing are dropped instead of
                            // producing a row with no patient.
                            continue;
                        }
                        PatientMessageModel model = new PatientMessageModel(patient, patientMessage);
                        PatientSearchChildOption<PatientMessageModel> patientSearchChild = new PatientSearchChildOption<>(model, PatientSearchChildOption.Type.PATIENT_MESSAGE);
                        option.addItem(patientSearchChild);
                    }
                }
                return option;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<PatientSearchGroupOption>() {
                    @Override
                    public void onNext(PatientSearchGroupOption patientSearchGroupOption) {
                        // Cleared before the viewer callback, so a search requested inside that
                        // callback is not held back.
                        mIsQuerying = false;
                        getViewer().onQueryRetrieved(patientSearchGroupOption);
                        // Only one follow-up runs however many keywords arrived, because
                        // mLastKeyword holds just the newest one.
                        if (mIsKeywordChange) {
                            doQuery();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the busy flag is released but no follow-up starts; a pending
                        // keyword is searched on the next queryPatientMessage call.
                        mIsQuerying = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * -1 is the default the activities use when the intent has no department id.
     */
    public void init(long deptId) {
        mDeptId = deptId;
        mIsDept = mDeptId != -1;
    }

    public boolean isDept() {
        return mIsDept;
    }
    public long getDeptId() {
        return mDeptId;
    }
}
