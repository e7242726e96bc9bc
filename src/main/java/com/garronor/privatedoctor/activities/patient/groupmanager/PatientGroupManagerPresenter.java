/*
 * Loads the groups on the io scheduler and delivers them on the main thread, choosing department
 * or doctor tables by mDepartId. Saving compares the "before" ids with the checked ids. It sends
 * only the additions and removals in one batch request. The viewer's onGroupsSaved finishes the
 * screen; a failed response shows the server message instead.
 */
package com.garronor.privatedoctor.activities.patient.groupmanager;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientGroupService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the doctor's (or the department's) patient groups and the patient's own from the
 * database, and sends the groups the patient joins and leaves in one batch.
 */
class PatientGroupManagerPresenter extends Presenter<PatientGroupManagerViewer> {

    /**
     * The patient whose memberships are read and changed; -1 when the intent lacked the extra.
     */
    private final long mPatientId;
    /** 0 or less: the doctor's own patient */
    private final long mDepartId;

    PatientGroupManagerPresenter(PatientGroupManagerViewer viewer, long patientId, long departId) {
        super(viewer);
        mPatientId = patientId;
        mDepartId = departId;
    }

    void loadGroups() {
        // Filled by call() before it returns the groups, so the list is complete by the time
        // onNext passes it to the viewer.
        final List<Long> patientGroupIds = new ArrayList<>();
        subscribe(Observable.create(new XROnSubscriber<List<? extends BasePatientGroup>>() {
            @Override
            public List<? extends BasePatientGroup> call() throws Throwable {
                List<? extends BasePatientGroup> groups;
                List<? extends BasePatientGroup> own;
                // A department context reads the department's groups and the patient's memberships
                // in that department; otherwise it reads the logged-in doctor's groups.
                if (mDepartId > 0) {
                    groups = ((DeptPatientGroupDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP)).queryByDeptId(mDepartId);
                    own = ((PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION)).queryDeptPatientGroups(mDepartId, mPatientId);
                } else {
                    groups = ((PatientGroupDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP)).queryPatientGroupByLoginId();
                    own = ((PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION)).queryPatientGroupsByPatientId(mPatientId);
                }
                // A null result means no memberships, which leaves every row unchecked.
                if (own != null) {
                    for (BasePatientGroup group : own) {
                        patientGroupIds.add(group.getGid());
                    }
                }
                // Null groups become an empty list, so the viewer builds an empty list instead of
                // failing on null.
                return groups != null ? groups : Collections.<BasePatientGroup>emptyList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<? extends BasePatientGroup>>() {
                    @Override
                    public void onNext(List<? extends BasePatientGroup> groups) {
                        getViewer().onGroups(groups, patientGroupIds);
                    }
                }));
    }

    /** Sends only the difference between the groups the patient was in and the checked ones. */
    void saveGroups(List<Long> before, List<Long> checked) {
        // Set difference both ways. For example, before [1, 2] and checked [2, 3] give add [3] and
        // del [1].
        List<Long> add = new ArrayList<>(checked);
        add.removeAll(before);
        List<Long> del = new ArrayList<>(before);
        del.removeAll(checked);
        // With nothing to add or remove, no request is made and the save counts as done at once.
        if (add.isEmpty() && del.isEmpty()) {
            getViewer().onGroupsSaved();
            return;
        }
        // The first argument is always a new empty list, and each call sends a fresh random UUID.
        // The department id is sent only when above 0, otherwise null.
        enqueue(XRWrapper.createService(PatientGroupService.class).batchUpdateGroup(new ArrayList<String>(), add, del,
                UUID.randomUUID(), mPatientId, mDepartId > 0 ? mDepartId : null),
                new RequestCallback<PatientGroupManagerViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            getViewer().onGroupsSaved();
                        } else {
                            // On failure the screen stays open with the server's message, so the
                            // user can retry.
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
