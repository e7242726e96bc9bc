/*
 * Builds the patient group lists for PatientGroupChooseActivity and provides the group-building
 * helpers used elsewhere in the package. loadPatientGroups runs loadMyGroups on an io thread, plus
 * PatientMultiChoosePresenter.loadDepartGroups when deptId is positive, and delivers both lists on
 * the main thread. loadMyGroups turns each stored group into a PatientGroupItem with toItem.
 * addItem then drops the empty ones.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads my patients and the department's patients from the database, by group.
 */
public class PatientGroupChoosePresenter extends Presenter<PatientGroupChooseView> {

    /**
     * Name of the item holding patients who are in no group. CommonPatientGroupChoosePresenter
     * also matches items by this name to tell them apart from real groups.
     */
    static final String UNGROUPED = "未分组";

    public PatientGroupChoosePresenter(PatientGroupChooseView viewer) {
        super(viewer);
    }

    public void loadPatientGroups(PatientGroupChooseActivity.ChooseMode mode, final long deptId, final List<Long> selectedIds) {
        final boolean wechatOnly = mode == PatientGroupChooseActivity.ChooseMode.WECHAT_ONLY;
        subscribe(Observable.create(new Observable.OnSubscribe<List<List<PatientGroupItem>>>() {
            @Override
            public void call(Subscriber<? super List<List<PatientGroupItem>>> subscriber) {
                // Index 0 is always my groups and index 1 the department's, the order in which
                // onPatientListsLoaded reads them.
                List<List<PatientGroupItem>> lists = new ArrayList<>();
                lists.add(loadMyGroups(wechatOnly, selectedIds));
                List<PatientGroupItem> depart = new ArrayList<>();
                // With deptId 0 or below, the department list stays empty rather than null.
                if (deptId > 0) {
                    depart.addAll(PatientMultiChoosePresenter.loadDepartGroups(deptId, wechatOnly, selectedIds));
                }
                lists.add(depart);
                subscriber.onNext(lists);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<List<PatientGroupItem>>>() {
            @Override
            public void call(List<List<PatientGroupItem>> lists) {
                getViewer().onPatientListsLoaded(lists.get(0), lists.get(1));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed, and the view gets no callback.
                throwable.printStackTrace();
            }
        }));
    }

    /** The doctor's own groups, with the patients in none of them last. */
    static List<PatientGroupItem> loadMyGroups(boolean wechatOnly, List<Long> selectedIds) {
        // A new PatientManager is made on every call, on the caller's thread; loadPatientGroups
        // calls this on an io thread.
        PatientManager manager = new PatientManager();
        List<PatientGroupItem> items = new ArrayList<>();
        for (PatientGroupViewModel group : manager.getPatientGroupViewModelExactList()) {
            addItem(items, toItem(group.getGroupName(), group.getPatientList(), wechatOnly, selectedIds));
        }
        // Added after the named groups, so the ungrouped patients come last whenever there are
        // any.
        addItem(items, toItem(UNGROUPED, manager.queryPatientNotInGroupNoRequest(), wechatOnly, selectedIds));
        return items;
    }

    /** A group of the patients given, only those on WeChat when wechatOnly. */
    static PatientGroupItem toItem(String name, List<? extends BasePatient> patients, boolean wechatOnly, List<Long> selectedIds) {
        PatientGroupItem item = new PatientGroupItem(name);
        // A null patient list yields an empty item, which addItem then drops.
        if (patients != null) {
            for (BasePatient patient : patients) {
                // With wechatOnly false every patient passes; otherwise only patients whose
                // isWeixin is true are added.
                if (!wechatOnly || patient.isWeixin()) {
                    item.addPatient(patient, selectedIds);
                }
            }
        }
        return item;
    }

    /** Empty groups are left out. */
    static void addItem(List<PatientGroupItem> items, PatientGroupItem item) {
        if (!item.getPatients().isEmpty()) {
            items.add(item);
        }
    }
}
