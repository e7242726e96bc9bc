/*
 * Searches the local database for patients and chat messages that match a keyword. It also lists
 * the patients who belong to every group in a chosen set. It works either in a department scope or
 * in the doctor's own scope, and loadData picks the scope from the department id. loadData also
 * loads the group list, so it should run before the queries that read mIsDept and mDeptId. Each
 * query builds its result on an io thread and hands it to the viewer on the main thread. If a
 * keyword arrives while a search is running, two volatile flags make the presenter remember it and
 * search for it once the running search finishes.
 */
package com.garronor.privatedoctor.activities.common.search.patient;

import android.text.TextUtils;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.model.view.PatientGroupModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.MoreItemModel;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientMessageModel;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.patient.model.PatientSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientSearchPresenter extends Presenter<PatientSearchViewer> {

    private static final String TAG = "PatientSearchPresenter";

    /**
     * Latest keyword. The background search reads it when the search runs, not when it was
     * requested, so a newer keyword can replace it before the database query starts.
     */
    private String mLastKeyword;

    /**
     * Group models loaded by loadData. Rows are appended to this list, and the same list instance
     * is handed to the viewer in loadSuccess.
     */
    private List<PatientGroupModel> mGroupModelList = new ArrayList<>();

    /**
     * Set by loadData: true unless the department id is -1. Every query uses it to choose between
     * the department DAOs and the personal DAOs.
     */
    private boolean mIsDept;

    /**
     * Department that the department queries filter by. It is used only while mIsDept is true.
     */
    private long mDeptId;

    /**
     * True from the start of a search until its onNext or onError runs. While it is set,
     * queryPatient only records the keyword.
     */
    private volatile boolean mIsQuerying = false;

    /**
     * Set when a keyword arrives during a running search. onNext checks it after delivering
     * results and then starts one follow-up search.
     */
    private volatile boolean mIsKeywordChange = false;

    public PatientSearchPresenter(PatientSearchViewer viewer) {
        super(viewer);

    }

    /**
     * Example: while a search for "a" is running, calls with "ab" and then "abc" only overwrite
     * mLastKeyword and set mIsKeywordChange. When the "a" results arrive, onNext calls back here
     * and a single search for "abc" runs.
     */
    public void queryPatient(String keyword) {
        mLastKeyword = keyword;
        mIsKeywordChange = true;
        if (mIsQuerying) {
            return;
        }
        // The flag is cleared before starting so that this search does not trigger a repeat of
        // itself unless another keyword arrives in the meantime.
        mIsKeywordChange = false;
        mIsQuerying = true;
        doQuery();

    }

    /**
     * Builds up to two sections, patients first and then chat history. Any section with no items
     * is left out, so the viewer receives an empty list when nothing matches.
     */
    private void doQuery() {
        Observable.create(new XROnSubscriber<List<PatientSearchGroupOption>>() {


            @Override
            public List<PatientSearchGroupOption> call() throws Throwable {
                List<PatientSearchGroupOption> retList = new ArrayList<>();
                // A null or empty keyword returns the empty list without touching the database, so
                // the viewer is still called and can clear its results.
                if (TextUtils.isEmpty(mLastKeyword)) {
                    return retList;
                }

                PatientSearchGroupOption patientGroupOption;
                PatientSearchGroupOption messageGroupOption;
                if (mIsDept) {
                    patientGroupOption = getDeptPatientGroupOption();
                    messageGroupOption = getDeptPatientMessageGroupOption();
                } else {
                    patientGroupOption = getPatientGroupOption();
                    messageGroupOption = getPatientMessageGroupOption();
                }

                if (patientGroupOption.getItemCount() > 0) {
                    retList.add(patientGroupOption);
                }

                if (messageGroupOption.getItemCount() > 0) {
                    retList.add(messageGroupOption);
                }

                return retList;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<PatientSearchGroupOption>>() {
                    @Override
                    public void onNext(List<PatientSearchGroupOption> patientSearchGroupOptions) {
                        // The flag is cleared before the follow-up check so that the queryPatient
                        // call below starts a new search instead of only storing the keyword
                        // again.
                        mIsQuerying = false;

                        getViewer().onQueryRetrieved(patientSearchGroupOptions);

                        if (mIsKeywordChange) {
                            queryPatient(mLastKeyword);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on failure lets the next queryPatient call start a
                        // search.
                        mIsQuerying = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * Personal-scope chat-history section: finds messages that match the keyword and pairs each
     * one with the patient record of the other party.
     */
    private PatientSearchGroupOption getPatientMessageGroupOption() {
        PatientSearchGroupOption currentGroupOption = new PatientSearchGroupOption(getViewer().getResString(R.string.chat_history),
                PatientSearchGroupOption.Type.PATIENT_MESSAGE);
        long loginId = ApplicationManager.getLoginUser().getLoginId();
        try {
            PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            // The 3L argument is the same number the MORE check below compares the item count
            // with.
            List<PatientMessage> patientMessageList = patientMessageDao.findPatientMessageByLike(mLastKeyword, 1, 3L);
            if (patientMessageList != null) {
                for (PatientMessage patientMessage : patientMessageList) {
                    // the patient is whichever side of the message is not the logged-in doctor
                    long patientId = patientMessage.getFrom() == loginId ? patientMessage.getTo() : patientMessage.getFrom();
                    Patient patient = patientDao.queryByPatientId(patientId);
                    // Messages whose other party has no patient record are skipped. For example,
                    // three returned messages with one unknown patient give two items and no MORE
                    // row.
                    if (patient != null) {
                        PatientMessageModel messageModel = new PatientMessageModel(patient, patientMessage);
                        currentGroupOption.addItem(new PatientSearchChildOption(messageModel,
                                PatientSearchChildOption.Type.PATIENT_MESSAGE));
                    }
                }
            }
        } catch (SQLException e) {
            // A database error is only logged. The section keeps any items added before the
            // failure and is returned as usual, and doQuery drops it if it is empty.
            Logger.e(TAG, e);

        }

        // When exactly three items were added, a MORE row linking to the full chat history is
        // appended, which makes four children.
        if (currentGroupOption.getItemCount() == 3) {
            PatientSearchChildOption moreOption = new PatientSearchChildOption<MoreItemModel>(PatientSearchChildOption.Type.MORE);
            moreOption.setData(new MoreItemModel(getViewer().getResString(R.string.view_more_chat_history), false));
            currentGroupOption.addItem(moreOption);
        }
        return currentGroupOption;
    }

    /**
     * Department version of the chat-history search, scoped to mDeptId. The patient is taken from
     * the message's recipient, or from its sender when the recipient is not a patient.
     */
    private PatientSearchGroupOption getDeptPatientMessageGroupOption() {
        PatientSearchGroupOption currentGroupOption = new PatientSearchGroupOption(getViewer().getResString(R.string.chat_history),
                PatientSearchGroupOption.Type.PATIENT_MESSAGE);
        ApplicationManager.getLoginUser().getLoginId();
        try {
            DeptMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            DeptPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            // Results are filtered by mDeptId, so they depend on loadData having been called with
            // this department's id.
            List<DeptMessage> deptMessageList = patientMessageDao.findPatientMessageByLike(mDeptId, mLastKeyword, 1, 3L);
            if (deptMessageList != null) {
                for (DeptMessage deptMessage : deptMessageList) {
                    long patientId = deptMessage.getTo();
                    DeptPatient patient = patientDao.queryByPatientId(mDeptId, patientId);
                    if (patient == null) {
                        patient = patientDao.queryByPatientId(mDeptId, deptMessage.getFrom());
                    }
                    if (patient != null) {
                        PatientMessageModel messageModel = new PatientMessageModel(patient, deptMessage);
                        currentGroupOption.addItem(new PatientSearchChildOption(messageModel,
                                PatientSearchChildOption.Type.PATIENT_MESSAGE));
                    }
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);

        }

        // Same three-item rule as the personal version. Messages with no matching department
        // patient are skipped and do not count toward it.
        if (currentGroupOption.getItemCount() == 3) {
            PatientSearchChildOption moreOption = new PatientSearchChildOption<MoreItemModel>(PatientSearchChildOption.Type.MORE);
            moreOption.setData(new MoreItemModel(getViewer().getResString(R.string.view_more_chat_history), false));
            currentGroupOption.addItem(moreOption);
        }
        return currentGroupOption;
    }

    /**
     * Personal-scope patient section: wraps each patient returned by findPatientsByLike as a
     * PATIENT child and adds a MORE row when exactly three were added.
     */
    private PatientSearchGroupOption getPatientGroupOption() {
        PatientSearchGroupOption currentGroupOption = new PatientSearchGroupOption(getViewer().getResString(R.string.patient),
                PatientSearchGroupOption.Type.PATIENT);
        try {
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            List<Patient> patientList = patientDao.findPatientsByLike(mLastKeyword, 3L);
            if (patientList != null) {
                for (Patient patient : patientList) {
                    createPatientChildOption(currentGroupOption, patient);
                }
            }
        } catch (SQLException e) {
            // On a database error the exception is logged, and the section is returned with
            // whatever items were added before the error.
            Logger.e(TAG, e);

        }

        if (currentGroupOption.getItemCount() == 3) {
            PatientSearchChildOption moreOption = new PatientSearchChildOption<MoreItemModel>(PatientSearchChildOption.Type.MORE);
            moreOption.setData(new MoreItemModel(getViewer().getResString(R.string.view_more_patient), false));
            currentGroupOption.addItem(moreOption);
        }
        return currentGroupOption;
    }

    /**
     * Department counterpart of getPatientGroupOption that searches only the patients of mDeptId.
     * The title, section type and MORE rule are the same, so the adapter draws both scopes alike.
     */
    private PatientSearchGroupOption getDeptPatientGroupOption() {
        PatientSearchGroupOption currentGroupOption = new PatientSearchGroupOption(getViewer().getResString(R.string.patient),
                PatientSearchGroupOption.Type.PATIENT);
        try {
            DeptPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            List<DeptPatient> deptPatientList = patientDao.findPatientsByLike(mDeptId, mLastKeyword, 3L);
            if (deptPatientList != null) {
                for (DeptPatient deptPatient : deptPatientList) {
                    createPatientChildOption(currentGroupOption, deptPatient);
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);

        }

        if (currentGroupOption.getItemCount() == 3) {
            PatientSearchChildOption moreOption = new PatientSearchChildOption<MoreItemModel>(PatientSearchChildOption.Type.MORE);
            moreOption.setData(new MoreItemModel(getViewer().getResString(R.string.view_more_patient), false));
            currentGroupOption.addItem(moreOption);
        }
        return currentGroupOption;
    }

    /**
     * Wraps any patient, personal or department, as a PATIENT child whose data is the patient
     * itself. The adapter reads that data back as a BasePatient.
     */
    private void createPatientChildOption(PatientSearchGroupOption currentGroupOption, BasePatient patient) {
        PatientSearchChildOption patientChildOption = new PatientSearchChildOption<>(PatientSearchChildOption.Type.PATIENT);
        patientChildOption.setData(patient);
        currentGroupOption.addItem(patientChildOption);
    }

    /**
     * Sets the scope for all later queries: -1 means the doctor's own patients, and any other id
     * means that department. Both fields are assigned before the background load starts, and the
     * load reads them through isDept() and mDeptId.
     */
    public void loadData (long deptId) {
        mDeptId = deptId;
        mIsDept = deptId != -1L;
        Observable.create(new XROnSubscriber<Object>() {
            @Override
            public Object call() throws Throwable {
                // Department groups are loaded by mDeptId, and personal groups by reading the
                // whole group table. Both become PatientGroupModel entries holding the group id
                // and name.
                if (isDept()) {
                    List<DeptPatientGroup> deptPatientGroups = DatabaseHelper.<DeptPatientGroupDao>getXDao(DaoAlias.DEPT_PATIENT_GROUP)
                            .queryByDeptId(mDeptId);
                    if (deptPatientGroups != null) {
                        for (DeptPatientGroup group : deptPatientGroups) {
                            mGroupModelList.add(new PatientGroupModel(group.getGid(), group.getGroupName()));
                        }
                    }
                } else {
                    List<PatientGroup> groupList = DatabaseHelper.<PatientGroupDao>getXDao(DaoAlias.PATIENT_GROUP)
                            .queryForAll();
                    if (groupList != null) {
                        for (PatientGroup group : groupList) {
                            mGroupModelList.add(new PatientGroupModel(group.getGid(), group.getGroupName()));
                        }
                    }
                }

                // onNext ignores the emitted value and passes mGroupModelList to the viewer
                // instead.
                return null;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        getViewer().loadSuccess(mGroupModelList);
                    }
                });
    }

    public boolean isDept() {
        return mIsDept;
    }

    /**
     * Returns the patients who belong to every group in groupIdList, not to just any one of them.
     * The records come from the current scope's patient table.
     */
    public void queryPatientByGroup (List<Long> groupIdList) {
        Observable.create(new XROnSubscriber<List<BasePatient>>() {

            @Override
            public List<BasePatient> call() throws Throwable {
                List<BasePatient> retPatients = new ArrayList<BasePatient>();
                PatientGroupRelationDao groupRelationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
                List<PatientGroupRelation> relations = groupRelationDao.queryWithinGroup(groupIdList);

                // count how many of the selected groups each patient belongs to
                Map<Long, Integer> patientGroupMap = new HashMap<>();
                // Example: for groups [1, 2] and relations (p7,1), (p7,2), (p9,1), p7 counts 2 and
                // matches groupCount 2, while p9 counts 1 and is dropped. The count assumes each
                // patient-group pair appears at most once in the relations.
                int groupCount = groupIdList.size();
                for (PatientGroupRelation relation : relations) {
                    Integer currentGroup = patientGroupMap.get(relation.getPatientId());
                    if (currentGroup == null) {
                        currentGroup = 0;
                    }
                    Integer newCurrent = currentGroup + 1;
                    patientGroupMap.put(relation.getPatientId(), newCurrent);
                }
                // Matching ids are turned into full records, and ids with no record in the chosen
                // scope are skipped. The result follows HashMap key order, not any sort order.
                if (mIsDept) {
                    DeptPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                    for (Long patientId : patientGroupMap.keySet()) {
                        int count = patientGroupMap.get(patientId);
                        if (count == groupCount) {
                            DeptPatient patient = patientDao.queryByPatientId(mDeptId, patientId);
                            if (patient != null) {
                                retPatients.add(patient);
                            }
                        }
                    }
                } else {
                    PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                    for (Long patientId : patientGroupMap.keySet()) {
                        int count = patientGroupMap.get(patientId);
                        if (count == groupCount) {
                            Patient patient = patientDao.queryByPatientId(patientId);
                            if (patient != null) {
                                retPatients.add(patient);
                            }
                        }
                    }
                }

                return retPatients;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<BasePatient>>() {
                    @Override
                    public void onNext(List<BasePatient> basePatients) {
                        getViewer().onGroupQueryRetrieved(basePatients);
                    }
                });
    }
}
